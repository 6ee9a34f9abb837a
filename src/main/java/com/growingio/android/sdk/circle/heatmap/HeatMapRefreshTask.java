/*
 * Repeatedly calls the heat map view's updateViews while the view is attached to a window,
 * scheduling itself through ThreadUtils every refreshDelay milliseconds. Attaching to a window
 * restarts the loop and detaching cancels the pending run. Each reschedule first removes any
 * queued copy, so at most one run is pending at a time.
 */
package com.growingio.android.sdk.circle.heatmap;

import android.view.View;

import com.growingio.android.sdk.utils.ThreadUtils;

/**
 * 刷新任务，主线程执行：每一轮更新热图的结点图层。热图在窗口上时每隔 refreshDelay 毫秒刷新一次，
 * 离开窗口后停止，重新加入窗口时再开始。
 */
class HeatMapRefreshTask implements Runnable, View.OnAttachStateChangeListener {

    private static final int refreshDelay = 15;// 刷新间隔
    final HeatMapView view;

    HeatMapRefreshTask(HeatMapView v) {
        view = v;
        // The constructor posts nothing; the loop begins only from onViewAttachedToWindow, or from
        // run being called some other way.
        v.addOnAttachStateChangeListener(this);
    }

    @Override
    public void run() {
        // 为每个已缓存位图的结点添加图层，移除已不在结点列表中的图层
        view.updateViews();
        // 同一时刻只保留一个待执行的刷新
        ThreadUtils.removeCallbacks(this);
        // A null window token means the view has left its window, so the loop ends here instead of
        // posting again.
        if (view.getWindowToken() != null) {
            ThreadUtils.postDelayed(this, refreshDelay);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ThreadUtils.removeCallbacks(this);
        ThreadUtils.postDelayed(this, refreshDelay);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ThreadUtils.removeCallbacks(this);
    }
}
