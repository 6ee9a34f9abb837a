/*
 * Holds one comment in a homework conversation: who wrote it as an int code, when as a long, and
 * the text.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 一条批语，time 是秒
 */
public class HomeworkMessageSection implements Serializable {
    /**
     * The int codes are not defined here, and an unset value reads as 0.
     */
    private int userType;
    private long time;
    private String message;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
