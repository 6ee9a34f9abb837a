/*
 * Records one missed lesson as a serializable bean with no logic: course, student and teacher
 * names, a start time and a remark.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 旷课信息，startTime 是秒
 */
public class TruancyInfo implements Serializable {
    private String courseName;
    private String studentName;
    private String teacherName;
    /**
     * Held as a long, so it can go straight to DateUtil.formatDateLong(df4, startTime) or
     * friendly_time. Both of those multiply by 1000 themselves.
     */
    private long startTime;
    private String remark;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
