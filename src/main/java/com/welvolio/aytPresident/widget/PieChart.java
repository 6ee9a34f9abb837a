package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pie of values drawn as a ring: slices start at the top and run clockwise in the order of the
 * values, each in the colour of the same index. The ring lies between centerRadius and radius
 * (pixels); with no centre radius it is a full pie. A tap on a slice reports its index.
 */
public class PieChart extends View {
	private float radius;
	private float centerRadius;
	private float[] values;
	private int[] colors;
	private OnItemClickListener listener;
	private final Paint mPaint;
	private final RectF mOval = new RectF();

	public interface OnItemClickListener {
		void click(int position);
	}

	public PieChart(Context context) {
		this(context, null);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setCenterRadius(int centerRadius) {
		this.centerRadius = centerRadius;
		invalidate();
	}

	/**
	 * @param values the slice sizes; negative values count as 0
	 * @param colors one colour string per value, in Color.parseColor form ("#AARRGGBB")
	 */
	public void initSrc(float[] values, String[] colors, OnItemClickListener listener) {
		this.values = values;
		this.colors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			this.colors[i] = Color.parseColor(colors[i]);
		}
		this.listener = listener;
		invalidate();
	}

	private float outerRadius() {
		float available = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		if (radius > 0 && (radius <= available || available <= 0)) {
			return radius;
		}
		return Math.max(available, 0);
	}

	private float total() {
		float total = 0;
		if (values != null) {
			for (float v : values) {
				if (v > 0) {
					total += v;
				}
			}
		}
		return total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) Math.ceil(2 * radius);
		if (size <= 0) {
			size = (int) (100 * getResources().getDisplayMetrics().density + 0.5f);
		}
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float outer = outerRadius();
		float inner = Math.max(0, Math.min(centerRadius, outer));
		if (outer <= 0 || outer == inner) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// A stroke as wide as the ring, along the circle halfway between its edges.
		float mid = (outer + inner) / 2f;
		mPaint.setStrokeWidth(outer - inner);
		mOval.set(cx - mid, cy - mid, cx + mid, cy + mid);

		float total = total();
		if (total <= 0) {
			mPaint.setColor(Color.parseColor("#dfdfdf"));
			canvas.drawCircle(cx, cy, mid, mPaint);
			return;
		}
		float start = -90;
		for (int i = 0; i < values.length; i++) {
			if (values[i] <= 0) {
				continue;
			}
			float sweep = 360f * values[i] / total;
			mPaint.setColor(colors != null && i < colors.length ? colors[i] : Color.GRAY);
			canvas.drawArc(mOval, start, sweep, false, mPaint);
			start += sweep;
		}
	}

	/**
	 * The index of the slice under (x, y), or -1 when the point is off the ring.
	 */
	private int sliceAt(float x, float y) {
		float total = total();
		float outer = outerRadius();
		if (total <= 0 || outer <= 0) {
			return -1;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		double distance = Math.hypot(x - cx, y - cy);
		if (distance > outer || distance < Math.min(centerRadius, outer)) {
			return -1;
		}
		// Degrees clockwise from the top, 0 to 360.
		double angle = Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90;
		if (angle < 0) {
			angle += 360;
		}
		float start = 0;
		int last = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i] <= 0) {
				continue;
			}
			last = i;
			start += 360f * values[i] / total;
			if (angle < start) {
				return i;
			}
		}
		return last;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return sliceAt(event.getX(), event.getY()) >= 0;
		case MotionEvent.ACTION_UP:
			int position = sliceAt(event.getX(), event.getY());
			if (position >= 0) {
				performClick();
				listener.click(position);
			}
			return true;
		default:
			return true;
		}
	}
}
