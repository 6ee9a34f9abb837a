/*
 * Shows a web page given by the intent extras "resouceUrl", "titleName" and "content", and shares
 * them as plain text. The title falls back to a fixed label when the name is blank or the literal
 * text "null". Tapping share_tv builds one text from the title, content and URL and sends it with
 * ACTION_SEND through a system chooser.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;

/**
 * 轮播图详情：显示网页，可分享标题、内容和网址
 */
public class ShareActivity extends BaseAct {
	private ImageView backButton;
	private TextView titleText;
	private TextView share_tv;
	private WebView share_wv;

	private String resouceUrl;
	private String titleName;
	private String content;

	@Override
	protected void init() {
		setContentView(R.layout.act_share);
		UIUtils.setWindStatusBarGone(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras all three fields stay null, and the StringUtils checks below treat them
		// as blank.
		if (bundle != null) {
			resouceUrl = bundle.getString("resouceUrl");
			titleName = bundle.getString("titleName");
			content = bundle.getString("content");
		}
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		share_tv = (TextView) findViewById(R.id.share_tv);
		share_wv = (WebView) findViewById(R.id.share_wv);

		// A title that arrived as the text "null" is handled like a missing one.
		if (StringUtils.isNotBlank(titleName) && !titleName.equals("null")) {
			titleText.setText(titleName);
		} else {
			titleText.setText("详情");
		}

		WebSettings settings = share_wv.getSettings();
		// JavaScript is enabled, and wide viewport plus overview mode fit the page to the screen
		// width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 页面内的链接仍在本页打开
		share_wv.setWebViewClient(new WebViewClient());
		// With no URL the WebView is left empty.
		if (StringUtils.isNotBlank(resouceUrl)) {
			share_wv.loadUrl(resouceUrl);
		}
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		share_tv.setOnClickListener(this);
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
		case R.id.share_tv:
			share();
			break;
		default:
			break;
		}
	}

	private void share() {
		// The title is read from the screen, so it is the fallback label whenever titleName was
		// not used.
		String title = titleText.getText().toString();
		StringBuilder text = new StringBuilder(title);
		// The title, content and URL become separate lines joined by "\n"; content that is blank
		// or "null", or a blank URL, is left out.
		if (StringUtils.isNotBlank(content) && !content.equals("null")) {
			text.append("\n").append(content);
		}
		if (StringUtils.isNotBlank(resouceUrl)) {
			text.append("\n").append(resouceUrl);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(Intent.createChooser(intent, "分享到"));
	}
}
