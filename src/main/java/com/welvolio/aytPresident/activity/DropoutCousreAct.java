/*
 * Shows a list screen with a back button, and the list adapter always reports twenty rows. Each
 * row is a freshly inflated item_apply view with no data bound to it. setListener uses mIbBack, so
 * it only works after initUI has assigned it.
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

public class DropoutCousreAct extends BaseAct{
	private ImageButton mIbBack; //标题栏返回按钮
	private TextView mTvTitle;
	private ListView mLvContainer; //界面主ListView容器
	@Override
	protected void init() {

	}

	@Override
	protected void initUI() {
		setContentView(R.layout.act_common_admissisoms);
		mIbBack = (ImageButton) findViewById(R.id.title_bar_ib_back);
		mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
		// The title is a fixed literal, and nothing is read from the intent.
		mTvTitle.setText("待上个页面传值");
		mLvContainer = (ListView) findViewById(R.id.common_lv_container);
		MAdapter mAdapter = new MAdapter();
		mLvContainer.setAdapter(mAdapter);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.title_bar_ib_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void setListener() {
		mIbBack.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}
	class MAdapter  extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is always 20, whatever data exists.
			return 20;
		}

		@Override
		public Object getItem(int position) {
			// Every row returns a null item and an id of 0, so callers cannot tell rows apart by
			// item or id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// recycled.
			convertView = UIUtils.inflate(R.layout.item_apply);
			return convertView;
		}
	}
}
