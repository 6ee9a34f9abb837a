/*
 * Gathers static helpers that reach the application Context from BaseApplication, post work to the
 * main Looper and show short Toasts from any thread. They also convert dip to pixels and adjust
 * the status bar. The Toast path checks the current Looper and posts to a main-thread Handler only
 * when called from another thread. The status bar methods change window flags and return early
 * below the API level they need.
 */
package com.welvolio.aytPresident.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.application.BaseApplication;

/**
 * 与界面相关的工具类：全局Context、资源、主线程执行、Toast和状态栏
 */
public class UIUtils {

	public static Context getContext() {
		return BaseApplication.getApplication();
	}

	/** 主线程的Handler */
	public static Handler getHandler() {
		// Creates a new Handler on each call. All of them share the main Looper's queue, so posts
		// keep their order.
		return new Handler(Looper.getMainLooper());
	}

	public static boolean isRunInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** 把任务交给主线程执行（总是post，调用后立即返回） */
	public static void runInMainThread(Runnable runnable) {
		// Even on the main thread, the runnable runs later, after the current message finishes,
		// and never inline.
		getHandler().post(runnable);
	}

	public static String getString(int resId) {
		return getContext().getResources().getString(resId);
	}

	/** 用全局Context填充布局 */
	public static View inflate(int resId) {
		return View.inflate(getContext(), resId, null);
	}

	/** dip转换px */
	public static int dip2px(float dip) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 1 dip at density 1.5 gives
		// 2.0 and so 2, where plain truncation would give 1.
		return (int) (dip * scale + 0.5f);
	}

	/** 可以在任意线程调用的Toast */
	public static void showToastSafe(final String str) {
		if (isRunInMainThread()) {
			showNormalToast(str);
		} else {
			runInMainThread(new Runnable() {
				@Override
				public void run() {
					showNormalToast(str);
				}
			});
		}
	}

	/** 在主线程调用的Toast */
	public static void showNormalToast(String str) {
		Context context = getContext();
		if (context != null) {
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 沉浸式状态栏：状态栏透明，内容区通过fitsSystemWindows留出状态栏的高度
	 */
	public static void setWindStatusBarGone(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The layout flags let content extend under the
			// bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Acts only when a content view exists, so it must be called after setContentView. Without
		// a child, fitsSystemWindows is never set and content can sit under the status bar.
		if (content != null && content.getChildCount() > 0) {
			View root = content.getChildAt(0);
			root.setFitsSystemWindows(true);
			// Makes the already attached view recompute its insets padding under the new flag.
			ViewCompat.requestApplyInsets(root);
		}
	}

	/** 状态栏设置为指定颜色 */
	public static void setWindowColor(Activity activity, int colorResId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
	}

	/** 状态栏设置为标题栏的颜色 */
	public static void setWindowStatusColor(Activity activity) {
		setWindowColor(activity, R.color.head_bgColor);
	}
}
