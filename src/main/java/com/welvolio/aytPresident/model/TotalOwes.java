/*
 * Groups arrears counts with their amounts in a serializable bean. The counts are int while both
 * amount fields are long.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 欠费统计
 */
public class TotalOwes implements Serializable {
    private int total;
    /**
     * owe and allOwe are set separately, and nothing here relates either one to total. A ratio
     * such as DateUtil.getPercent(owe, total) is computed by the caller.
     */
    private int owe;
    private long owePrice;
    private int allOwe;
    private long allOwePrice;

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

    public long getOwePrice() {
        return owePrice;
    }

    public void setOwePrice(long owePrice) {
        this.owePrice = owePrice;
    }

    public int getAllOwe() {
        return allOwe;
    }

    public void setAllOwe(int allOwe) {
        this.allOwe = allOwe;
    }

    public long getAllOwePrice() {
        return allOwePrice;
    }

    public void setAllOwePrice(long allOwePrice) {
        this.allOwePrice = allOwePrice;
    }
}
