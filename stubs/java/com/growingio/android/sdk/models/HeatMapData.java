/*
 * Stand-in for GrowingIO's HeatMapData model (that SDK is not served here): one group of heat map
 * samples.
 */
package com.growingio.android.sdk.models;

public class HeatMapData {

    private final HeatMapItem[] items;

    public HeatMapData(HeatMapItem[] items) {
        this.items = items != null ? items : new HeatMapItem[0];
    }

    public HeatMapItem[] getItems() {
        return items;
    }
}
