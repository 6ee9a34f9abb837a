/*
 * Holds one cost record: an int id and name, integer cost and num amounts, and the id and name of
 * a related subject. Every numeric field is a primitive int, so a field that is never set reads as
 * 0, not null.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 课程消费
 */
public class CourseCosts implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * renaming a field breaks reading back instances serialized before the change.
     */
    private int id;
    private String name;
    /**
     * cost and num are kept apart and no total is derived from them here.
     */
    private int cost;
    private int num;
    private int subjId;
    private String subjName;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSubjId() {
        return subjId;
    }

    public void setSubjId(int subjId) {
        this.subjId = subjId;
    }

    public String getSubjName() {
        return subjName;
    }

    public void setSubjName(String subjName) {
        this.subjName = subjName;
    }
}
