/*
 * Collects one student's view of a course: course and teacher names, an icon URL, creation and
 * leave times, hour counts, cost, purchased and owed amounts, a homework count and a score. All
 * values are only stored and returned. Nothing here derives owed from purchased and cost, or
 * remaining hours from totalHours and beenHours, so those values must agree at their source.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class StudentMain implements Serializable {
    private String courseName;
    private String teacherName;
    private String iconURL;
    /**
     * createTime and leaveTime are longs, whereas expireTime below is an int, so the three cannot
     * be assumed to share one unit or range.
     */
    private long createTime;
    private long leaveTime;
    private int expireTime;
    private int method;
    /**
     * method and length are plain ints, and this class fixes no set of allowed values for them.
     */
    private int length;
    /**
     * totalHours and beenHours are independent ints, so a beenHours larger than totalHours is
     * accepted.
     */
    private int totalHours;
    private int beenHours;
    private int cost;
    private int purchased;
    private int owed;
    private int homeworkNum;
    /**
     * score is a double, unlike the int counters above, so it keeps fractional values.
     */
    private double score;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public int getBeenHours() {
        return beenHours;
    }

    public void setBeenHours(int beenHours) {
        this.beenHours = beenHours;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public void setHomeworkNum(int homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public int getOwed() {
        return owed;
    }

    public void setOwed(int owed) {
        this.owed = owed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
