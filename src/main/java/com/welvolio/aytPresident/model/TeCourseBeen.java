/*
 * Pairs a course name with an int hour count as a serializable bean with no logic.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 老师的课程
 */
public class TeCourseBeen implements Serializable {
    private String courseName;
    private int beenHours;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getBeenHours() {
        return beenHours;
    }

    public void setBeenHours(int beenHours) {
        this.beenHours = beenHours;
    }
}
