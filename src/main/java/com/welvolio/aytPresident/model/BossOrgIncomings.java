/*
 * Carries one purchase record of a student for a course: cost, course name, hours bought, purchase
 * time and student name, matching the sample keys listed in the class. Getters and setters only
 * read and write the fields. It is Serializable, and all five fields are ints or Strings.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class BossOrgIncomings implements Serializable{

    /**
     * cost : 150
     * courseName : 吉他
     * purchHours : 10
     * purchTime : 1469711999
     * studentName : 帅气
     */

    private int cost;
    private String courseName;
    private int purchHours;
    private int purchTime;
    private String studentName;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getPurchHours() {
        return purchHours;
    }

    public void setPurchHours(int purchHours) {
        this.purchHours = purchHours;
    }

    public int getPurchTime() {
        return purchTime;
    }

    public void setPurchTime(int purchTime) {
        this.purchTime = purchTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
