/*
 * Carries one sign-up record as a serializable bean, so it can travel in an Intent or Bundle. It
 * has no logic, and unset fields keep Java defaults: null for the Strings and 0 for the ints.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 报名详情，signUpTime 是秒
 */
public class SignUpDetail implements Serializable {
    private String studentName;
    private int sex;
    /**
     * Stored as an int, while DateUtil.getAge expects a long count of seconds; the int widens
     * without a cast when passed.
     */
    private int birthday;
    private String phone;
    /**
     * Format it with the seconds-based DateUtil methods, which multiply by 1000 before building a
     * Date. A millisecond method such as formatDate would read it as milliseconds, and any int
     * value would then land within about 25 days of the epoch.
     */
    private int signUpTime;
    private String course;
    private int purchHours;
    private int scheduledHours;
    private int cost;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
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

    public int getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(int signUpTime) {
        this.signUpTime = signUpTime;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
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
}
