/*
 * Heat map overlay: a translucent background with one tinted circle view per heat point. The
 * constructor starts a background thread that builds a 256-color table, a 150-pixel radial circle
 * and 101 tinted copies keyed by percent, and posts refreshTask after a short delay. setData
 * records the groups and their largest value, setPoints replaces the point list, and updateViews
 * turns each point's value into a percent, looks up its cached circle, then adds, animates or
 * removes child views. bitmapCache is shared with the loader thread, so every access locks it.
 */
package com.growingio.android.sdk.circle.heatmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.circle.OverlayLayout;
import com.growingio.android.sdk.collection.CollectionManager;
import com.growingio.android.sdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热图界面，负责初始化热图的图片、颜色列表，及维护节点列表数据。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeatMapView extends OverlayLayout {

    private static final int progressMax = 100;// 进度的最大值
    private static final int bitmapSize = 150;// 圆形的size
    private static final int radius = bitmapSize / 2;// 圆的半径
    private static final int center = radius;// 圆心坐标
    private static final int colorTableSize = 256;// 颜色表大小
    private static final int maxAlpha = 200;// 最大透明度
    private static final int refreshDelay = 15;// 刷新延迟

    private Context context;// 上下文
    private Bitmap circleBitmap;// 圆
    private int maxValue;// 采样点中的最大值
    private int[] colorTable;// 颜色表 热力值与颜色对照表
    private com.growingio.android.sdk.models.HeatMapData[] heatGroups;// 事件分组
    private ArrayList points = new ArrayList();// 事件结点列表
    private ArrayList visiblePoints = new ArrayList();// 可见结点（需要显示的）
    private HashMap bitmapCache = new HashMap();// 圆的位图缓存
    private ArrayList addedViews = new ArrayList();// 已添加的图层
    private Runnable loadTask = new HeatMapInitTask(this);// 用于初始化圆的位图、颜色列表的任务
    Runnable refreshTask = new HeatMapRefreshTask(this);// 刷新任务

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeatMapView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * 将热力值换算成以百分比为单位
     *
     * @param value 热力值
     * @return Percent 百分比
     */
    private int toPercent(int value) {
        // With no data the maximum stays 0; returning the midpoint 50 avoids a division by zero.
        if (maxValue == 0) {
            return progressMax / 2;
        }
        // Integer math, e.g. value 30 with maxValue 120 gives 30*100/120 = 25.
        return value * progressMax / maxValue;
    }

    private Bitmap tintBitmap(Bitmap bitmap, float percent) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        int[] pixelsColor = new int[w * h];
        bitmap.getPixels(pixelsColor, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixelsColor.length; i++) {
            // The circle's alpha is scaled by percent (0.4 to 1.0), so it stays within 0..255 and
            // is a valid colorTable index; stronger pixels pick colors further along the table.
            int alpha = (int) (((pixelsColor[i] >> 24) & 0xFF) * percent);
            // Alpha is capped at 200 while the color still uses the uncapped index, e.g. alpha 255
            // at percent 1.0 becomes alpha 200 with colorTable[255]; alpha 255 at 0.4 gives 102
            // with colorTable[102].
            pixelsColor[i] = (Math.min(alpha, maxAlpha) << 24) | (colorTable[alpha] & 0x00ffffff);
        }
        bitmap.setPixels(pixelsColor, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private Bitmap getCachedBitmap(HeatPoint point) {
        int progress = toPercent(point.value);
        synchronized (bitmapCache) {
            // Returns null until the loader thread has cached this percent; updateViews then skips
            // the point and retries on a later pass.
            return (Bitmap) bitmapCache.get(progress);
        }
    }

    private void initialize(Context context) {
        this.context = context;
        // 设置半透明的背景
        setBackgroundColor(51<<24 | 0x000000);
        // 启动子线程
        new Thread(loadTask).start();
        // Opaque black at alpha 51 gives a dim overlay of about 20% opacity behind the circles.
        ThreadUtils.postDelayed(refreshTask, refreshDelay);
    }

    private void removeChildView(View v) {
        addedViews.remove(v);
        removeView(v);
    }

    private void addChildView(View v) {
        addedViews.add(v);
        addView(v);
    }

    /**
     * 创建着色后的圆（不同透明度）
     */
    void cacheBitmap(int i) {
        // 系数，透明度计算调整系数
        float percent = i / (float) progressMax * 0.6F + 0.4F;
        synchronized (bitmapCache) {
            // An already cached level is left as is, so repeated calls build nothing twice.
            if (!bitmapCache.containsKey(i)) {
                // 创建一份拷贝
                Bitmap bitmap = Bitmap.createBitmap(circleBitmap);
                bitmap = tintBitmap(bitmap, percent);
                bitmapCache.put(i, bitmap);
            }
        }
    }

    /**
     * 结点列表循环更新每个结点，看是否需要添加、移除、或者重新动画
     */
    final void updateViews() {
        // Works on a snapshot of points, so setPoints replacing the list does not change the
        // loop's length mid-pass.
        visiblePoints.clear();
        visiblePoints.addAll(points);
        int len = visiblePoints.size();
        // A new marker object per pass; views tagged with it are the only ones kept by the removal
        // loop below.
        final Object tmpKey = new Object();
        for (int index = 0; index < len; index++) {
            HeatPoint point = (HeatPoint) visiblePoints.get(index);
            if (point.view == null) {
                Bitmap bitmap = getCachedBitmap(point);
                if (bitmap != null) {
                    // 重置位图
                    point.createView(context, bitmap);
                    addChildView(point.view);
                }
            }
            // Re-attaches a view that already exists but was detached, e.g. by an earlier removal
            // pass.
            if (point.view != null && point.view.getParent() == null) {
                addChildView(point.view);
            }
            if (null != point.view && point.needsAnimation()) {
                point.startAnimation();
                // Only views that start an animation in this pass get the current marker; any
                // other view, including one tagged in an earlier pass, fails the identity check
                // below and is removed.
                point.view.setTag(84159249, tmpKey);
            }
        }

        // remove views which needn't update
        int addedViewLen = addedViews.size();
        for (int i = 0; i < addedViewLen; i++) {
            View view = (View) addedViews.get(i);
            if (view.getTag(84159249) != tmpKey) {
                removeChildView(view);
                // Removal shifts later views down one slot, so the index and length both step
                // back; with [a,b,c] and b removed at i=1, c is checked next at i=1 with length 2.
                i--;
                addedViewLen--;
            }
        }
    }

    private void computeMaxValue() {
        maxValue = 0;
        // heatGroups must be set first; a null array throws here.
        int len = heatGroups.length;
        for (int i = 0; i < len; i++) {
            com.growingio.android.sdk.models.HeatMapItem[] samples = heatGroups[i].getItems();

            // 比较一组中所有节点的热力值，找到最大的热力值
            for (com.growingio.android.sdk.models.HeatMapItem sample : samples) {
                int value = sample.getValue();

                if (value > maxValue) {
                    // maxValue stays 0 if there are no items or none is positive, which toPercent
                    // handles.
                    maxValue = value;
                }
            }
        }
    }

    /**
     * 创建色彩块
     */
    final void createColorTable() {
        Bitmap colors = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colors);
        Paint paint = new Paint();
        // Gradient along the 256-pixel row: blue up to 25% (CLAMP fills below the first stop),
        // then green at 55%, yellow at 85%, red at the end, so index 0 is blue and 255 is red.
        Shader shader = new LinearGradient(0.0F, 0.0F, 256.0F, 1.0F,
                new int[]{0xFF0000FF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000},
                new float[]{0.25F, 0.55F, 0.85F, 1.0F},
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawLine(0.0F, 0.0F, 256.0F, 1.0F, paint);
        canvas.save(31);
        canvas.restore();
        colorTable = new int[256];
        // Copies the single pixel row into the array that tintBitmap indexes by alpha.
        colors.getPixels(colorTable, 0, 256, 0, 0, 256, 1);
    }

    /**
     * 创建圆
     */
    final void createCircleBitmap() {
        // Centered at (75,75) with radius 75: fully opaque up to 15% of the radius, fading to
        // transparent at the edge; only the alpha matters, since tintBitmap replaces the RGB.
        RadialGradient shader = new RadialGradient(center,
                center,
                center,
                new int[]{0xFF000000, 0xFF000000, 0x00000000},
                new float[]{0.0F, 0.15F, 1.0F},
                Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        RectF rect = new RectF(0.0F, 0.0F, 1.0F * bitmapSize, 1.0F * bitmapSize);
        circleBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        new Canvas(circleBitmap).drawOval(rect, paint);
    }

    /**
     * 显示热图
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 设置节点数据
     *
     * @param list 节点数据
     */
    public void setPoints(ArrayList list) {
        points.clear();
        points.addAll(list);
    }

    public void setData(com.growingio.android.sdk.models.HeatMapData[] groups) {
        heatGroups = groups;
        // The maximum is taken before the empty check, so an empty array leaves maxValue at 0 and
        // shows a notice.
        computeMaxValue();

        if (groups.length == 0) {
            Toast.makeText(CollectionManager.getInstance().getContext(), "当前页面尚无热图数据", Toast.LENGTH_SHORT).show();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void clear() {
        // An empty array rather than null, so a later computeMaxValue still loops without
        // throwing.
        heatGroups = new com.growingio.android.sdk.models.HeatMapData[0];
        points.clear();
    }

}
