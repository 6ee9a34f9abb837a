/*
 * Describes one sub-account, with its activation flag and the organizations it belongs to, as a
 * serializable bean that holds values only.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 子账号
 */
public class UserList implements Serializable {
    private String uuid;
    private String name;
    private String phone;
    private boolean actived;
    /**
     * Both lists stay null until set. Each setter keeps the very list it is given, not a copy, so
     * later changes the caller makes show through the getter.
     */
    private List<Organizations> organizations;
    /**
     * Nothing here keeps orgNameList in step with organizations; each is filled on its own.
     */
    private List<String> orgNameList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public List<Organizations> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organizations> organizations) {
        this.organizations = organizations;
    }

    public List<String> getOrgNameList() {
        return orgNameList;
    }

    public void setOrgNameList(List<String> orgNameList) {
        this.orgNameList = orgNameList;
    }
}
