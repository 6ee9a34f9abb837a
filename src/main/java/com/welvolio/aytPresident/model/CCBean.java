/*
 * A Serializable holder for one paying student's avatar address, name, age, fee and hours, with
 * plain getters and setters.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 缴费学员
 */
public class CCBean implements Serializable {
    private String iconUrl;
    private String name;
    private int age;
    /**
     * fee and hour are ints, whereas the fee in ApplyCBean is a String.
     */
    private int fee;
    private int hour;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
