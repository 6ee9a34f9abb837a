/*
 * Shows a list of class applications, one row per student with avatar, gender icon, name, age, a
 * fee string, course and bought versus scheduled class hours. init builds the image display
 * options and fills mDatas with 50 generated ApplyCBean rows. initUI inflates the layout and binds
 * a QuickAdapter over mDatas, whose convert maps one bean onto one row layout. setListener and
 * onClick close the screen from the title bar back button. The fields options and mDatas are the
 * state that init prepares and initUI's adapter reads.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.adapter.helper.BaseAdapterHelper;
import com.welvolio.aytPresident.adapter.helper.QuickAdapter;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.ApplyCBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课申请页面
 */

public class ApplyCourseAct extends BaseAct {

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private ListView mLvContainer;

    DisplayImageOptions options;
    List<ApplyCBean> mDatas;

    @Override
    protected void initUI() {
        setContentView(R.layout.act_common_admissisoms);
        mIbBack = (ImageButton) findViewById(R.id.title_bar_ib_back);
        mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        mTvTitle.setText("待上个页面传值");
        mLvContainer = (ListView) findViewById(R.id.common_lv_container);
        // The adapter is built over the list object that mDatas holds at this moment. convert
        // fills one row view from one bean through BaseAdapterHelper.
        mLvContainer.setAdapter(new QuickAdapter<ApplyCBean>(this, R.layout.item_apply, mDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, ApplyCBean item) {
                helper.setImageByUrl(R.id.apply_iv_student_icon, item.getIconUrl(), options);
                // Gender is matched against the literal strings 男 and 女. Any other value,
                // including null, sets no gender image for that row.
                if("男".equals(item.getGender())){
                    helper.setImageResource(R.id.apply_iv_student_gender, R.drawable.boy);
                }else if("女".equals(item.getGender())){
                    helper.setImageResource(R.id.apply_iv_student_gender, R.drawable.girl);
                }
                helper.setText(R.id.apply_tv_student_name, item.getName());
                // Age is wrapped in parentheses, so age 7 shows as (7).
                helper.setText(R.id.apply_tv_student_age, "(" + item.getAge() + ")");
                helper.setText(R.id.apply_tv_student_telephone, item.getFee());
                helper.setText(R.id.apply_tv_course_subjest, item.getCourse());
                helper.setText(R.id.apply_tv_course, "什么鬼");
                // Combines both hour counts: buyHour 25 and arrangeHour 5 give 已购25课时/已排5课时.
                helper.setText(R.id.apply_tv_remark, "已购" + item.getBuyHour() + "课时" + "/已排" + item.getArrangeHour() + "课时");

            }
        });

    }

    @Override
    protected void init() {
        // Avatars show the launcher icon while loading, on failure and for an empty URI. They are
        // cached in memory and on disc and fade in over 300 ms. EXACTLY scaling is set twice with
        // the same value.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
                .imageScaleType(ImageScaleType.EXACTLY).build(); // 构建完成

        mDatas = new ArrayList<>();
        ApplyCBean bean;
        // Generates 50 demo rows, with i % 3 choosing avatar and gender: remainders 0 and 1 are
        // male and 2 is female. For i = 4, 4 % 3 = 1 gives male, name 4有点小浪荡, age 9, fee string
        // 123456704, 24 bought and 4 scheduled hours.
        for (int i = 0; i < 50; i++) {
            bean = new ApplyCBean();
            if(i%3==0){
                bean.setIconUrl("http://v1.qzone.cc/avatar/201303/18/19/58/51470174c778b620.jpg%21200x200.jpg");
                bean.setGender("男");
            }else if(i%3==1){
                bean.setGender("男");
                bean.setIconUrl("http://att2.citysbs.com/hangzhou/2013/03/31/18/middle_184252_16401364726572771_8f8207f3f0dd7e257734fc1023c61927.jpg");
            }else{
                bean.setIconUrl("http://img2.178.com/dota2/201312/182047953867/182048220445.jpg");
                bean.setGender("女");
            }
            bean.setName(i+"有点小浪荡");
            bean.setAge(i+5);
            bean.setFee(""+(i+123456700));
            bean.setCourse("手绘");
            bean.setBuyHour(i+20);
            bean.setArrangeHour(i);
            mDatas.add(bean);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The activity itself handles the click, through onClick below.
        mIbBack.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch runs. Only the back button's
        // id has a case, and it closes the activity.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_bar_ib_back:
                finish();
                break;
        }
    }
}
