/*
 * Carries a password check or a phone change request: client type, user uuid, password, and the
 * new phone with its security code.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 验证密码 / 更换手机号请求 (check_password_ident, change_phone_ident)
 */
public class ReqCheckPasswordPack implements Serializable {
    private int clientType;
    private String userUuid;
    private String password;
    /**
     * newPhone and securityCode stay null unless set, so a password-only request can leave both
     * empty.
     */
    private String newPhone;
    private String securityCode;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
