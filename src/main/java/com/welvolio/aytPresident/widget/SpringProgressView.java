/*
 * Draws a rounded grey track with a blue fill over it, sized from maxCount and currentCount; each
 * setter triggers a redraw.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left to currentCount / maxCount of its width.
 */
public class SpringProgressView extends View {
	private float maxCount = 100;
	private float currentCount;
	private final Paint mBackPaint;
	private final Paint mFillPaint;
	private final RectF mRect = new RectF();

	public SpringProgressView(Context context) {
		this(context, null);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackPaint.setColor(Color.parseColor("#e5e5e5"));
		mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFillPaint.setColor(Color.parseColor("#4fafed"));
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = (int) (8 * getResources().getDisplayMetrics().density + 0.5f)
				+ getPaddingTop() + getPaddingBottom();
		// The width is whatever size the parent offers, in any measure mode; the height defaults
		// to 8dp plus padding.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(defaultHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		// A corner radius of half the height gives the track round ends.
		float corner = (bottom - top) / 2f;
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, corner, corner, mBackPaint);
		// A non-positive max or count draws only the track, so the ratio below never divides by
		// zero.
		if (maxCount <= 0 || currentCount <= 0) {
			return;
		}
		// Counts over max fill the whole width; 25 of 100 on a 200 px track fills 50 px.
		float ratio = Math.min(currentCount / maxCount, 1f);
		mRect.set(left, top, left + (right - left) * ratio, bottom);
		canvas.drawRoundRect(mRect, corner, corner, mFillPaint);
	}
}
