/*
 * Detaches a view from its parent; a null view, or a parent that is not a ViewGroup, is left
 * alone.
 */
package com.welvolio.aytPresident.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View相关工具
 */
public class ViewUtils {

	/** 把View从它的父控件中移除，以便重新添加到别的容器 */
	public static void removeSelfFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}
}
