/*
 * Holds one teacher's profile, rating text, student count and departure flag as a serializable
 * bean. Values are only stored and returned, never checked or converted.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 老师信息，score 是保留一位小数的文字
 */
public class TeacherInfo implements Serializable {
    private String uuid;
    private String name;
    private int sex;
    private int birthday;
    private String phone;
    private String photoURL;
    private String introduction;
    /**
     * A String rather than a number. Sorting or averaging needs Float.parseFloat or similar, after
     * null or blank text has been screened, for example with StringUtils.isBlank.
     */
    private String score;
    /**
     * A plain int, which reads 0 both when unset and when the count is truly zero.
     */
    private int students;
    /**
     * Defaults to false, so a bean whose flag was never set reads as not departed.
     */
    private boolean departure;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public boolean isDeparture() {
        return departure;
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }
}
