/*
 * Holds one row of an operations table: month and day labels and two value columns. Every field is
 * a String.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 经营统计表格的一行
 */
public class OperationBean implements Serializable {
    private String month;
    private String day;
    /**
     * shouRu and xiaoFei are Strings, so any arithmetic on them needs parsing first, and either
     * may be null.
     */
    private String shouRu;
    private String xiaoFei;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getShouRu() {
        return shouRu;
    }

    public void setShouRu(String shouRu) {
        this.shouRu = shouRu;
    }

    public String getXiaoFei() {
        return xiaoFei;
    }

    public void setXiaoFei(String xiaoFei) {
        this.xiaoFei = xiaoFei;
    }
}
