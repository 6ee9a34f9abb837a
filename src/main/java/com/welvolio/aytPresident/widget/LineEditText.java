/*
 * EditText that, after its normal drawing, paints a thin white line along its bottom edge.
 */
package com.welvolio.aytPresident.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class LineEditText extends EditText {
	private Paint mPaint;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas is shifted by the scroll position, so adding scrollX and scrollY keeps the
		// line on the visible bottom row, height - 1, even when the text scrolls.
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		canvas.drawLine(scrollX, scrollY + getHeight() - 1, scrollX + getWidth() - 1,
				scrollY + getHeight() - 1, mPaint);
	}
}
