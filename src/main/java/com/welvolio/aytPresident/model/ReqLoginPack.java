/*
 * Carries a password recovery request: client type, phone, security code, the new password and,
 * when known, the user uuid.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 找回密码请求 (back_pass_ident, back_pass_ident_3)
 */
public class ReqLoginPack implements Serializable {
    private int clientType;
    private String userPhone;
    /**
     * Stays null until set, so a step that only sends the phone can leave it empty.
     */
    private String securityCode;
    private String password;
    /**
     * Optional here and null unless set.
     */
    private String userUuid;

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

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
