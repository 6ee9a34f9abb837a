/*
 * Stand-in for GrowingIO's HeatMapItem model (that SDK is not served here): one sample of a heat
 * map group, holding its heat value.
 */
package com.growingio.android.sdk.models;

public class HeatMapItem {

    private final int value;

    public HeatMapItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
