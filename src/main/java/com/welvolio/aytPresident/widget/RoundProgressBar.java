/*
 * Draws a grey ring with a coloured arc over it, taking colours and stroke width from the
 * RoundProgressBar styleable attributes. The setters clamp negatives to 0 under the view's lock.
 * onDraw copies max and progress under the same lock, so it draws one consistent pair.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvolio.aytPresident.R;

/**
 * A ring filled clockwise from the top to progress / max. setMax and setProgress may be called
 * from any thread; the view redraws through postInvalidate.
 */
public class RoundProgressBar extends View {
	private int max = 100;
	private int progress;
	private final Paint mRoundPaint;
	private final Paint mProgressPaint;
	private final float mRoundWidth;
	private final RectF mOval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		int roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#dfdfdf"));
		int progressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#4fafed"));
		// The stroke defaults to 6dp, which is 12 px at density 2.
		mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth,
				6 * getResources().getDisplayMetrics().density);
		a.recycle();

		mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRoundPaint.setStyle(Paint.Style.STROKE);
		mRoundPaint.setStrokeWidth(mRoundWidth);
		mRoundPaint.setColor(roundColor);
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mRoundWidth);
		mProgressPaint.setColor(progressColor);
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			max = 0;
		}
		this.max = max;
		postInvalidate();
	}

	/**
	 * Values above max are kept but drawn as a full ring.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view asks for 80dp plus padding when the parent leaves the size open.
		int size = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int max;
		int progress;
		synchronized (this) {
			max = this.max;
			progress = this.progress;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Half the stroke is taken off so the stroke's outer edge stays inside the padding. An
		// 80dp view at density 2 (160 px) with a 12 px stroke gives radius 74.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mRoundWidth / 2f;
		if (radius <= 0) {
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, mRoundPaint);
		// A zero max or zero progress draws only the empty ring, which also keeps the division
		// below from dividing by zero.
		if (max > 0 && progress > 0) {
			// Progress is capped at max; 30 of 120 sweeps 90 degrees clockwise from the top (-90).
			float sweep = 360f * Math.min(progress, max) / max;
			canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
		}
	}
}
