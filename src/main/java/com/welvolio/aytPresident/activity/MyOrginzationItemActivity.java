/*
 * Shows one organization's detail screen from the OrgnizationBean passed in the launching intent:
 * a round photo and the name at the top, and a radio group that swaps a main-info fragment or a
 * photo fragment into one container. onCreate runs initView, initData and initEvent in that order.
 * initData writes into the views that initView found. initEvent's initial radio check reaches
 * onCheckedChanged, which hands mOrgInfo to the fragments, so it needs initData to have run first.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.MyOrgMainFragment;
import com.welvolio.aytPresident.fragment.MyOrgPhotoFragment;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.widget.RoundImageView;

/**
 * 机构详情页面
 */
public class MyOrginzationItemActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mBackButton;
    private RoundImageView mIvPiture;
    private TextView mTvName;
    private RadioGroup mRgButton;
    private RelativeLayout mRl_head_bar;

    /**
     * Set once in initData and put into the arguments of every fragment built in onCheckedChanged.
     */
    private OrgnizationBean mOrgInfo;
    private TextView mTitleText;
    private String userUuid;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
        //初始化data
        initData();
        //初始化事件
        initEvent();
    }

    private void initEvent() {
        mBackButton.setOnClickListener(this);
        mRgButton.setOnCheckedChangeListener(this);
        // The listener is registered before this call so the programmatic check is delivered to
        // onCheckedChanged, which loads the main fragment when the screen opens.
        mRgButton.check(R.id.rb_org_main);

    }

    private void initData() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        Intent intent = getIntent();
        // The caller must put a Bundle under "orgbundle" that holds the bean under "orgInfo", as
        // MyOrgnizationActivity does; otherwise bundle or mOrgInfo is null and the following lines
        // throw.
        Bundle bundle = intent.getBundleExtra("orgbundle");
        mOrgInfo = (OrgnizationBean) bundle.getSerializable("orgInfo");

        String photoURL = mOrgInfo.getPhotoURL();
        // With a null or empty URL no load starts and the image view keeps what the layout gives
        // it; a failed load shows the same sticon drawable as the placeholder.
        if (!TextUtils.isEmpty(photoURL)) {
            Picasso.with(this)
                    .load(photoURL)
                    .placeholder(R.drawable.sticon)
                    .error(R.drawable.sticon)
                    .into(mIvPiture);
        }
        mTvName.setText(mOrgInfo.getName());
    }

    private void initView() {
        setContentView(R.layout.act_myorgnizationitem);
        //隐藏通知栏
        UIUtils.setWindStatusBarGone(this);

        mTitleText = (TextView) findViewById(R.id.titleText);
        // The title is hidden and the head bar made transparent, so the header draws neither a
        // title nor a background of its own.
        mTitleText.setVisibility(View.GONE);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvPiture = (RoundImageView) findViewById(R.id.iv_piture);
        mRgButton = (RadioGroup) findViewById(R.id.rg_button);
        mRl_head_bar = (RelativeLayout) findViewById(R.id.rl_head_bar);
        mRl_head_bar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Each selection builds a fresh Bundle and fragment, so switching tabs back and forth
        // recreates the fragment; replace drops whatever fragment held fl_container.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orgInfo", mOrgInfo);
        // Any other id leaves the transaction uncommitted, so the container does not change.
        switch (checkedId) {
            case R.id.rb_org_main:
                MyOrgMainFragment mainFragment = new MyOrgMainFragment();
                transaction.replace(R.id.fl_container, mainFragment);
                // Arguments are set before the commit runs, so the fragment has them when it is
                // attached even though replace was called first.
                mainFragment.setArguments(bundle);
                transaction.commit();
                break;
            case R.id.rb_org_photo:
                MyOrgPhotoFragment orgPhotoFragment = new MyOrgPhotoFragment();
                orgPhotoFragment.setArguments(bundle);
                transaction.replace(R.id.fl_container, orgPhotoFragment);
                transaction.commit();
                break;
        }
    }
}
