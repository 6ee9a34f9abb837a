/*
 * Three-tab screen for consultations, sign-ups and departures, shown through a ViewPager and a
 * RadioGroup that stay in step. Checking a radio button moves the pager to that page; selecting a
 * page checks the matching button and calls show() on that page's fragment. The adapter makes a
 * new fragment per position from 0 to 2.
 */
package com.welvolio.aytPresident.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.fragment.BaseFra;
import com.welvolio.aytPresident.fragment.ContsultFragment;
import com.welvolio.aytPresident.fragment.LeaveFragment;
import com.welvolio.aytPresident.fragment.SignUpFragment;
import com.welvolio.aytPresident.widget.MyViewPager;

/**
 * 人员流动
 */
public class AdmissonsAct extends BaseAct implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private MyViewPager pager;
	private ImageView mIvBack;
	private RadioGroup mRbContainer;
	private RadioButton admissions_rb_counsel, admissions_rb_apply,
			admissions_rb_dropout;
	private TextView titleText;
	private Handler mHandler;

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initUI() {
		setContentView(R.layout.act_admissons);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("人员流动");
		mRbContainer = (RadioGroup) findViewById(R.id.admissions_rg_container);
		admissions_rb_counsel = (RadioButton) findViewById(R.id.admissions_rb_counsel);
		admissions_rb_apply = (RadioButton) findViewById(R.id.admissions_rb_apply);
		admissions_rb_dropout = (RadioButton) findViewById(R.id.admissions_rb_dropout);
		mIvBack = (ImageView) findViewById(R.id.backButton);
		pager = (MyViewPager) findViewById(R.id.admissions_pager);
		AdmissionsViewPagerAdapter admissionsVPAdapter = new AdmissionsViewPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(admissionsVPAdapter);
		pager.setOnPageChangeListener(this);
		// Checked before the listener is attached, so this default check does not reach
		// onCheckedChanged and the pager stays on page 0.
		mRbContainer.check(R.id.admissions_rb_counsel);// 默认选中第一个页面
		mRbContainer.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// show() is called on the fragment instance the adapter holds for this position.
		BaseFra baseFra = (BaseFra) ((FragmentStatePagerAdapter) pager.getAdapter())
				.instantiateItem(pager, position);
		// The cast requires each of the three fragments to extend BaseFra, or a page swipe throws.
		baseFra.show();
		switch (position) {
		case 0:// 咨询
			// Checking the button fires onCheckedChanged, which asks the pager for the page it
			// already shows, so the two listeners do not loop.
			mRbContainer.check(R.id.admissions_rb_counsel);
			chargeRbColor(0);
			break;
		case 1:// 报名
			mRbContainer.check(R.id.admissions_rb_apply);
			chargeRbColor(1);
			break;
		case 2:// 离校
			mRbContainer.check(R.id.admissions_rb_dropout);
			chargeRbColor(2);
			break;

		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		}
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	class AdmissionsViewPagerAdapter extends FragmentStatePagerAdapter {

		public AdmissionsViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 gets a LeaveFragment; getCount keeps positions within
			// 0..2.
			Fragment fra = null;
			if (position == 0) {
				// 咨询
				fra = new ContsultFragment();
			} else if (position == 1) {
				// 报名
				fra = new SignUpFragment();
			} else {
				// 离园
				fra = new LeaveFragment();
			}
			return fra;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	private void chargeRbColor(int i) {

	}

	// 监听RadioButton点击状态改变，切换相应的内容页面PAGER
	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkId) {
		VdsAgent.onCheckedChanged(this, group, checkId);
		// Ids of other buttons are ignored, leaving the page unchanged.
		switch (checkId) {
		case R.id.admissions_rb_counsel:// 咨询
			pager.setCurrentItem(0);
			break;
		case R.id.admissions_rb_apply:// 报名
			pager.setCurrentItem(1);
			break;
		case R.id.admissions_rb_dropout:// 离校
			pager.setCurrentItem(2);
			break;
		}
	}
}
