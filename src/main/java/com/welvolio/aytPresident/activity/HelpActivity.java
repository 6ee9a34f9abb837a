/*
 * Shows the app's help page from a fixed HTTPS address in a WebView, under a title bar whose back
 * button closes the activity.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.utils.UIUtils;

/**
 * 帮助页面
 */
public class HelpActivity extends Activity{

    private ImageView mBackButton;
    private TextView mTitleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.act_help);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        // Calls a UI helper on the window before the web view is set up.
        UIUtils.setWindStatusBarGone(this);
        WebView wv_help = (WebView) findViewById(R.id.wv_help);

        wv_help.loadUrl("https://app-server.example:443/apppage/appHelp.html");
        final WebSettings settings = wv_help.getSettings();
        // Wide viewport together with overview mode lays the page out at the width it declares and
        // zooms it out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8"); // 设置默认编码格式
        settings.setLoadWithOverviewMode(true); // 加载的网页自适应手机屏幕
        // Uses the same string as one of the side-menu entries as the page title.
        mTitleText.setText(R.string.mainSideList_text5);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }
}
