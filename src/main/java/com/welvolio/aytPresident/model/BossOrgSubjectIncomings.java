/*
 * A Serializable holder pairing a subject id and name with an int cost.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 科目收入
 */
public class BossOrgSubjectIncomings implements Serializable {
    private int id;
    private String name;
    /**
     * Stored as a plain int, with no unit or range enforced here.
     */
    private int cost;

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

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
