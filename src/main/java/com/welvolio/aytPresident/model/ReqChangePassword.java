/*
 * Carries a password change request: client type, the user's phone, the current password and the
 * new password.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 修改密码请求 (change_pass_ident)
 */
public class ReqChangePassword implements Serializable {
    private int clientType;
    private String userPhone;
    /**
     * password and newPassword are held as given. Nothing here compares them, so an equal pair
     * passes through unchanged.
     */
    private String password;
    private String newPassword;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
