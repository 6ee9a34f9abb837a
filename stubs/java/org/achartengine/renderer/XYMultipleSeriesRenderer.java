/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer (not served here): the settings of one
 * XY chart (colours, text sizes, margins, text labels on the axes, y range, grid, one renderer
 * per series). It keeps every setting it is given; GraphicalView draws from those it needs.
 * Pan and zoom settings are kept only, as the stand-in chart does not pan or zoom.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.TRANSPARENT;
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int[] margins = new int[]{20, 30, 10, 20};
    private boolean fitLegend;
    private double[] panLimits;
    private double[] zoomLimits;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private int xLabels = 5;
    private int yLabels = 5;
    private double yAxisMax = Double.NaN;
    private boolean showGridX;
    private boolean showGridY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public void setAxisTitleTextSize(float textSize) {
        this.axisTitleTextSize = textSize;
    }

    public void setChartTitleTextSize(float textSize) {
        this.chartTitleTextSize = textSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        this.legendTextSize = textSize;
    }

    /** Top, left, bottom, right, in pixels. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setZoomLimits(double[] limits) {
        this.zoomLimits = limits;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** The stand-in has one y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** The number of numeric labels on the x axis; 0 shows only the text labels. */
    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    /** The number of numeric labels on the y axis; 0 shows only the text labels. */
    public void setYLabels(int count) {
        this.yLabels = count;
    }

    /** NaN until set: the top of the y axis then follows the data. */
    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    public boolean isShowGridY() {
        return showGridY;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        this.zoomXEnabled = enabledX;
        this.zoomYEnabled = enabledY;
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<Double, String>(xTextLabels);
    }

    public synchronized void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public synchronized Map<Double, String> getYTextLabels() {
        return new TreeMap<Double, String>(yTextLabels);
    }

    public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public synchronized int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }
}
