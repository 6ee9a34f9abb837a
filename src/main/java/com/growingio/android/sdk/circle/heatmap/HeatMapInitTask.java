/*
 * Builds the heat map's color table and base circle, then caches a tinted circle for each percent
 * 0 to 100; cacheBitmap reads both, so this order is required.
 */
package com.growingio.android.sdk.circle.heatmap;

/**
 * 初始化热力图相关所需的资源，子线程执行
 */
class HeatMapInitTask implements Runnable {
    final HeatMapView view;

    HeatMapInitTask(HeatMapView v) {
        view = v;
    }

    @Override
    public void run() {
        view.createColorTable();
        view.createCircleBitmap();
        // 0 - 100 总共有101的透明度渐变
        for (int i = 0; i <= 100; i++) {
            view.cacheBitmap(i);
        }
    }
}
