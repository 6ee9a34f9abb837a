/*
 * A Serializable holder for one consultation record: the student's details, the course, the
 * consultation content and result, an intent code, the operator, the consultation and revisit
 * times, and a signed flag, with plain getters and setters and no validation.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 咨询详情，时间都是秒
 */
public class ConsultDetail implements Serializable {
    private String studentName;
    /**
     * A plain int code; this class defines no meaning for its values.
     */
    private int sex;
    private int birthday;
    private String phone;
    private String area;
    private String course;
    private String content;
    private String result;
    /**
     * A plain int code with no value range enforced here.
     */
    private int intent;
    private String operator;
    /**
     * These times are int seconds. Widen to long before multiplying by 1000: for example,
     * 1,500,000,000 times 1000 does not fit in an int.
     */
    private int consultTime;
    private int revisitTime;
    /**
     * Defaults to false when never set.
     */
    private boolean signed;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getConsultTime() {
        return consultTime;
    }

    public void setConsultTime(int consultTime) {
        this.consultTime = consultTime;
    }

    public int getRevisitTime() {
        return revisitTime;
    }

    public void setRevisitTime(int revisitTime) {
        this.revisitTime = revisitTime;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
