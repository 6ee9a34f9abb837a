/*
 * Holds one parent review of a lesson: text, status and client codes, remarks, a creation time and
 * a lesson start time, the organization, the student, course and teacher names, and a teacher
 * score. Each accessor reads or writes one field, so the class enforces no range, unit or link
 * between fields, and any unset int reads as 0.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 家长点评，时间都是秒
 */
public class ReviewInfo implements Serializable {
    private String content;
    /**
     * An int code not defined here. Unset reads as 0.
     */
    private int status;
    private int clientType;
    private String remarks;
    /**
     * createTime and startTime are independent longs. The class does not order them, so a review
     * may carry a createTime earlier than startTime if the producer sends it so.
     */
    private long createTime;
    private long startTime;
    private int orgId;
    private String studentName;
    private String courseName;
    private String teacherName;
    /**
     * No range is enforced. An unset score reads as 0, the same as a real score of 0, so a missing
     * score cannot be detected from this field alone.
     */
    private int teacherScore;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(int teacherScore) {
        this.teacherScore = teacherScore;
    }
}
