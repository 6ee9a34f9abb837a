/*
 * Hosts two message tabs picked by a RadioGroup, each check placing a new fragment in fl_Cotainer
 * and recoloring both buttons. initData reads "rmred" from the "userInfo" preferences and shows
 * the iv_Teacher badge only when it equals -1. Choosing the Remark tab hides that badge. onCreate
 * must call initView, initData and initEvent in that order, because initEvent's default check runs
 * onCheckedChanged, which needs the views and fm.
 */
package com.welvolio.aytPresident.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.ComplainFragment;
import com.welvolio.aytPresident.fragment.RemarkFragment;

/**
 * 将通知消息和评论消息两个fragment放入此activity中
 */
public class MessageActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView title_bar_tv_title;
    private ImageButton title_bar_ib_back;
    private FrameLayout fl_Cotainer;
    private RadioGroup rg_button;
    private RadioButton rb_Remark;
    private RadioButton rb_Complain;
    private ImageView iv_Teacher;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Opens the same "userInfo" preference file that the login screen writes.
     */
    private SharedPreferences sp; // 本地化存储

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            initView();
            initData();
            initEvent();
    }

    private void initView() {
        setContentView(R.layout.act_message);
        title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_tv_title.setText("消息");
        title_bar_ib_back = (ImageButton) findViewById(R.id.title_bar_ib_back);
        fl_Cotainer = (FrameLayout) findViewById(R.id.fl_Cotainer);
        rg_button = (RadioGroup) findViewById(R.id.rg_button);
        rb_Remark = (RadioButton) findViewById(R.id.rb_Remark);
        rb_Complain = (RadioButton) findViewById(R.id.rb_Complain);
        iv_Teacher = (ImageView) findViewById(R.id.iv_Teacher);
    }

    private void initEvent() {
        title_bar_ib_back.setOnClickListener(this);
        // The listener is registered before the default check so that selecting the Complain tab
        // runs onCheckedChanged and loads its fragment.
        rg_button.setOnCheckedChangeListener(this);
        //默认将ComplainFragment替换到fragment容器中
        rg_button.check(R.id.rb_Complain);
    }

    private void initData() {
        sp = this.getSharedPreferences("userInfo", this.MODE_PRIVATE);
        // A missing key gives 0, so the badge stays hidden unless -1 was stored.
        int rmred = sp.getInt("rmred",0);
        if(rmred == -1){
            iv_Teacher.setVisibility(View.VISIBLE);
        }else{
            iv_Teacher.setVisibility(View.GONE);
        }
        // onCheckedChanged reads fm, so it must be set before initEvent runs.
        fm = getSupportFragmentManager();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_bar_ib_back:
                finish();
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // A fresh fragment is built on every selection; replace removes whatever the container
        // held before.
        Fragment fragment = null;
        switch (checkedId) {
            case R.id.rb_Complain:
                fragment = new ComplainFragment();
                // The selected tab gets #3baee7 and the other #3c4a55, so exactly one tab is
                // highlighted.
                rb_Complain.setTextColor(Color.parseColor("#3baee7"));
                rb_Remark.setTextColor(Color.parseColor("#3c4a55"));
                break;
            case R.id.rb_Remark:
                fragment = new RemarkFragment();
                rb_Remark.setTextColor(Color.parseColor("#3baee7"));
                rb_Complain.setTextColor(Color.parseColor("#3c4a55"));
                // The badge is hidden only in the view; the stored rmred value is left unchanged,
                // so it can show again on the next open.
                iv_Teacher.setVisibility(View.GONE);
                break;
        }
        //开启事务,替换fragment容器
        ft = fm.beginTransaction();
        ft.replace(R.id.fl_Cotainer, fragment);
        //提交事务
        ft.commit();
    }
}
