/*
 * Holds one activity message for an organization: an int type code, free text, the student and
 * course it refers to, and a creation timestamp. It is a plain serializable holder with no logic
 * between fields.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 机构动态消息
 */
public class DynamicInformationBean implements Serializable {
    /**
     * No constants for the type codes live in this class, and an unset value reads as 0, so 0 must
     * not be a meaningful type unless callers always set it.
     */
    private int messageType;
    private String content;
    private String studentName;
    private String courseName;
    /**
     * Stored as a long, and the class itself fixes no unit or time zone for it.
     */
    private long createTime;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
