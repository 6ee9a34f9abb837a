/*
 * Stand-in for achartengine's XYSeriesRenderer (not served here): how one series is drawn (line
 * width, point marks, value labels). The colour is the default blue, since no caller sets one.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Holds how one chart series is drawn. Unlike achartengine's class, it does not extend
 * SimpleSeriesRenderer, so it has no setColor and the colour always stays blue.
 */
public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private float lineWidth = 1;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private boolean displayChartValues;
    private int displayChartValuesDistance = 100;
    private float chartValuesTextSize = 10;
    private boolean highlighted;
    private boolean displayBoundingPoints = true;

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        this.chartValuesTextSize = textSize;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setDisplayBoundingPoints(boolean display) {
        this.displayBoundingPoints = display;
    }
}
