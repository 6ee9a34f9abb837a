/*
 * Carries the data for creating or editing a sub-account: client type, the acting user's uuid, the
 * target uuid, the organizations granted, and the account's name and phone.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 添加 / 修改子账号请求 (bindChild_ident)
 */
public class ReqBossAddNewUserPack implements Serializable {
    private int clientType;
    private String userUuid;
    /**
     * Distinct from userUuid. It identifies the account being edited and stays null when unset.
     */
    private String uuid;
    /**
     * A List of Integer despite the singular name, so it may hold several ids and, being boxed,
     * even null elements.
     */
    private List<Integer> orgId;
    private String name;
    private String phone;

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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getOrgId() {
        return orgId;
    }

    public void setOrgId(List<Integer> orgId) {
        this.orgId = orgId;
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
}
