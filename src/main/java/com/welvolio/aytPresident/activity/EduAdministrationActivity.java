/*
 * Hosts two tabs in a RadioGroup and swaps the fragment inside fl_container on each selection: the
 * attendance tab gets an AttendanceFragment and the arrears tab gets an ArearageFragment. onCreate
 * runs initUI, setListener and initData in that order. setListener must assign fm before checking
 * the attendance button, because check calls onCheckedChanged straight away, and that callback
 * uses fm to place the first fragment.
 */
package com.welvolio.aytPresident.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.ArearageFragment;
import com.welvolio.aytPresident.fragment.AttendanceFragment;

/**
 * 教务管理里面的界面
 */
public class EduAdministrationActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView backButton; //返回按钮
	private TextView titleText; // 标题
	private RadioGroup rg_button; //点击按钮组
	private RadioButton rb_attendance; //出勤按钮
	/**
	 * Assigned in setListener before the default tab is checked; each tab change opens a new
	 * transaction in ft.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化UI
		initUI();
		// 点击事件
		setListener();
		//初始化数据
		initData();
	}

	/**
	 * 初始化UI
	 */
	protected void initUI() {
		setContentView(R.layout.act_eduadministration);
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		rg_button = (RadioGroup) findViewById(R.id.rg_button);
		rb_attendance = (RadioButton) findViewById(R.id.rb_attendance);
	}

	/**
	 * 设置点击事件
	 */
	protected void setListener() {
		backButton.setOnClickListener(this);
		// The listener must be registered before the default check, or the first fragment would
		// never be placed.
		rg_button.setOnCheckedChangeListener(this);
		//初始化Fragment
		fm = getSupportFragmentManager();

		//为“出勤”按钮设置默认的选中状态
		rg_button.check(R.id.rb_attendance);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		titleText.setText("教务");

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		// Each selection builds a new fragment instance, so going back to a tab recreates it
		// instead of reusing the earlier one.
		Fragment fragment = null;
		switch (checkedId) {
			case R.id.rb_attendance:
				fragment = new AttendanceFragment();
				break;
			case R.id.rb_arearage:
				fragment= new ArearageFragment();
				break;

			default:
				break;
		}
		ft = fm.beginTransaction();
		// replace removes whatever fragment is in fl_container, so only one tab's content is ever
		// shown.
		ft.replace(R.id.fl_container, fragment);
		// The transaction is not added to the back stack, so the system back key leaves the
		// activity instead of returning to the previous tab.
		ft.commit();
	}
}
