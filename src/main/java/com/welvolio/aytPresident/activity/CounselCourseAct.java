/*
 * Shows a title-bar screen with a back button that finishes the activity, above a list of 20
 * counsel-course rows. The rows come from the inner MAdapter, which has no data source. Its row
 * count is fixed, and each row is inflated from one layout with nothing bound to it, so every row
 * looks the same.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.UIUtils;

public class CounselCourseAct extends BaseAct{
	private ListView mLvContainer;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	@Override
	protected void initUI() {
		setContentView(R.layout.act_common_admissisoms);
		mIbBack=(ImageButton)findViewById(R.id.title_bar_ib_back);
		mTvTitle=(TextView)findViewById(R.id.title_bar_tv_title);
		mTvTitle.setText("待上个页面传值");
		mLvContainer=(ListView)findViewById(R.id.common_lv_container);
		mLvContainer.setAdapter(new MAdapter());
	}

	@Override
	protected void setListener() {
		mIbBack.setOnClickListener(this);
	}

	@Override
	protected void init() {}

	@Override
	protected void initData() {}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is reported to VdsAgent first; after that, only the back button's id has any
		// effect.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_bar_ib_back:
			finish();
			break;
		}
	}
	
	
	/**
	 * Every position gets a null item and id 0, so rows cannot be told apart by item or id.
	 */
	class MAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new view is inflated on every call and convertView is not reused.
			return UIUtils.inflate(R.layout.item_counsel_course);
		}
		
	}
}
