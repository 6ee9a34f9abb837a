/*
 * Holds one section entry of a homework record as a plain serializable bean. Every field is read
 * and written only through its getter and setter, with no checks and no derived values.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 作业的一节，HomeworkInfo.secList 的元素，字段按 HomeworkInfo 注释里 secList 的样例：
 * {"courseId":9,"courseName":"视唱练耳：命令","grade":0,"section":"6","message":""}
 */
public class Sections implements Serializable {
    private int courseId;
    private String courseName;
    private int grade;
    /**
     * The sample shows digits in this String. Numeric use needs Integer.parseInt, and sorting it
     * as text puts "10" before "6".
     */
    private String section;
    private String message;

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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
