/*
 * Describes one homework record: who set it and for whom, four grades, the teacher's message,
 * timestamps, organisation, sections, and parent feedback with attachments. The first fifteen
 * fields carry Gson's @Expose. A Gson instance built with excludeFieldsWithoutExposeAnnotation
 * reads and writes only those fields, while a default Gson instance ignores the annotation and
 * handles every field. The remaining fields hold display and feedback data such as names, icons,
 * schedule and feedback times. There is no logic beyond getters and setters, but a few fields look
 * alike (orgid and orgId, sections and secList), so check which field an accessor touches before
 * using it.
 */
package com.welvolio.aytPresident.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 作业信息
 */
public class HomeworkInfo implements Serializable{


    /**
     * date : 2016-02
     * uuid : 450793D52000
     * teacherUuid : 450700AB0000
     * studentUuid : 4600CA7F2402
     * homeworkId : 1
     * grade1 : 5
     * grade2 : 4
     * grade3 : 4
     * grade4 : 5
     * message : 经常训练哦
     * clientType : 1
     * userUuid : 460500000024
     * secList : [{"courseId":9,"courseName":"视唱练耳：命令","grade":0,"section":"6","message":""},{"courseId":10,"courseName":"钢琴基础：命令","grade":0,"section":"6","message":""},{"courseId":12,"courseName":"基本乐理：命令","grade":0,"section":"5","message":""},{"courseId":12,"courseName":"基本乐理：命令","grade":0,"section":"5","message":""},{"courseId":12,"courseName":"基本乐理：命令","grade":0,"section":"5","message":""},{"courseId":12,"courseName":"基本乐理：命令","grade":0,"section":"4","message":""}]
     * setTime : 1462506102457
     */

    @Expose
    private String date;
    @Expose
    private String uuid;//老师操作人UUID(反馈家长/点赞家长时返回老师UUID)
    @Expose
    private String studentUuid;
    @Expose
    private int homeworkId;
    /**
     * The four grades are separate ints rather than an array; the sample values 5, 4, 4 and 5 fill
     * grade1 to grade4 in order.
     */
    @Expose
    private int grade1;
    @Expose
    private int grade2;
    @Expose
    private int grade3;
    @Expose
    private int grade4;
    @Expose
    private String message;//老师评语(反馈家长/点赞家长时返回为空)
    @Expose
    private int clientType;//操作人类型1老师、2家长(反馈家长/点赞家长时返回操作人类型将由2改为1)
    @Expose
    private String userUuid;//运营管理员uuid(返回当前操作人UUID)
    /**
     * setTime is a long because values like the sample 1462506102457 exceed the int maximum of
     * 2147483647.
     */
    @Expose
    private long setTime;
    /**
     * Its getter is named getGetTime, formed from the field name getTime.
     */
    @Expose
    private long getTime;
    /**
     * orgid here is exposed; a second field, orgId, further down is not. Gson matches JSON keys
     * case-sensitively by field name by default, so orgid and orgId are read into different
     * fields, reached through getOrgid and getOrgId.
     */
    @Expose
    private int orgid;
    @Expose
    private List<WorkContent> sections;


    //老师操作人UUID
    private String teacherUuid;
    private String teacherName;
    private String orgName;

    private int courseId;
    private String courseName;
    private String studentIconKey;
    private String studentIconURL;

    /**
     * homeworkTime, feedbackTime, setTime and getTime are all plain longs stored as given; nothing
     * here converts between them.
     */
    private long homeworkTime;
    private String studentName;

    /**
     * attachment and feedback share the HomeworkAttachment type, but they are separate fields with
     * separate accessors.
     */
    private HomeworkAttachment attachment;//家长反馈，附件

    private HomeworkAttachment feedback;//家长反馈

    private long feedbackTime;

    /**
     * multi defaults to false. Its accessor is isMulti, the JavaBean form for booleans.
     */
    private boolean multi;

    private int orgId;
    private String teacherPhotoURL;

    /**
     * timeBegin and timeEnd are declared together, and nothing here checks that one precedes the
     * other.
     */
    private long timeBegin,timeEnd;
    /**
     * students is a count held as an int, not a list of students.
     */
    private int students;
    private String scheduleUuid;
    private int scheduleId;

    private List<HomeworkMessageParent> messages;//教师反馈，老师评语

    private List<Sections> secList;


    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getHomeworkTime() {
        return homeworkTime;
    }

    public void setHomeworkTime(long homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public String getStudentUuid() {
        return studentUuid;
    }

    public void setStudentUuid(String studentUuid) {
        this.studentUuid = studentUuid;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public int getGrade1() {
        return grade1;
    }

    public void setGrade1(int grade1) {
        this.grade1 = grade1;
    }

    public int getGrade2() {
        return grade2;
    }

    public void setGrade2(int grade2) {
        this.grade2 = grade2;
    }

    public int getGrade3() {
        return grade3;
    }

    public void setGrade3(int grade3) {
        this.grade3 = grade3;
    }

    public int getGrade4() {
        return grade4;
    }

    public void setGrade4(int grade4) {
        this.grade4 = grade4;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WorkContent> getSections() {
        return sections;
    }

    /**
     * Writes the sections field. The parameter is named secList, but the secList field itself is
     * only set by setSecList.
     */
    public void setSections(List<WorkContent> secList) {
        this.sections = secList;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getOrgid() {
        return orgid;
    }

    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentIconKey() {
        return studentIconKey;
    }

    public void setStudentIconKey(String studentIconKey) {
        this.studentIconKey = studentIconKey;
    }

    public String getStudentIconURL() {
        return studentIconURL;
    }

    public void setStudentIconURL(String studentIconURL) {
        this.studentIconURL = studentIconURL;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<Sections> getSecList() {
        return secList;
    }

    public void setSecList(List<Sections> secList) {
        this.secList = secList;
    }

    public long getGetTime() {
        return getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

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

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    /**
     * Returns the unexposed orgId, not the exposed orgid read by getOrgid.
     */
    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getTeacherPhotoURL() {
        return teacherPhotoURL;
    }

    public void setTeacherPhotoURL(String teacherPhotoURL) {
        this.teacherPhotoURL = teacherPhotoURL;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public String getScheduleUuid() {
        return scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    /**
     * Returns the stored list itself, so changes to it alter this object.
     */
    public List<HomeworkMessageParent> getMessages() {
        return messages;
    }

    public void setMessages(List<HomeworkMessageParent> messages) {
        this.messages = messages;
    }
}
