/*
 * Static explanation screen: it shows the authority_explain layout with a title and a back button
 * that closes the activity, and loads no data.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.UIUtils;

public class AuthorityExplainAct extends BaseAct{

	private ImageView backButton;
	private TextView titleText;

	@Override
	protected void init() {
		setContentView(R.layout.authority_explain);
		//沉浸式状态栏
		UIUtils.setWindStatusBarGone(this);
	}

	@Override
	protected void initUI() {
		titleText = (TextView) this.findViewById(R.id.titleText);
		backButton = (ImageView) this.findViewById(R.id.backButton);
		
		titleText.setText(R.string.authority_text1);
	}
	
	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
	}

	/**
	 * Nothing to load; the content comes entirely from the layout.
	 */
	@Override
	protected void initData() {
		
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
	
}
