/*
 * Holds only clientType and two uuid strings, the acting user and a target, which carry an
 * organization lookup. It has no list or result code field.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 机构列表 / 子账号机构请求 (bossorg_ident, bossorg_modify_ident)
 */
public class RespBossOrganizations implements Serializable {
    private int clientType;
    private String userUuid;
    /**
     * Distinct from userUuid and null when the request concerns only the acting user.
     */
    private String uuid;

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
