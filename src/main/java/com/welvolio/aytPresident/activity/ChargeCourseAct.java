/*
 * Shows a list of 50 generated course members, one row each with an avatar, name, age, fee and
 * class hours, under a title bar whose back button closes the screen. init builds the shared image
 * options and fills mDatas. initUI then gives that list and those options to a QuickAdapter, whose
 * convert binds one CCBean per row. The adapter takes the list reference as it stands when initUI
 * runs, so init must already have filled mDatas and options.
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
import com.welvolio.aytPresident.model.CCBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeCourseAct extends BaseAct {
	private ListView mLvContainer;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	/**
	 * Built once in init and passed to every row's setImageByUrl, so all avatars share one
	 * placeholder and caching setup.
	 */
	DisplayImageOptions options;
	List<CCBean> mDatas;
	
	@Override
	protected void initUI() {
		setContentView(R.layout.act_charge_course);
		mIbBack=(ImageButton)findViewById(R.id.title_bar_ib_back);
		mTvTitle=(TextView)findViewById(R.id.title_bar_tv_title);
		mTvTitle.setText("待上个页面传值");
		mLvContainer=(ListView)findViewById(R.id.charge_course_lv_container);
		// convert is called for each row with the CCBean at that position and appends a unit
		// suffix to each number, so age 9 shows as "/9岁" and fee 1040 as "1040元".
		mLvContainer.setAdapter(new QuickAdapter<CCBean>(this, R.layout.item_cousre_member, mDatas) {
			@Override
			protected void convert(BaseAdapterHelper helper, CCBean item) {
				helper.setImageByUrl(R.id.member_iv_student_icon, item.getIconUrl(),options);
				helper.setText(R.id.member_tv_student_name, item.getName());
				helper.setText(R.id.member_tv_student_age, "/"+item.getAge()+"岁");
				helper.setText(R.id.member_tv_paying_money, item.getFee()+"元");
				helper.setText(R.id.member_tv_buy_classes, item.getHour()+"课时");
			}
		});
	}

	@Override
	protected void setListener() {
		mIbBack.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The stub, failure and empty-URI cases all fall back to the launcher icon, so a row never
		// shows a blank avatar slot.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.ic_launcher) //设置图片Uri为空的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
		.imageScaleType(ImageScaleType.EXACTLY)
		.build(); 
		mDatas=new ArrayList<CCBean>();
		// Every field is derived from i. For i=4, 4%3==1 picks the second URL, the name starts
		// with "4", age is 9, fee is 1040 and hours are 14.
		for(int i=0;i<50;i++){
			CCBean item=new CCBean();
			if(i%3==0){
				item.setIconUrl("http://v1.qzone.cc/avatar/201303/18/19/58/51470174c778b620.jpg%21200x200.jpg");
			}else if(i%3==1){
				item.setIconUrl("http://att2.citysbs.com/hangzhou/2013/03/31/18/middle_184252_16401364726572771_8f8207f3f0dd7e257734fc1023c61927.jpg");
			}else{
				item.setIconUrl("http://img2.178.com/dota2/201312/182047953867/182048220445.jpg");
			}
			item.setName(i+"有点小浪荡");
			item.setAge(i+5);
			item.setFee(1000+i*10);
			item.setHour(i+10);
			mDatas.add(item);
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is passed to VdsAgent before the id is checked, so every click on a registered
		// view is reported, not only the back button.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Only the back button is handled; any other id falls through with no effect.
		case R.id.title_bar_ib_back:
			finish();
			break;
		}
	}

}
