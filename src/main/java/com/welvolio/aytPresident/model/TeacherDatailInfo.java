/*
 * Holds a teacher's detail record: birthday, hire time and leave time as longs, a phone number,
 * and free-text introduction, experience and awards. Each accessor pair only stores and returns
 * its field. Strings are null and longs are 0 until set.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class TeacherDatailInfo implements Serializable {

    private long birthday;
    private String phone;
    /**
     * hireTime and leaveTime are independent. A leave time before the hire time, or a 0 for one
     * not yet set, is stored as given.
     */
    private long hireTime;
    private long leaveTime;
    private String introduction;
    private String experience;
    private String awarded;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getHireTime() {
        return hireTime;
    }

    public void setHireTime(long hireTime) {
        this.hireTime = hireTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAwarded() {
        return awarded;
    }

    public void setAwarded(String awarded) {
        this.awarded = awarded;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
