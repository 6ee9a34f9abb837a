/*
 * Holds one heat map point, made of its centre coordinates and value, together with the image
 * layer that draws it. createView builds an ImageView whose FrameLayout margins centre the bitmap
 * on the point, and it clears the animation flag. startAnimation then fades that layer in only
 * once per created layer. needsAnimation reports whether a layer exists yet.
 */
package com.growingio.android.sdk.circle.heatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 热图上的一个结点：屏幕坐标（圆心）与热力值，以及显示它的图层。
 */
public class HeatPoint {

    private static final long fadeInDuration = 300;// 淡入动画时长

    final int x;// 圆心横坐标
    final int y;// 圆心纵坐标
    final int value;// 热力值
    View view;// 显示结点的图层，createView 之前为 null
    private boolean animated;// 淡入动画是否已开始

    public HeatPoint(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    /**
     * 用着色后的圆创建图层，圆心放在结点坐标上
     */
    void createView(Context context, Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 40x40 bitmap for the point (100, 60) gets leftMargin 80 and topMargin 40, so
        // the bitmap's centre lands on the point.
        params.leftMargin = x - bitmap.getWidth() / 2;
        params.topMargin = y - bitmap.getHeight() / 2;
        image.setLayoutParams(params);
        view = image;
        // A newly created layer has not faded in yet, so the next startAnimation call animates it
        // even if an earlier layer was already shown.
        animated = false;
    }

    /**
     * 有图层的结点每一轮刷新都参与动画（第一次淡入，之后保持显示）
     */
    boolean needsAnimation() {
        return view != null;
    }

    /**
     * 第一次调用时让图层淡入，之后的调用不再重复动画
     */
    void startAnimation() {
        // Does nothing when there is no layer yet, or when the fade has already started, so
        // repeated refresh rounds do not restart the animation.
        if (view == null || animated) {
            return;
        }
        animated = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(fadeInDuration);
        view.startAnimation(fadeIn);
    }
}
