/*
 * Stand-in for MPAndroidChart's MarkerView (not served here): a RelativeLayout inflated from the
 * given layout that a chart keeps to show over a selected entry, after refreshContent, shifted by
 * the x and y offsets. (The stand-in chart keeps it; the app's charts turn selection off.)
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before the marker is shown, with the selected entry and its data set's index. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift of the marker from the selected point, in pixels. */
    public abstract int getXOffset();

    /** Vertical shift of the marker from the selected point, in pixels. */
    public abstract int getYOffset();
}
