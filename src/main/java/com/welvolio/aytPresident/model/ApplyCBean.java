/*
 * A Serializable holder for one applicant's avatar address, gender, name, age, fee, course and
 * hour counts, with plain getters and setters and no validation.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 报名学员
 */
public class ApplyCBean implements Serializable {
    private String iconUrl;
    private String gender;
    private String name;
    private int age;
    /**
     * The fee is kept as a String, unlike the int fee in CCBean, so arithmetic on it requires
     * parsing first.
     */
    private String fee;
    private String course;
    /**
     * buyHour and arrangeHour are independent ints; nothing here keeps arrangeHour at or below
     * buyHour.
     */
    private int buyHour;
    private int arrangeHour;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public int getBuyHour() {
        return buyHour;
    }

    public void setBuyHour(int buyHour) {
        this.buyHour = buyHour;
    }

    public int getArrangeHour() {
        return arrangeHour;
    }

    public void setArrangeHour(int arrangeHour) {
        this.arrangeHour = arrangeHour;
    }
}
