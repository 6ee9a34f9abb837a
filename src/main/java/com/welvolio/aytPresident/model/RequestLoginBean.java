/*
 * Carries a login request: client type, phone, password, and the app version, device model and OS
 * strings.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 登录请求 (login_ident)
 */
public class RequestLoginBean implements Serializable {
    /**
     * A boxed Integer, unlike the int clientType in the other request classes here, so it stays
     * null when unset instead of 0.
     */
    private Integer clientType;
    private String userPhone;
    private String password;
    /**
     * version, model and os are free-form Strings that are stored as given and are not parsed.
     */
    private String version;
    private String model;
    private String os;

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
