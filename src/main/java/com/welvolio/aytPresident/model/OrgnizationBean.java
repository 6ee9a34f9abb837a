/*
 * Holds the profile of one organization: id, name, contact numbers, address, photo link,
 * introduction, map coordinates, contact person, and teacher and student counts. Every accessor
 * reads or writes one field, so the object does no validation, parsing or derivation, and any
 * field left unset is null for Strings or 0 for ints.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 机构信息
 */
public class OrgnizationBean implements Serializable {
    private int id;
    private String name;
    /**
     * phone and telephone are two independent Strings. Nothing here says which one to prefer, and
     * either may be null.
     */
    private String phone;
    private String address;
    private String photoURL;
    private String introduce;
    /**
     * latitude and longitude are Strings, not numbers, so map use needs Double.parseDouble, which
     * throws NumberFormatException on null or non-numeric text, for example an empty string.
     */
    private String latitude;
    private String longitude;
    private String telephone;
    private String contacts;
    /**
     * teachers and students are plain int counts. An unset count reads as 0, the same as a real
     * zero.
     */
    private int teachers;
    private int students;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getTeachers() {
        return teachers;
    }

    public void setTeachers(int teachers) {
        this.teachers = teachers;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }
}
