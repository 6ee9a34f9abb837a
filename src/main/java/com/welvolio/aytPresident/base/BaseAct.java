/*
 * A base activity that fixes the setup order and owns one lazily created progress dialog.
 * Subclasses can rely on init running before initUI, initUI before setListener, and setListener
 * before initData. As a result, views exist by the time listeners attach and data starts loading.
 */
package com.welvolio.aytPresident.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welvolio.aytPresident.R;

/**
 * Activity基类：onCreate依次调用 init、initUI、setListener、initData；
 * 提供一个"请稍候"的进度对话框（showDialog / dismissDialog）
 */
public abstract class BaseAct extends FragmentActivity implements View.OnClickListener {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initUI();
		setListener();
		initData();
	}

	/** 初始化变量、读取Intent等 */
	protected abstract void init();

	/** 设置布局、查找控件 */
	protected abstract void initUI();

	/** 设置监听 */
	protected abstract void setListener();

	/** 加载数据 */
	protected abstract void initData();

	/** 显示进度对话框（已显示或界面正在关闭时不做任何事） */
	public void showDialog() {
		// A finishing activity gets no dialog, so no window is attached to an activity that is
		// closing.
		if (isFinishing()) {
			return;
		}
		// The dialog is created once; later calls only show it again.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
			// Touching outside does not close it. The back key can still cancel it, because
			// setCancelable is left at its default.
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** 关闭进度对话框（没有显示时不做任何事） */
	public void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is destroyed, so its window is not left
		// attached to the activity.
		dismissDialog();
		super.onDestroy();
	}
}
