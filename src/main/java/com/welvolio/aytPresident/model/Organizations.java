/*
 * Holds one organization a sub-account can manage, with an int id, a name and a uuid.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 子账号可管理的机构
 */
public class Organizations implements Serializable {
    /**
     * Carries both an int id and a String uuid for the same entry, and nothing here keeps the two
     * consistent.
     */
    private int id;
    private String name;
    private String uuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
