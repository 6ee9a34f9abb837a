/*
 * Describes one student's entry for a homework: ids, student and parent names and images, a list
 * of message objects, an attachment and a feedback attachment, set and feedback times, schedule
 * and review ids, a teacher score and a schedule status. attachment and feedback share the
 * HomeworkAttachment type, so the field used, not the type, tells them apart. Accessors only store
 * and return, with no validation across fields.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

public class SubHomeworkInfo implements Serializable {
    private int homeworkId;
    private String studentUuid;
    /**
     * messageFlag is an int with no restriction here on which values are allowed.
     */
    private int messageFlag;
    /**
     * messages is held by reference and is null until set. getMessages returns the stored list
     * itself, so changes made through it alter this object.
     */
    private List<HomeworkMessageParent> messages;
    private String studentName;
    /**
     * sortLetters is a free String stored as given. Nothing here derives it from studentName.
     */
    private String sortLetters;
    private String studentIconURL;
    private HomeworkAttachment attachment;
    private HomeworkAttachment feedback;
    private String parentName;
    private String parentPhotoURL;
    /**
     * setTime and feedbackTime are longs. feedbackTime stays 0 until set, so an entry with no
     * recorded feedback time reports 0.
     */
    private long setTime;
    /**
     * The schedule is referenced twice, by the int scheduleId and by the String scheduleUuid, and
     * nothing here keeps the two in step.
     */
    private int scheduleId;
    private int reviewId;
    private long feedbackTime;
    private String scheduleUuid;
    /**
     * teacherScore and scheduleStatus default to 0 and accept any int.
     */
    private int teacherScore;
    private int scheduleStatus;

    public HomeworkAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(HomeworkAttachment attachment) {
        this.attachment = attachment;
    }

    public HomeworkAttachment getFeedback() {
        return feedback;
    }

    public void setFeedback(HomeworkAttachment feedback) {
        this.feedback = feedback;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getMessageFlag() {
        return messageFlag;
    }

    public void setMessageFlag(int messageFlag) {
        this.messageFlag = messageFlag;
    }

    public List<HomeworkMessageParent> getMessages() {
        return messages;
    }

    public void setMessages(List<HomeworkMessageParent> messages) {
        this.messages = messages;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPhotoURL() {
        return parentPhotoURL;
    }

    public void setParentPhotoURL(String parentPhotoURL) {
        this.parentPhotoURL = parentPhotoURL;
    }

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public String getStudentIconURL() {
        return studentIconURL;
    }

    public void setStudentIconURL(String studentIconURL) {
        this.studentIconURL = studentIconURL;
    }

    public String getStudentUuid() {
        return studentUuid;
    }

    public void setStudentUuid(String studentUuid) {
        this.studentUuid = studentUuid;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getScheduleUuid() {
        return scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public int getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(int teacherScore) {
        this.teacherScore = teacherScore;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }
}
