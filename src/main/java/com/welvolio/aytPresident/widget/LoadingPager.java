/*
 * Shows one of four views in a FrameLayout according to a state field: loading, error, empty or
 * loaded content. init inflates and stacks the three fixed views. show() sets the state to loading
 * and runs the subclass's load() on the long thread pool. TaskRunnable posts the returned
 * LoadState back to the main thread, which stores it and refreshes visibility. The loaded view
 * comes from createLoadedView only on the first success. load() runs on a pool thread, so it must
 * not touch views.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.manager.ThreadManager;
import com.welvolio.aytPresident.utils.UIUtils;

public abstract class LoadingPager extends FrameLayout {
	/**
	 * UNLOADED and LOADING both show the loading view; load() can only report ERROR, EMPTY or
	 * SUCCEED through LoadState.
	 */
	private static final int STATE_UNLOADED = 1;
	private static final int STATE_LOADING = 2;
	private static final int STATE_ERROR = 3;
	private static final int STATE_EMPTY = 4;
	private static final int STATE_SUCCEED = 5;
	private int mState;
	private View mLoadingView;
	private View mErrorView;
	private View mEmptyView;
	private View mSucceedView;

	public LoadingPager(Context context) {
		super(context);
		init();
	}

	public LoadingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mState = STATE_UNLOADED;
		mLoadingView = createView(R.layout.loading_pager_loading);
		if (mLoadingView != null) {
			LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(mLoadingView, layoutParams);
		}

		mErrorView = createView(R.layout.loading_pager_error);
		if (mErrorView != null) {
			LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(mErrorView, layoutParams);
		}

		mEmptyView = createView(R.layout.loading_pager_empty);
		if (mEmptyView != null) {
			LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(mEmptyView, layoutParams);
		}

		showSafePagerView();
	}

	private void showSafePagerView() {
		UIUtils.runInMainThread(new Runnable() {
			@Override
			public void run() {
				showPagerView();
			}
		});
	}

	private void showPagerView() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility((mState == STATE_UNLOADED || mState == STATE_LOADING) ? View.VISIBLE
					: View.INVISIBLE);
		}

		if (mEmptyView != null) {
			mEmptyView.setVisibility((mState == STATE_EMPTY) ? View.VISIBLE : View.INVISIBLE);
		}

		if (mErrorView != null) {
			mErrorView.setVisibility((mState == STATE_ERROR) ? View.VISIBLE : View.INVISIBLE);
		}

		// The loaded view is built once, on the first SUCCEED, and added last so it sits above the
		// fixed views; later refreshes only toggle its visibility.
		if (mState == STATE_SUCCEED && mSucceedView == null) {
			mSucceedView = createLoadedView();
			LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(mSucceedView, layoutParams);
		}
		if (mSucceedView != null) {
			mSucceedView.setVisibility((mState == STATE_SUCCEED) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void show() {
		// Resetting ERROR and EMPTY to UNLOADED lets a later show() retry; in SUCCEED the pager is
		// never reloaded by show().
		if (mState == STATE_ERROR || mState == STATE_EMPTY) {
			mState = STATE_UNLOADED;
		}
		if (mState == STATE_UNLOADED) {
			// While the load runs, mState reads LOADING. That blocks a second load and keeps the
			// loading view up until the result arrives.
			mState = STATE_LOADING;
			// show() does not refresh visibility here, so on a retry the error or empty view stays
			// on screen until the result is posted.
			TaskRunnable task = new TaskRunnable();
			ThreadManager.getLongPool().execute(task);
		}
	}

	class TaskRunnable implements Runnable {
		@Override
		public void run() {
			// load() runs on the pool thread; only the state change and view refresh are posted to
			// the main thread. A null result would throw at getState on the main thread.
			final LoadState loadState = load();
			UIUtils.runInMainThread(new Runnable() {
				@Override
				public void run() {
					mState = loadState.getState();
					showPagerView();
				}
			});
		}
	}

	private View createView(int layoutId) {
		return UIUtils.inflate(layoutId);
	}

	private View createLoadingView() {
		return UIUtils.inflate(R.layout.loading_pager_loading);
	}

	public abstract View createLoadedView();

	public abstract LoadState load();

	public enum LoadState {
		ERROR(STATE_ERROR),
		EMPTY(STATE_EMPTY),
		SUCCEED(STATE_SUCCEED);

		int state;

		LoadState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

}
