/*
 * Stand-in for achartengine's GraphicalView (not served here): a View that draws a line chart
 * plainly from its dataset and renderer. Each series is a polyline in its renderer's colour over
 * the x range of the data and the x text labels, with the y axis from 0 (or the data's minimum)
 * up to the renderer's y maximum (or the data's). Grid lines, text labels, numeric labels, point
 * marks and value labels are drawn when the renderer asks for them.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws the whole chart in one pass of onDraw and has no touch handling, so unlike achartengine's
 * view it cannot pan or zoom. Of the renderer's axis limits, only the y maximum is read.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart; callable from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
        }

        // data range
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        // The y range starts at 0 and only goes lower for negative values, so all-positive data
        // still plots from 0. achartengine instead takes the data's own minimum when no minimum is
        // set.
        double minY = 0;
        double maxY = -Double.MAX_VALUE;
        int seriesCount = dataset.getSeriesCount();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        Map<Double, String> xText = renderer.getXTextLabels();
        for (Double x : xText.keySet()) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
        }
        // The x range and the y minimum always come from the data and the text labels, since no
        // renderer x limits or y minimum are read here.
        if (!Double.isNaN(renderer.getYAxisMax())) {
            maxY = renderer.getYAxisMax();
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }

        // plot area: the renderer's margins (top, left, bottom, right), with room for the labels
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        int[] margins = renderer.getMargins();
        float left = Math.max(margins[1], paint.measureText(format(maxY)) + textSize / 2);
        float top = Math.max(margins[0], textSize);
        float right = width - Math.max(margins[3], textSize);
        float bottom = height - Math.max(margins[2], textSize * 1.6F);
        if (right <= left || bottom <= top) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        double spanX = maxX - minX;
        if (spanX == 0) {
            spanX = 1;
        }
        float scaleX = (float) ((right - left) / spanX);
        float scaleY = (float) ((bottom - top) / (maxY - minY));

        // axes and grid
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getXLabelsColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        int yCount = renderer.getYLabels();
        paint.setColor(0x40808080);
        if (renderer.isShowGridY()) {
            for (Double x : xText.keySet()) {
                float px = left + (float) ((x - minX) * scaleX);
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        if (renderer.isShowGridX()) {
            for (int i = 1; i <= yCount; i++) {
                float py = bottom - (bottom - top) * i / yCount;
                canvas.drawLine(left, py, right, py, paint);
            }
        }

        // labels
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : xText.entrySet()) {
            float px = left + (float) ((label.getKey() - minX) * scaleX);
            canvas.drawText(label.getValue(), px, bottom + textSize * 1.2F, paint);
        }
        int xCount = renderer.getXLabels();
        for (int i = 0; i <= xCount && xCount > 0; i++) {
            double x = minX + spanX * i / xCount;
            float px = left + (float) ((x - minX) * scaleX);
            canvas.drawText(format(x), px, bottom + textSize * 1.2F, paint);
        }
        paint.setColor(renderer.getYLabelsColor());
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (int i = 0; i <= yCount && yCount > 0; i++) {
            double y = minY + (maxY - minY) * i / yCount;
            float py = bottom - (float) ((y - minY) * scaleY);
            canvas.drawText(format(y), left - textSize / 4, py + textSize / 3, paint);
        }
        for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
            float py = bottom - (float) ((label.getKey() - minY) * scaleY);
            canvas.drawText(label.getValue(), left - textSize / 4, py + textSize / 3, paint);
        }

        // series
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = s < renderer.getSeriesRendererCount()
                    ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            int count = series.getItemCount();
            path.reset();
            for (int i = 0; i < count; i++) {
                float px = left + (float) ((series.getX(i) - minX) * scaleX);
                float py = bottom - (float) ((series.getY(i) - minY) * scaleY);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(r.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.getLineWidth());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1);
            float markRadius = Math.max(3, r.getLineWidth());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r.getChartValuesTextSize());
            for (int i = 0; i < count; i++) {
                float px = left + (float) ((series.getX(i) - minX) * scaleX);
                float py = bottom - (float) ((series.getY(i) - minY) * scaleY);
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(px, py, markRadius, paint);
                }
                if (r.isDisplayChartValues()) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(format(series.getY(i)), px, py - markRadius - 4, paint);
                }
            }
            paint.setTextSize(textSize);
        }
    }

    private static String format(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100) / 100.0);
    }
}
