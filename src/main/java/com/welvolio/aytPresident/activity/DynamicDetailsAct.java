/*
 * Shows one news item in a WebView. It reads a MessageBean from the "msgInfo" extra and loads a
 * page whose URL ends with that message's uuid. The back button finishes the activity.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.MessageBean;
import com.welvolio.aytPresident.utils.UIUtils;

/**
 * 动态详情act
 */
public class DynamicDetailsAct extends BaseAct{
	private TextView titleText;
	private ImageView backButton;

	@Override
	protected void init() {
		// The findViewById calls in initUI need this layout in place, so init must run before
		// initUI.
		setContentView(R.layout.dynamic_details);
		UIUtils.setWindStatusBarGone(this);
        }

	@Override
	protected void initUI() {
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		WebView wv_help = (WebView) findViewById(R.id.wv_help);
		WebSettings settings = wv_help.getSettings();
		settings.setUseWideViewPort(true); // 设置自适应屏幕，两者合用
		settings.setLoadWithOverviewMode(true);
		titleText.setText(R.string.dynamic_info);
		// The "msgInfo" extra must hold a MessageBean, since getUuid is called with no null check.
		// A uuid of "abc" loads the path ending in "/singleNew/abc".
		MessageBean msg = (MessageBean) getIntent().getSerializableExtra("msgInfo");
		wv_help.loadUrl("https://app.example:443/app/orgNew/singleNew/"+msg.getUuid());//联网加载出来的网页
	}

	@Override
	protected void setListener() {
		// backButton is assigned in initUI, so this must run after initUI.
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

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
}
