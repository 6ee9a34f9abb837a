/*
 * Stand-in for MPAndroidChart's LineChart (not served here): a View that keeps the settings it is
 * given and draws each data set plainly, as a polyline of its values over the x labels in the
 * set's colour (with its circles, value labels and fill when the set asks for them), with the
 * axes, grid lines and labels the axis settings ask for. animateX reveals the lines from left to
 * right. Dragging, scaling and selection are kept as settings only, as is the marker view.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private LineData data;
    /**
     * MPAndroidChart starts with a default description text, which it draws unless that text is
     * cleared; this stub starts empty, so it draws no description until one is set.
     */
    private String description = "";
    /**
     * The library's default no-data text is an English sentence; this stub starts with a Chinese
     * one instead.
     */
    private String noDataText = "暂无图表数据";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean highlightEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private MarkerView markerView;
    private float phaseX = 1F;
    private ValueAnimator animator;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    /** The stand-in never zooms, so the chart already fits the screen; this only redraws it. */
    public void fitScreen() {
        invalidate();
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0F;
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float niceStep(float raw) {
        float power = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float fraction = raw / power;
        if (fraction <= 1F) {
            return power;
        } else if (fraction <= 2F) {
            return 2F * power;
        } else if (fraction <= 5F) {
            return 5F * power;
        }
        return 10F * power;
    }

    private static String format(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.valueOf(Math.round(value * 10) / 10.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        List<String> xVals = data == null ? null : data.getXVals();
        List<LineDataSet> sets = data == null ? null : data.getDataSets();
        if (data == null || (xVals.isEmpty() && sets.isEmpty())) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(12));
            canvas.drawText(noDataText, width / 2F, height / 2F, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, width / 2F, height / 2F + dp(16), paint);
            }
            return;
        }

        // y range: from the axis minimum (or 0 and the lowest value) to the highest value
        float yMin = 0F;
        float yMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinValue())) {
            yMin = axisLeft.getAxisMinValue();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1F;
        }
        // five or so round steps (1, 2 or 5 times a power of ten) with room above the top value
        float step = niceStep((yMax - yMin) * 1.1F / 5F);
        int ySteps = Math.max(1, (int) Math.ceil((yMax - yMin) * 1.1F / step));
        yMax = yMin + step * ySteps;
        int xCount = Math.max(xVals.size(), 1);
        for (LineDataSet set : sets) {
            for (Entry e : set.getYVals()) {
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }

        // plot area
        float pad = dp(8);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float left = pad;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += Math.max(paint.measureText(format(yMax)), paint.measureText(format(yMin))) + dp(4);
        }
        paint.setTextSize(dp(axisRight.getTextSize()));
        float right = width - pad;
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right -= Math.max(paint.measureText(format(yMax)), paint.measureText(format(yMin))) + dp(4);
        }
        float top = pad + (legend.isEnabled() ? dp(legend.getTextSize()) + dp(4) : 0F);
        float bottom = height - pad;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom -= dp(xAxis.getTextSize()) + dp(4);
        }
        if (description != null && description.length() > 0) {
            bottom -= dp(12);
        }
        if (right <= left || bottom <= top) {
            return;
        }
        float stepX = xCount > 1 ? (right - left) / (xCount - 1) : 0F;
        float offsetX = xCount > 1 ? left : (left + right) / 2F;
        float scaleY = (bottom - top) / (yMax - yMin);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y axes
        drawYAxis(canvas, axisLeft, left, right, top, bottom, yMin, yMax, ySteps, true);
        drawYAxis(canvas, axisRight, left, right, top, bottom, yMin, yMax, ySteps, false);

        // x axis
        if (xAxis.isEnabled()) {
            paint.setStrokeWidth(1F);
            paint.setStyle(Paint.Style.STROKE);
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
            paint.setTextSize(dp(xAxis.getTextSize()));
            int skip = xAxis.getLabelsToSkip();
            if (skip < 0) {
                float widest = 0F;
                for (String label : xVals) {
                    widest = Math.max(widest, paint.measureText(label));
                }
                widest += paint.measureText("0") * xAxis.getSpaceBetweenLabels();
                skip = stepX > 0F ? Math.max(0, (int) Math.ceil(widest / stepX) - 1) : 0;
            }
            for (int i = 0; i < xVals.size(); i += skip + 1) {
                float px = offsetX + i * stepX;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    String label = xVals.get(i);
                    float half = paint.measureText(label) / 2F;
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        px = Math.max(half, Math.min(width - half, px));
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, px, bottom + dp(4) + dp(xAxis.getTextSize()), paint);
                }
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // data sets, revealed up to phaseX of the width
        canvas.save();
        canvas.clipRect(0F, 0F, left + (right - left) * phaseX + dp(24), height);
        for (LineDataSet set : sets) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = offsetX + e.getXIndex() * stepX;
                float py = bottom - (e.getVal() - yMin) * scaleY;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(offsetX + entries.get(entries.size() - 1).getXIndex() * stepX, bottom);
                fill.lineTo(offsetX + entries.get(0).getXIndex() * stepX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1F);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : entries) {
                float px = offsetX + e.getXIndex() * stepX;
                float py = bottom - (e.getVal() - yMin) * scaleY;
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleSize()), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(format(e.getVal()), px, py - dp(set.getCircleSize()) - dp(3), paint);
                }
            }
        }
        canvas.restore();

        // legend: labelled data sets in their colours
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(dp(legend.getTextSize()));
            float lx = left;
            for (LineDataSet set : sets) {
                String label = set.getLabel();
                if (label == null || label.length() == 0) {
                    continue;
                }
                paint.setColor(set.getColor());
                canvas.drawText(label, lx, pad + dp(legend.getTextSize()), paint);
                lx += paint.measureText(label) + dp(12);
            }
        }

        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(9));
            canvas.drawText(description, width - pad, height - pad, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float right, float top, float bottom,
                           float yMin, float yMax, int steps, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = isLeft ? left : right;
        paint.setStrokeWidth(1F);
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= steps; i++) {
            float value = yMin + (yMax - yMin) * i / steps;
            float py = bottom - (bottom - top) * i / steps;
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py, right, py, paint);
            }
            if (axis.isDrawLabelsEnabled() && (i < steps || axis.isDrawTopYLabelEntryEnabled())) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                float tx = isLeft ? x - dp(4) : x + dp(4);
                canvas.drawText(format(value), tx, py + dp(axis.getTextSize()) / 3F, paint);
            }
        }
    }
}
