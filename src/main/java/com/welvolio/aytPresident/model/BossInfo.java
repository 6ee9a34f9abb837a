/*
 * A Serializable holder for the principal's name, phone, expiry time and student counts, with
 * plain getters and setters.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 校长信息，expireTime 是秒
 */
public class BossInfo implements Serializable {
    private String name;
    private String phone;
    /**
     * Multiply by 1000 before passing this to millisecond-based APIs such as Date; for example,
     * 1,000 here is 1,000,000 ms.
     */
    private long expireTime;
    /**
     * The two student counts are separate ints; no check keeps studentsValid at or below
     * studentsCapacity.
     */
    private int studentsValid;
    private int studentsCapacity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getStudentsValid() {
        return studentsValid;
    }

    public void setStudentsValid(int studentsValid) {
        this.studentsValid = studentsValid;
    }

    public int getStudentsCapacity() {
        return studentsCapacity;
    }

    public void setStudentsCapacity(int studentsCapacity) {
        this.studentsCapacity = studentsCapacity;
    }
}
