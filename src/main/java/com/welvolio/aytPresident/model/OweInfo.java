/*
 * Holds one unpaid-fee record for a student in a course: names, the student's sex code and icon
 * link, unit price, the owed count and owed amount, a start time and a remark. The three
 * money-related ints are stored as given, and the class derives none of them from the others.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 欠费信息，startTime 是秒
 */
public class OweInfo implements Serializable {
    private String courseName;
    private String studentName;
    private String teacherName;
    /**
     * An int code whose values are not defined here. Unset reads as 0.
     */
    private int studentSex;
    private String studentIconURL;
    /**
     * price, oweNum and owePrice are set independently. With price 100 and oweNum 3, nothing here
     * forces owePrice to 300, so they can disagree unless the producer keeps them in step.
     */
    private int price;
    private int oweNum;
    private int owePrice;
    /**
     * A long with no conversion here. To build a Date from a value counted in seconds, multiply by
     * 1000L first, for example 1,500,000,000 becomes 1,500,000,000,000 ms.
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

    public int getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(int studentSex) {
        this.studentSex = studentSex;
    }

    public String getStudentIconURL() {
        return studentIconURL;
    }

    public void setStudentIconURL(String studentIconURL) {
        this.studentIconURL = studentIconURL;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOweNum() {
        return oweNum;
    }

    public void setOweNum(int oweNum) {
        this.oweNum = oweNum;
    }

    public int getOwePrice() {
        return owePrice;
    }

    public void setOwePrice(int owePrice) {
        this.owePrice = owePrice;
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
