/*
 * Displays the user agreement screen. initUI inflates act_user_agreement and sets the title bar
 * text to set_userAgree, setListener hooks up the back button, and onClick closes the activity
 * when that button is pressed.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;

public class UserAgreementAct extends BaseAct {

    private ImageButton mIbBack;
    private TextView mTvTitle;
    @Override
    protected void init() {
    }

    /**
     * 功能：初始化界面
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.act_user_agreement);
        mIbBack = (ImageButton) findViewById(R.id.title_bar_ib_back);
        mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        mTvTitle.setText(R.string.set_userAgree);
    }

    /**
     * 功能：注册监听器
     */
    @Override
    protected void setListener() {
        // mIbBack is only assigned in initUI, so initUI must already have run or this dereferences
        // null.
        mIbBack.setOnClickListener(this);
    }

    /**
     * 功能：初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 功能：处理点击事件
     * @param v 被点击的控件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the title bar's back button is handled; clicks on any other id do nothing.
        switch (v.getId())
        {
            case R.id.title_bar_ib_back:
                finish();
                break;
        }

    }
}
