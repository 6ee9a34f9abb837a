/*
 * Stand-in for MPAndroidChart's CandleEntry (not served here): an entry whose value is the high
 * of a candle.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
