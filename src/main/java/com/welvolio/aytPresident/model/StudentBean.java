/*
 * Bundles one student's profile, teacher, course and purchase figures into a serializable bean
 * that can be passed on through an Intent. It only stores values and derives nothing.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 学生信息
 */
public class StudentBean implements Serializable {
    /**
     * The uuid is a String, so comparisons need equals rather than ==. It stays null on a bean
     * built by the implicit constructor until setUuid runs.
     */
    private String uuid;
    private String name;
    private String nickName;
    private int sex;
    /**
     * DateUtil.getAge accepts this int once it widens to long, and it returns 0 rather than a
     * negative age for a birth time in the future.
     */
    private int birthday;
    private String phone;
    private String telephone;
    /**
     * Kept exactly as set. StringUtils.thumbUrl can turn it into a small-image address, and it
     * returns null for a blank one.
     */
    private String iconURL;
    private String teacherName;
    private String courseName;
    private int signUpTime;
    /**
     * purchHours and scheduledHours are independent ints, and nothing here keeps one at or below
     * the other. DateUtil.getPercent(scheduledHours, purchHours) yields "0%" rather than failing
     * when purchHours is 0.
     */
    private int purchHours;
    private int scheduledHours;
    private int cost;
    /**
     * A primitive boolean, so it reads false until setSigned(true) and cannot express an unknown
     * state.
     */
    private boolean signed;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(int signUpTime) {
        this.signUpTime = signUpTime;
    }

    public int getPurchHours() {
        return purchHours;
    }

    public void setPurchHours(int purchHours) {
        this.purchHours = purchHours;
    }

    public int getScheduledHours() {
        return scheduledHours;
    }

    public void setScheduledHours(int scheduledHours) {
        this.scheduledHours = scheduledHours;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
