/*
 * Carries a begin and end pair that DateUtil.getAMonthTime and getAYearTime fill. Both bounds are
 * inclusive: end is one second before the next period starts.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 时间段，begin 和 end 都是秒
 */
public class TimePeriod implements Serializable {
    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
