package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar: a row of weekday names over a grid of the shown month's days, Sunday first.
 * A tap picks a day. In single mode each tap picks one day and reports it as both start and end.
 * In select-more mode the first tap sets the start of a range and the second its end (the two are
 * put in order), and only then is the listener called. Picked days are drawn highlighted.
 */
public class CalendarView extends View {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int ROWS = 6;

	private final Calendar shownMonth = Calendar.getInstance();
	private Date selectedStartDate;
	private Date selectedEndDate;
	private Date downDate;
	private boolean selectMore;
	/** True after the first tap of a range, until the second. */
	private boolean waitingForEnd;
	private OnItemClickListener onItemClickListener;

	private final Paint mTextPaint;
	private final Paint mFillPaint;
	private final RectF mCell = new RectF();
	private final int colorText = Color.parseColor("#333333");
	private final int colorWeek = Color.parseColor("#868686");
	private final int colorToday = Color.parseColor("#4fafed");
	private final int colorSelected = Color.parseColor("#4fafed");
	private final int colorRange = Color.parseColor("#cfe8fa");

	public interface OnItemClickListener {
		/**
		 * @param selectedStartDate first day of the pick (00:00)
		 * @param selectedEndDate   last day of the pick (00:00), not before the start
		 * @param downDate          the day the finger went down on
		 */
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearTime(shownMonth);
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
		waitingForEnd = false;
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Shows the month before and returns its first day as "yyyy-MM-dd".
	 */
	public String clickLeftMonth() {
		shownMonth.add(Calendar.MONTH, -1);
		invalidate();
		return formatShownMonth();
	}

	/**
	 * Shows the month after and returns its first day as "yyyy-MM-dd".
	 */
	public String clickRightMonth() {
		shownMonth.add(Calendar.MONTH, 1);
		invalidate();
		return formatShownMonth();
	}

	private String formatShownMonth() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(shownMonth.getTime());
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/** Empty cells before day 1 in the first row (0 when the month starts on a Sunday). */
	private int firstOffset() {
		return shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
	}

	private float headerHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (ROWS + 0.7f) * 0.7f;
	}

	private float rowHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (ROWS + 0.7f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
		// Rows three quarters as tall as a cell is wide, and a header 0.7 of a row.
		float row = (width - getPaddingLeft() - getPaddingRight()) / 7f * 0.75f;
		int height = (int) (row * (ROWS + 0.7f)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = cellWidth();
		float rowH = rowHeight();
		float headerH = headerHeight();
		if (cellW <= 0 || rowH <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float textOffset = -(fm.ascent + fm.descent) / 2f;

		mTextPaint.setColor(colorWeek);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], left + cellW * (i + 0.5f), top + headerH / 2f + textOffset, mTextPaint);
		}

		Calendar today = Calendar.getInstance();
		clearTime(today);
		Date start = selectedStartDate;
		Date end = waitingForEnd ? selectedStartDate : selectedEndDate;
		Calendar day = (Calendar) shownMonth.clone();
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		int offset = firstOffset();
		float circle = Math.min(cellW, rowH) * 0.45f;
		for (int d = 1; d <= days; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			int index = offset + d - 1;
			float cx = left + cellW * (index % 7 + 0.5f);
			float cy = top + headerH + rowH * (index / 7 + 0.5f);
			Date date = day.getTime();
			boolean isEdge = start != null && (date.equals(start) || (end != null && date.equals(end)));
			boolean inRange = start != null && end != null && !date.before(start) && !date.after(end);
			if (inRange && !isEdge) {
				mFillPaint.setColor(colorRange);
				mCell.set(cx - cellW / 2f, cy - circle, cx + cellW / 2f, cy + circle);
				canvas.drawRect(mCell, mFillPaint);
			}
			if (isEdge) {
				mFillPaint.setColor(colorSelected);
				canvas.drawCircle(cx, cy, circle, mFillPaint);
				mTextPaint.setColor(Color.WHITE);
			} else if (date.equals(today.getTime())) {
				mTextPaint.setColor(colorToday);
			} else {
				mTextPaint.setColor(colorText);
			}
			canvas.drawText(String.valueOf(d), cx, cy + textOffset, mTextPaint);
		}
	}

	/** The day of the shown month under (x, y), or null off the days. */
	private Date dateAt(float x, float y) {
		float cellW = cellWidth();
		float rowH = rowHeight();
		if (cellW <= 0 || rowH <= 0) {
			return null;
		}
		float gx = x - getPaddingLeft();
		float gy = y - getPaddingTop() - headerHeight();
		if (gx < 0 || gy < 0) {
			return null;
		}
		int col = (int) (gx / cellW);
		int row = (int) (gy / rowH);
		if (col > 6 || row >= ROWS) {
			return null;
		}
		int d = row * 7 + col - firstOffset() + 1;
		if (d < 1 || d > shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return null;
		}
		Calendar c = (Calendar) shownMonth.clone();
		c.set(Calendar.DAY_OF_MONTH, d);
		return c.getTime();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downDate = dateAt(event.getX(), event.getY());
			return downDate != null;
		case MotionEvent.ACTION_UP:
			Date upDate = dateAt(event.getX(), event.getY());
			if (downDate != null && downDate.equals(upDate)) {
				select(downDate);
			}
			return true;
		default:
			return true;
		}
	}

	private void select(Date date) {
		if (!selectMore) {
			selectedStartDate = date;
			selectedEndDate = date;
			waitingForEnd = false;
		} else if (!waitingForEnd) {
			selectedStartDate = date;
			selectedEndDate = null;
			waitingForEnd = true;
			invalidate();
			return;
		} else {
			if (date.before(selectedStartDate)) {
				selectedEndDate = selectedStartDate;
				selectedStartDate = date;
			} else {
				selectedEndDate = date;
			}
			waitingForEnd = false;
		}
		invalidate();
		if (onItemClickListener != null) {
			onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, date);
		}
	}
}
