package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the admissions screen. Pages can be swiped or picked with the radio buttons above
 * it; the screen keeps both in step through onPageSelected and onCheckedChanged.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
