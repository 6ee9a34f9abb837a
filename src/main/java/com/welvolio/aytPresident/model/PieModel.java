/*
 * Holds values for a pie display: two percentages kept as text, two integer differences, and
 * integer counters for totals, owed amounts and last finished and unfinished counts. Each field is
 * only stored and returned by its accessor pair. Nothing is computed, checked or kept consistent
 * between fields, so any relation, such as the two percentages making a whole, must be ensured by
 * whoever fills the object.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class PieModel implements Serializable {
    /**
     * The percentages are Strings, so their format is up to the producer. They stay null until
     * set, while every int field here starts at 0.
     */
    private String currentUpPercent;
    private String currentDownPercent;
    private int dValueUpPercent;
    private int dValueDownPercent;
    private int total;
    private int owe;
    private int leftowe;
    private int lastFinish;
    private int lastUnFinish;

    public String getCurrentUpPercent() {
        return currentUpPercent;
    }

    public void setCurrentUpPercent(String currentUpPercent) {
        this.currentUpPercent = currentUpPercent;
    }

    public String getCurrentDownPercent() {
        return currentDownPercent;
    }

    public void setCurrentDownPercent(String currentDownPercent) {
        this.currentDownPercent = currentDownPercent;
    }

    public int getdValueUpPercent() {
        return dValueUpPercent;
    }

    public void setdValueUpPercent(int dValueUpPercent) {
        this.dValueUpPercent = dValueUpPercent;
    }

    public int getdValueDownPercent() {
        return dValueDownPercent;
    }

    public void setdValueDownPercent(int dValueDownPercent) {
        this.dValueDownPercent = dValueDownPercent;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOwe() {
        return owe;
    }

    public void setOwe(int owe) {
        this.owe = owe;
    }

    public int getLeftowe() {
        return leftowe;
    }

    public void setLeftowe(int leftowe) {
        this.leftowe = leftowe;
    }

    public int getLastFinish() {
        return lastFinish;
    }

    public void setLastFinish(int lastFinish) {
        this.lastFinish = lastFinish;
    }

    public int getLastUnFinish() {
        return lastUnFinish;
    }

    public void setLastUnFinish(int lastUnFinish) {
        this.lastUnFinish = lastUnFinish;
    }
}
