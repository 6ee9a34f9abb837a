/*
 * Holds six integer counters (total, been, totalbase, furlough, truancy and aSwitch), each with a
 * plain getter and setter and each defaulting to 0.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class TotalData implements Serializable {
    /**
     * No sum or limit is enforced between the counters. For example, a been greater than total, or
     * a furlough plus truancy above totalbase, is accepted unchanged.
     */
    private int total;
    private int been;
    private int totalbase;
    private int furlough;
    private int truancy;
    private int aSwitch;

    public int getaSwitch() {
        return aSwitch;
    }

    public void setaSwitch(int aSwitch) {
        this.aSwitch = aSwitch;
    }

    public int getTotalbase() {
        return totalbase;
    }

    public void setTotalbase(int totalbase) {
        this.totalbase = totalbase;
    }

    public int getFurlough() {
        return furlough;
    }

    public void setFurlough(int furlough) {
        this.furlough = furlough;
    }

    public int getTotal() {
        return total;
    }

    public int getTruancy() {
        return truancy;
    }

    public void setTruancy(int truancy) {
        this.truancy = truancy;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBeen() {
        return been;
    }

    public void setBeen(int been) {
        this.been = been;
    }
}
