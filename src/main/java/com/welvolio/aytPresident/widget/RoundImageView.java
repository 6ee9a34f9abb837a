package com.welvolio.aytPresident.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to the largest circle that fits inside its padding.
 * Pictures are cropped to fill that circle unless the layout asks for another scale type.
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
	private final Paint mClearPaint;
	private final Path mOutside = new Path();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FIT_CENTER is ImageView's default, so it means the layout set no scale type.
		if (getScaleType() == ScaleType.FIT_CENTER) {
			setScaleType(ScaleType.CENTER_CROP);
		}
		mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mOutside.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = w - getPaddingRight();
		float bottom = h - getPaddingBottom();
		float radius = Math.min(right - left, bottom - top) / 2f;
		if (radius <= 0) {
			return;
		}
		int save = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		mOutside.reset();
		mOutside.addCircle((left + right) / 2f, (top + bottom) / 2f, radius, Path.Direction.CW);
		// The path is filled outside the circle, and CLEAR makes those pixels transparent.
		canvas.drawPath(mOutside, mClearPaint);
		canvas.restoreToCount(save);
	}
}
