/*
 * Holds a login result: an int status code and the user's uuid string.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 登录返回
 */
public class LoginBean implements Serializable {
    /**
     * An unset value reads as 0, which cannot be told apart from an actual code of 0.
     */
    private int code;
    private String userUuid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
