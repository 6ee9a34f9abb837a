/*
 * Runs an education-management screen with four tabs (accounts, service, finish-course,
 * attendance) that share one year/month selector with left and right arrows. For the accounts,
 * finish-course and attendance tabs it sends the chosen period to one of two statistics endpoints
 * through NetAsynTask. Each callback stores the counts in shared TotalOwes/TotalData holders and
 * sends a numbered message to the main-thread handler. The handler turns a current-period result
 * into a PieModel of percentages and then requests the matching previous year or month; that
 * second result adds the percentage-point change and rebuilds the visible tab's fragment with the
 * model. The service tab instead receives period changes through a registered
 * onServiceFragListener, and response code 8 from the attendance endpoint raises the prompt
 * overlay.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.ArearageFragment;
import com.welvolio.aytPresident.fragment.AttendanceFra;
import com.welvolio.aytPresident.fragment.FinishCourseFragment;
import com.welvolio.aytPresident.fragment.ServiceFragment;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.PieModel;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.model.TotalData;
import com.welvolio.aytPresident.model.TotalOwes;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.onServiceFragListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教务管理首页
 */
public class EduManagmentActivity extends FragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private TextView mTitleText;
	private RadioGroup mRg_edumanagment;
	private ImageView mBackButton;
	private TextView mDate_show_tv;//某月哪年某月
	private RadioGroup mDate_select_radio;//选择:年月
	private ImageView mDate_select_left;//箭头:左
	private ImageView mDate_select_right;//箭头:右
	private LinearLayout ll_bodyMain;
	/**
	 * Month and year browsed on the accounts tab. mMonth stays 0 until month mode or
	 * getCurrentData sets it, while mYear starts at the current year in initData.
	 */
	private int mMonth;//左右按钮获得月
	private int mYear;//左右按钮获得年
	/**
	 * Attendance tab's browsed month and year, kept apart from the accounts pair so each tab holds
	 * its own period.
	 */
	private int mMonthAD;
	private int mYearAD;
	/**
	 * Total of the latest current-period attendance result; case 3 computes differences only while
	 * it is non-zero.
	 */
	private int mTotal1;
	/**
	 * Pie model for the attendance tab. It stays null until a current result with a non-zero total
	 * arrives, and until then the attendance fragment receives null as its "piemodel" argument.
	 */
	private PieModel mAdPieModel;
	/**
	 * Percent strings for been/total and (total minus been)/total; case 3 strips the percent sign
	 * from them to subtract the previous period's values.
	 */
	private String mFinish;
	private String mUnFinish;

	/**
	 * Month browsed on the finish-course tab; 0 until month mode or getCurrentJustData sets it.
	 */
	private int justMonth;

	private int justYear;
	/**
	 * Current finish-course total; case 5 compares periods only while it is non-zero.
	 */
	private int mTotal2;
	/**
	 * aSwitch and furlough shares of mTotal2 as percent strings, subtracted against the previous
	 * period in case 5.
	 */
	private String mASwitchPercent;
	private String mFurloughPercent;

	/**
	 * Pie model handed to the finish-course fragment; null until the first current result with a
	 * non-zero total.
	 */
	private PieModel mPieModel2;
	/**
	 * Overlay shown after code 8 from the attendance endpoint; its buttons hide it, open
	 * ExpireTimeAct or close the activity.
	 */
	private RelativeLayout rl_prompt;//欠费提醒
	private Button bt_prompt_exit;//退出
	private Button bt_prompt_kt;//开通
	private Button bt_prompt_back;//返回
	/**
	 * Guide images shown over the finish-course and attendance tabs until tapped; a tap stores
	 * false under the matching preference key so they stay hidden on later visits.
	 */
	private ImageView guide_finshCourseIv;//完成课程引导图
	private ImageView guide_attendanceIv;//课堂考勤引导图

	//计时对话框
	private ProgressDialog dialog;

	/**
	 * Registers the receiver of service-tab period changes. The service-tab arrows call it without
	 * a null check, so it must be set before they are used.
	 */
	public void setOnServiceFragListener(onServiceFragListener l) {
		mOnServiceFragListener = l;
	}

	private onServiceFragListener mOnServiceFragListener;

	//请求网络
	private NetAsynTask asynTask;
	/**
	 * Current accounts counts: mTotal overall, mOwe the owing part and mLeftOwe their difference,
	 * e.g. 40 and 10 give 30.
	 */
	private int mTotal;
	private int mOwe;
	private int mLeftOwe;
	/**
	 * Preferences file "userInfo" supplies userUuid and orgId for every request and also stores
	 * the guide flags.
	 */
	private SharedPreferences sp;
	private String userUuid;
	private int orgId;

	/**
	 * Holders filled by the network callbacks: current* for the chosen period and lastMonth* for
	 * the one before it, whether that is a month or a year. Attendance and finish-course results
	 * share the TotalData pair, so the handler reads whatever the latest response wrote when its
	 * message runs.
	 */
	private TotalOwes currentTotalOwes = new TotalOwes();
	private TotalOwes lastMonthTotalOwes = new TotalOwes();
	private TotalData currentADTotalOwes = new TotalData();
	private TotalData lastMonthADTotalOwes = new TotalData();
	/**
	 * Current accounts percentages (mLeftOwe/mTotal and mOwe/mTotal), kept for the difference step
	 * in case 1.
	 */
	private String mAttendancedProp;
	private String mNoAttendancedProp;
	/**
	 * Year or month mode per tab. The year/month radio sets the accounts, attendance and
	 * finish-course flags together, while isSEYear changes only when the service tab is visible.
	 */
	private boolean isYear = true;//是否按年
	private boolean isADYear = true;//坐班是否按年
	private boolean isJustYear = true;//教学是否按年
	private boolean isADFlag = true;//坐班是否第一次进入
	private boolean isJustFlag = true;//教学是否第一次进入
	/**
	 * Set to 8 once the attendance endpoint answers with code 8; after that, every tab switch
	 * shows the prompt overlay again.
	 */
	private int mCode;//坐班返回提示信息
	private boolean isSEYear = true;//服务按年月
	/**
	 * Service-tab period; in year mode a month of 0 is sent to the listener.
	 */
	private int seMonth;//服务月
	private int seYear;//服务年
	private PieModel mPieModel;
	private TimePeriod timePeriod;
	/**
	 * Whether the attendance or finish-course period lies in the current year;
	 * initTotalAttendanData recomputes it before each request.
	 */
	private boolean currentYear = true;

	private boolean rbFlag;//是否是第一次
	/**
	 * These flags let the first empty accounts result (isFirstIn__) pass without a toast. They
	 * also let the first previous-period attendance and finish-course results (isFirstIn_,
	 * isFirstIn) pass without a fragment rebuild.
	 */
	private boolean isFirstIn_;
	private boolean isFirstIn__= false;
	private boolean isFirstIn;


	/**
	 * Created while the activity is constructed, so messages run on the main thread. Codes 0/1 are
	 * accounts current/previous, 2/3 attendance, 4/5 finish-course and 6 the code-8 prompt.
	 */
	private Handler handler = new Handler(){

		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case 0:
				//当前月总数据
				mTotal = currentTotalOwes.getTotal();
				mOwe = currentTotalOwes.getOwe();
				mLeftOwe = mTotal-mOwe;
				// A zero total leaves mPieModel unchanged and requests no previous period, so no
				// message 1 follows.
				if (mTotal != 0){
					mPieModel = new PieModel();
					mPieModel.setTotal(mTotal);
					mPieModel.setOwe(mOwe);
					mPieModel.setLeftowe(mLeftOwe);
					// The up share is the paid part (total minus owe) and the down share is the
					// owing part, e.g. total 40 and owe 10 give the percent strings for 30/40 and
					// 10/40.
					mAttendancedProp = DateUtil.getPercent(mLeftOwe,mTotal);
					mNoAttendancedProp = DateUtil.getPercent(mOwe,mTotal);
					mPieModel.setCurrentUpPercent(mAttendancedProp);
					mPieModel.setCurrentDownPercent(mNoAttendancedProp);

						//界面的年或月
						if (isYear){
							// Year mode compares with the previous calendar year and month mode
							// with the previous month; either previous request reports back as
							// message 1.
							mDate_show_tv.setText(mYear+"年");
							getLastYearData();
						}else {
							mDate_show_tv.setText(mYear+"年"+mMonth+"月");
							getLastMonthData(mYear,mMonth);
						}



				}else {
					// The first empty result only sets the flag. Later ones show a toast and move
					// mYear forward one, so a year-mode left arrow that reached an empty year
					// leaves mYear where it was.
					if (isFirstIn__){
						Toast.makeText(EduManagmentActivity.this,
								getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
						mYear++;
					}else {
						isFirstIn__ = true;
					}
				}
				break;
			case 1:
				//上月总数据
				int lastMonthTotal = lastMonthTotalOwes.getTotal();
				int lastMonthOwe = lastMonthTotalOwes.getOwe();
				int rightNum = lastMonthTotal - lastMonthOwe;
				// Differences are set only when both the current and previous totals are non-zero;
				// otherwise the model gets no difference values.
				if (mTotal != 0 && lastMonthTotal != 0)
				{
					String lastAttendacnceProp = DateUtil.getPercent(rightNum,lastMonthTotal);
					String lastNoAttendanceProp =DateUtil.getPercent(lastMonthOwe,lastMonthTotal);
					if (lastMonthTotal == 0 ){
						mPieModel.setdValueUpPercent(100);
						mPieModel.setdValueDownPercent(100);
					}else {
						// The change is current minus previous in whole percentage points: each
						// string loses its percent sign and goes through parseInt, so 80 now and
						// 75 before gives 5. getPercent's output must therefore be an integer with
						// an optional percent sign.
						int upDvalue = Integer.parseInt(mAttendancedProp.replace("%",""))-
								Integer.parseInt(lastAttendacnceProp.replace("%",""));
						int downDvalue = Integer.parseInt(mNoAttendancedProp.replace("%",""))-
								Integer.parseInt(lastNoAttendanceProp.replace("%",""));
						mPieModel.setdValueUpPercent(upDvalue);
						mPieModel.setdValueDownPercent(downDvalue);
					}
				}
				// After a previous-period result the accounts fragment is rebuilt while it is showing,
				// so it receives the updated model.
				rbFlag = true;
				if (position == 0){
					onCheckedChanged(null,R.id.rb_accounts);
				}
				break;
			case 2:
				//当前月坐班考勤
				mTotal1 = currentADTotalOwes.getTotal();
				int been = currentADTotalOwes.getBeen();
				// Attendance pie: Leftowe holds been and Owe holds total minus been, so the up
				// share is been/total; e.g. total 20 and been 15 give parts 15 and 5.
				int adRightNum = mTotal1-been;
				if (mTotal1 != 0){
					mAdPieModel = new PieModel();
					mAdPieModel.setTotal(mTotal1);
					mAdPieModel.setOwe(adRightNum);
					mAdPieModel.setLeftowe(been);
					mFinish = DateUtil.getPercent(been,mTotal1);
					mUnFinish = DateUtil.getPercent(adRightNum,mTotal1);
					mAdPieModel.setCurrentUpPercent(mFinish);
					mAdPieModel.setCurrentDownPercent(mUnFinish);
					if (isADYear){
						mDate_show_tv.setText(mYearAD+"年");
						getLastADYearData();
					}else {
						mDate_show_tv.setText(mYearAD+"年"+mMonthAD+"月");
						getLastMonthADData(mYearAD,mMonthAD,false);
					}
				}else {
					// On an empty result mYearAD moves forward one only while it is before the
					// current year, so it never passes the present.
					Toast.makeText(EduManagmentActivity.this,
							 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					if (mYearAD < DateUtil.getYear()){
						mYearAD++;
					}
				}
				break;
			case 3:
				//上月坐班考勤
				int lastADMonthTotal = lastMonthADTotalOwes.getTotal();
				int lastADMonthOwe = lastMonthADTotalOwes.getBeen();
				int rightADNum = lastADMonthTotal-lastADMonthOwe;
				if (mTotal1 != 0 && lastADMonthTotal != 0){
					//subtract
					String lastAttendacnceProp = DateUtil.getPercent(lastADMonthOwe,lastADMonthTotal);
					String lastNoAttendanceProp =DateUtil.getPercent(rightADNum,lastADMonthTotal);
					if (lastADMonthTotal == 0 ){
						mAdPieModel.setdValueUpPercent(100);
						mAdPieModel.setdValueDownPercent(100);
					}else {
						int upDvalue = Integer.parseInt(mFinish.replace("%",""))-
								Integer.parseInt(lastAttendacnceProp.replace("%",""));
						int downDvalue = Integer.parseInt(mUnFinish.replace("%",""))-
								Integer.parseInt(lastNoAttendanceProp.replace("%",""));
						mAdPieModel.setdValueUpPercent(upDvalue);
						mAdPieModel.setdValueDownPercent(downDvalue);
					}
				}
				isADFlag = false;
				// The first previous-period result only sets the flag. Later ones rebuild the
				// attendance tab while it is showing.
				if (!isFirstIn_){
					isFirstIn_ = true;
				}else if (position == 3){
					onCheckedChanged(null,R.id.rb_attendance);//发送到坐班考勤首页
				}
				break;
			case 4:
				//当前月教务完成率
				mTotal2 = currentADTotalOwes.getTotal();
				int furlough = currentADTotalOwes.getFurlough();
				int aSwitch = currentADTotalOwes.getaSwitch();
				// Finish-course pie: the up share is aSwitch/total and the down share
				// furlough/total, with Leftowe = aSwitch and Owe = furlough.
				if (mTotal2 != 0){
					mPieModel2 = new PieModel();
					mPieModel2.setTotal(mTotal2);
					mPieModel2.setOwe(furlough);
					mPieModel2.setLeftowe(aSwitch);
					mASwitchPercent = DateUtil.getPercent(aSwitch,mTotal2);
					mFurloughPercent = DateUtil.getPercent(furlough,mTotal2);
					mPieModel2.setCurrentUpPercent(mASwitchPercent);
					mPieModel2.setCurrentDownPercent(mFurloughPercent);
					if (isJustYear){
						mDate_show_tv.setText(justYear+"年");
						getLastJustYearData();
					}else {
						mDate_show_tv.setText(justYear+"年"+justMonth+"月");
						// Month mode reuses getLastMonthADData with isjust true, so the previous
						// result arrives as message 5 rather than 3.
						getLastMonthADData(justYear,justMonth,true);
					}
				}else {
					Toast.makeText(EduManagmentActivity.this,
							 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					// An empty finish-course result shows a toast and moves justYear forward one.
					justYear++;
				}
				break;
			case 5:
				//上月教务完成率
				int lastTotal = lastMonthADTotalOwes.getTotal();
				int lastFurlough = lastMonthADTotalOwes.getFurlough();
				int lastASwitch = lastMonthADTotalOwes.getaSwitch();
				if (mTotal2 != 0 && lastTotal != 0){
					// Previous-period shares; each is subtracted from its current counterpart,
					// e.g. aSwitch at 60 now and 50 before gives an up change of 10.
					String furloughCourse = DateUtil.getPercent(lastFurlough,lastTotal);
					String aSwitchCourse = DateUtil.getPercent(lastASwitch,lastTotal);
					if (lastTotal == 0 ){
						mPieModel2.setdValueUpPercent(100);
						mPieModel2.setdValueDownPercent(100);
					}else {
						int upDvalue = Integer.parseInt(mASwitchPercent.replace("%",""))-
								Integer.parseInt(aSwitchCourse.replace("%",""));
						int downDvalue = Integer.parseInt(mFurloughPercent.replace("%",""))-
								Integer.parseInt(furloughCourse.replace("%",""));
						mPieModel2.setdValueUpPercent(upDvalue);
						mPieModel2.setdValueDownPercent(downDvalue);
					}
				}
				isJustFlag = false;
				// Same pattern as the attendance flag: the first previous-period result stays on
				// the current tab, and later ones rebuild the finish-course tab while it is showing.
				if (!isFirstIn){
					isFirstIn = true;
				}else if (position == 2){
					onCheckedChanged(null,R.id.rb_finish);//发送到完成课程数首页
				}
				break;
			case 6:
				// Switches to the accounts tab and shows the prompt. onCheckedChanged also shows
				// it there, because mCode was set to 8 before this message was sent.
				onCheckedChanged(null,R.id.rb_accounts);//发送到教务首页
				rl_prompt.setVisibility(View.VISIBLE);
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initEvent because the listeners attach to the views it looks
		// up; radio checks made inside initView therefore trigger no callback.
		initView();
		initEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume shows the service tab by calling the listener method directly with a null
		// group.
		onCheckedChanged(null,R.id.rb_service);
	}

	private void initView() {
		setContentView(R.layout.act_edumanagment);
		UIUtils.setWindStatusBarGone(this);

		// One dialog serves every request: each task shows it before starting and dismisses it
		// once its response is handled.
		if(dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
			dialog.setCanceledOnTouchOutside(false);
		}

		mTitleText = (TextView) findViewById(R.id.titleText);
		mBackButton = (ImageView) findViewById(R.id.backButton);
		mDate_select_left = (ImageView) findViewById(R.id.date_select_left);
		mDate_select_right = (ImageView) findViewById(R.id.date_select_right);
		mDate_show_tv = (TextView) findViewById(R.id.date_show_tv);
		mRg_edumanagment = (RadioGroup) findViewById(R.id.rg_edumanagment);
		mDate_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
		// Checked before listeners are attached, so this only selects year mode without loading
		// data; the same holds for the tab check below.
		mDate_select_radio.check(R.id.date_select_year_rb);
		ll_bodyMain = (LinearLayout) findViewById(R.id.ll_bodyMain);
		rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
		bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
		bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
		bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
		guide_finshCourseIv = (ImageView) findViewById(R.id.guide_finshCourseIv);
		guide_attendanceIv = (ImageView) findViewById(R.id.guide_attendanceIv);
		date_showView = (LinearLayout) findViewById(R.id.date_showView);


		initData();

		mRg_edumanagment.check(R.id.rb_service);
	}

	private void initEvent() {
		mBackButton.setOnClickListener(this);
		mRg_edumanagment.setOnCheckedChangeListener(this);
		mDate_select_radio.setOnCheckedChangeListener(this);
		mDate_select_left.setOnClickListener(this);
		mDate_select_right.setOnClickListener(this);
		bt_prompt_exit.setOnClickListener(this);
		bt_prompt_kt.setOnClickListener(this);
		bt_prompt_back.setOnClickListener(this);
		guide_finshCourseIv.setOnClickListener(this);
		guide_attendanceIv.setOnClickListener(this);
	}

	private void initData() {
		mTitleText.setText(R.string.mainList_text2);
		// When the preferences lack them, orgId defaults to 0 and userUuid to an empty string;
		// both are sent as they are with every request.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);
		isYear = true;
		// All tab years start at the current year and seMonth at the current month; the other
		// tabs' months stay 0 until month mode is chosen.
		mYear = DateUtil.getYear();
		mYearAD = mYear;
		seYear = mYear;
		justYear = mYear;
		seMonth = DateUtil.getMonth();

		// Three requests start in a row: finish-course, attendance, then accounts. Each one
		// replaces asynTask before executing, and the handler processes each response as its
		// message arrives.
		getCurrentJustYearData();
		getCurrentADYearData();
		getCurrentYearData();

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.bt_prompt_exit:
			rl_prompt.setVisibility(View.GONE);
			break;
		case R.id.bt_prompt_kt:
			// An empty BossInfo is passed under "bossInfo" to ExpireTimeAct.
			BossInfo bossInfo = new BossInfo();
			Intent intent = new Intent(this,ExpireTimeAct.class);
			intent.putExtra("bossInfo", bossInfo);
			startActivity(intent);
			break;
		case R.id.bt_prompt_back:
			finish();
			break;

		case R.id.guide_finshCourseIv:
			guide_finshCourseIv.setVisibility(View.GONE);
			// commit writes the flag synchronously, so the next visit to the finish-course tab
			// reads false and keeps the guide hidden.
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isFristEnterCourse", false);
			edit.commit();
			break;

		case R.id.guide_attendanceIv:
			guide_attendanceIv.setVisibility(View.GONE);
			SharedPreferences.Editor edit1 = sp.edit();
			edit1.putBoolean("isFristEnterAttend", false);
			edit1.commit();
			break;

		case R.id.backButton:
			finish();
			break;

		case R.id.date_select_left:
			// Steps the visible tab's period back by one year or one month. In month mode January
			// wraps to December of the previous year, e.g. 2024-1 becomes 2023-12.
			switch (position) {
			case 0:
				if (isYear){
					mYear--;
					getCurrentYearData();
				}else {
				if (mMonth==1){
					mMonth=12;
					mYear--;
				}else {
					mMonth -- ;
				}
				//获得某年某月
				getNotifyData(mYear,mMonth);
				}
				break;
			case 1:
				if (isSEYear){
					seYear--;
					// Year mode sends month 0 to the service listener and updates the label
					// itself; no request is made here.
					mOnServiceFragListener.setonServiceFragListener(seYear,0);
					mDate_show_tv.setText(seYear+"年");
				}else {
					if (seMonth==1){
						seMonth=12;
						seYear--;
					}else {
						seMonth -- ;
					}
					mOnServiceFragListener.setonServiceFragListener(seYear,seMonth);
					mDate_show_tv.setText(seYear+"年"+seMonth+"月");
				}
				break;
			case 2:
				if (isJustYear){
					justYear--;
					currentYear = false;
					getCurrentJustYearData();
				}else {
					currentYear = false;
					if (justMonth==1){
						justMonth=12;
						justYear--;
					}else {
						justMonth -- ;
					}
					//获得某年某月
					getNotifyData(justYear,justMonth);
				}
				break;
			case 3:
				if (isADYear){
					mYearAD--;
					getCurrentADYearData();
				}else {
					if (mMonthAD==1){
						mMonthAD=12;
						mYearAD--;
					}else {
						mMonthAD -- ;
					}
					//获得某年某月
					getNotifyData(mYearAD,mMonthAD);
				}
				break;

			default:
				break;
			}
			break;

		case R.id.date_select_right:
			// Steps forward but never past the present: year mode stops at the current year and
			// month mode at the current month, each with a no-data toast.
			switch (position) {
			case 0:
				if (isYear){
					if (mYear == DateUtil.getYear()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						mYear++;
						setArrowYearData();
					}
				}else {
					if (mYear == DateUtil.getYear() && mMonth == DateUtil.getMonth()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						// December wraps to January of the next year, e.g. 2023-12 becomes 2024-1.
						if (mMonth==12){
							mMonth=1;
							mYear++;
						}else {
							mMonth ++ ;
						}
						// Landing on the current month loads it through setCurrentData, whose
						// accounts request ends at the present second; other months use the full
						// month period.
						if (mYear == DateUtil.getYear() && mMonth == DateUtil.getMonth()){
							setCurrentData();
						}else {
							getNotifyData(mYear,mMonth);
						}
					}
				}
				break;
			case 1:
				if (isSEYear){
					if (seYear == DateUtil.getYear()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						seYear++;
						mOnServiceFragListener.setonServiceFragListener(seYear,0);
						mDate_show_tv.setText(seYear+"年");
					}
				}else {
					if (seYear == DateUtil.getYear() && seMonth == DateUtil.getMonth()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						if (seMonth==12){
							seMonth=1;
							seYear++;
						}else {
							seMonth ++ ;
						}
						mOnServiceFragListener.setonServiceFragListener(seYear,seMonth);
						mDate_show_tv.setText(seYear+"年"+seMonth+"月");
					}
				}
				break;
			case 2:
				if (isJustYear){
					if (justYear == DateUtil.getYear()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						justYear++;
						setArrowYearData();
					}
				}else {
					if (justYear == DateUtil.getYear() && justMonth == DateUtil.getMonth()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						if (justMonth==12){
							justMonth=1;
							justYear++;
						}else {
							justMonth ++ ;
						}
						if (justYear == DateUtil.getYear() && justMonth == DateUtil.getMonth()){
							setCurrentData();
						}else {
							getNotifyData(justYear,justMonth);
						}
					}
				}
				break;
			case 3:
				if (isADYear){
					if (mYearAD == DateUtil.getYear()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						mYearAD++;
						setArrowYearData();
					}
				}else {
					if (mYearAD == DateUtil.getYear() && mMonthAD == DateUtil.getMonth()){
						Toast.makeText(EduManagmentActivity.this,
								 getResources().getString(R.string.not_data), Toast.LENGTH_SHORT).show();
					}else {
						if (mMonthAD==12){
							mMonthAD=1;
							mYearAD++;
						}else {
							mMonthAD ++ ;
						}
						if (mYearAD == DateUtil.getYear() && mMonthAD == DateUtil.getMonth()){
							setCurrentData();
						}else {
							getNotifyData(mYearAD,mMonthAD);
						}
					}
				}
				break;
			default:
				break;
			}
			break;

		}
	}

	/**
	 * Loads one calendar month for the visible tab as a current-period request; it does nothing
	 * for the service tab.
	 */
	private void getNotifyData(int year,int month){
		TimePeriod timePeriod = DateUtil.getAMonthTime(year,month);
		switch (position) {
		case 0:
			//教务首页
			initTotalData(timePeriod,false);
			break;
		case 1:
			//服务首页
			break;
		case 2:
			//教学首页
			initTotalAttendanData(timePeriod,false,true);
			break;
		case 3:
			//坐班首页
			initTotalAttendanData(timePeriod,false,false);
			break;

		default:
			break;
		}

	}

	/**
	 * Entering month mode resets the visible tab to the current month. The service tab resets
	 * seYear/seMonth and is rebuilt with a month period.
	 */
	private void setMonthData(){
		switch (position) {
		case 0:
			//教务首页
			getCurrentData();
			break;
		case 1:
			//服务首页
			isSEYear = false;
			seYear = DateUtil.getYear();
			seMonth = DateUtil.getMonth();
			onCheckedChanged(null,R.id.rb_service);
			break;
		case 2:
			//教学首页
			getCurrentJustData();
			break;
		case 3:
			//坐班首页
			getCurrentADData();
			break;

		default:
			break;
		}

	}
	/**
	 * Entering year mode reloads the visible tab for the year it already holds (mYear, justYear or
	 * mYearAD); only the service tab is reset to the current year.
	 */
	private void setYearData(){
		switch (position) {
		case 0:
			//教务首页
			getCurrentYearData();
			break;
		case 1:
			//服务首页
			isSEYear = true;
			seYear = DateUtil.getYear();
			onCheckedChanged(null,R.id.rb_service);
			break;
		case 2:
			//教学首页
			getCurrentJustYearData();
			break;
		case 3:
			//坐班首页
			getCurrentADYearData();
			break;

		default:
			break;
		}

	}

	/**
	 * Reloads the current month for the visible tab; the right arrow calls it when it lands on the
	 * present month.
	 */
	private void setCurrentData() {
		switch (position) {
		case 0:
			//教务首页
			getCurrentData();
			break;
		case 1:
			//服务首页
			break;
		case 2:
			//教学首页
			getCurrentJustData();
			break;
		case 3:
			//坐班首页
			getCurrentADData();
			break;

		default:
			break;
		}
	}

	//获得当前月的数据
	private void getCurrentData() {
		// Resets the accounts period to the current month and cuts its end to the present time in
		// seconds, so the request covers the month's start until now.
		mMonth = DateUtil.getMonth();
		mYear = DateUtil.getYear();
		TimePeriod timePeriod = DateUtil.getAMonthTime(mYear, mMonth);
		timePeriod.setEnd(System.currentTimeMillis()/1000);
		//教务中心当前月财务数据
		initTotalData(timePeriod,false);
	}

	/**
	 * The attendance and finish-course variants keep the month's own end here;
	 * initTotalAttendanData caps it to the present for the current year.
	 */
	private void getCurrentADData() {
		mMonthAD = DateUtil.getMonth();
		mYearAD = DateUtil.getYear();
		TimePeriod timePeriod = DateUtil.getAMonthTime(mYearAD, mMonthAD);
		initTotalAttendanData(timePeriod,false,false);
	}
	private void getCurrentJustData() {
		justMonth = DateUtil.getMonth();
		justYear = DateUtil.getYear();
		TimePeriod timePeriod = DateUtil.getAMonthTime(justYear, justMonth);
		initTotalAttendanData(timePeriod,false,true);
	}


	/**
	 * Year-mode loaders: each requests the whole of the tab's stored year as a current period.
	 */
	private void getCurrentYearData() {
		TimePeriod timePeriod = DateUtil.getAYearTime(mYear);
		initTotalData(timePeriod,false);
	}

	private void getCurrentADYearData() {
		TimePeriod timePeriod = DateUtil.getAYearTime(mYearAD);
		initTotalAttendanData(timePeriod,false,false);
	}
	private void getCurrentJustYearData() {
		TimePeriod timePeriod = DateUtil.getAYearTime(justYear);
		initTotalAttendanData(timePeriod,false,true);
	}

	/**
	 * Year reload after the right arrow has advanced the stored year; on the service tab the arrow
	 * updates the listener itself.
	 */
	private void setArrowYearData() {
		switch (position) {
		case 0:
			//教务首页
			getCurrentYearData();
			break;
		case 1:
			//服务首页
			break;
		case 2:
			//教学首页
			getCurrentJustYearData();
			break;
		case 3:
			//坐班首页
			getCurrentADYearData();
			break;

		default:
			break;
		}
	}

	private int lastMonth;
	/**
	 * Requests the month before the given one as a previous-period request answered by message 1,
	 * with January going back to December of the year before. SystemClock.sleep first pauses the
	 * calling thread, here the handler's main thread, for 100 ms.
	 */
	private void getLastMonthData(int year,int month){
		if (month==1){
			month = 12;
			year--;
		}else {
			month -- ;
		}
		lastMonth = month;
		SystemClock.sleep(100);
		TimePeriod timePeriod = DateUtil.getAMonthTime(year,month);
		initTotalData(timePeriod,true);
	}

	/**
	 * Previous calendar year of mYear, computed in a local so mYear itself is unchanged.
	 */
	private void getLastYearData(){
		int year = mYear;
		year--;
		SystemClock.sleep(100);
		TimePeriod timePeriod = DateUtil.getAYearTime(year);
		initTotalData(timePeriod,true);
	}

	/**
	 * Sends clientType "3", userUuid, orgId as text and the period's begin and end unchanged.
	 * getTotalOwesData must run first because it creates the asynTask that this method executes.
	 */
	private void initTotalData(TimePeriod timePeriod,boolean isLastMonth) {
		Map<String, Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("clientType", 3 + "");
		paramsMap.put("userUuid", userUuid);
		paramsMap.put("orgId", orgId + "");
		paramsMap.put("timeBegin", timePeriod.getBegin());
		paramsMap.put("timeEnd", timePeriod.getEnd());
		//发送请求
		getTotalOwesData(isLastMonth);
		asynTask.execute(paramsMap);
	}

	/**
	 * 请求欠费统计数据
	 */
	private void getTotalOwesData(final boolean isLastMonth) {
		String url_str = "https://app.example:8902/AppSvr/BossOrgTotalOwes/";
		// Each call builds a new NetAsynTask whose callback is bound to isLastMonth, so the
		// response fills the previous or current holder and posts message 1 or 0.
		asynTask = new NetAsynTask("bossorgtotalowes_ident", url_str, new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if(dialog != null){
					dialog.show();
				}
			}

			@Override
			public void afterTask(String jsonStr) {
				// A blank response only closes the dialog; the handler is not notified and the
				// screen keeps its earlier values.
				if (StringUtils.isBlank(jsonStr)) {
					if(dialog != null){
						dialog.dismiss();
					}
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(jsonStr);
					int code = dataJson.getInt("code");
					// Only code 1 is used here, and other codes end without a message. A missing
					// total or owe key throws before anything is stored, is printed by the catch,
					// and no message is posted.
					if (code == 1) {
						int total=dataJson.getInt("total");
						int owe=dataJson.getInt("owe");
						if (isLastMonth){
							lastMonthTotalOwes.setTotal(total);
							lastMonthTotalOwes.setOwe(owe);
						}else {
							currentTotalOwes.setTotal(total);
							currentTotalOwes.setOwe(owe);

						}
						if (isLastMonth){
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(0);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block closes the dialog both after success and after a parse
					// error.
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			}

		});
	}

	/**
	 * Previous year for the attendance tab; isjust false routes the response to message 3.
	 */
	private void getLastADYearData(){
		int year = mYearAD;
		year--;
		SystemClock.sleep(100);
		TimePeriod timePeriod = DateUtil.getAYearTime(year);
		initTotalAttendanData(timePeriod,true,false);
	}

	/**
	 * Previous year for the finish-course tab; isjust true routes the response to message 5.
	 */
	private void getLastJustYearData(){
		int year = justYear;
		year--;
		SystemClock.sleep(100);
		TimePeriod timePeriod = DateUtil.getAYearTime(year);
		initTotalAttendanData(timePeriod,true,true);
	}

	/**
	 * Month before the given one for the attendance (isjust false) or finish-course (isjust true)
	 * tab, with the same January wrap and 100 ms pause as getLastMonthData.
	 */
	private void getLastMonthADData(int year,int month,boolean isjust){
		if (month==1){
			month = 12;
			year--;
		}else {
			month -- ;
		}
		lastMonth = month;
		SystemClock.sleep(100);
		TimePeriod timePeriod = DateUtil.getAMonthTime(year,month);
		initTotalAttendanData(timePeriod,true,isjust);
	}

	/**
	 * 请求考勤统计数据，包含今天的时间段截止到当前时间
	 */
	private void initTotalAttendanData(TimePeriod timePeriod,boolean isLastMonth,boolean isjust) {
		if (isjust){
			// The value set by callers is replaced here. When the selected year is the current
			// year and the period holds today, its timeEnd becomes the present time in seconds,
			// in both year and month mode; a past month ends at its own end.
			currentYear = justYear == DateUtil.getYear();
		}else {
			currentYear = mYearAD == DateUtil.getYear();
		}
		Map<String, Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("clientType", 3 + "");
		paramsMap.put("userUuid", userUuid);
		paramsMap.put("orgId", orgId + "");
		paramsMap.put("timeBegin", timePeriod.getBegin());
		if (currentYear && !isLastMonth && timePeriod.getEnd() > System.currentTimeMillis()/1000){
			paramsMap.put("timeEnd", System.currentTimeMillis()/1000);
		}else {
			paramsMap.put("timeEnd", timePeriod.getEnd());
		}

		//发送请求
		getTotalAttendanceData(isLastMonth,isjust);
		// Executes the task that getTotalAttendanceData has just stored in asynTask.
		asynTask.execute(paramsMap);
	}

	/**
	 * 处理考勤统计数据的返回结果
	 */
	private void getTotalAttendanceData(final boolean isLastMonth,final boolean isjust) {
		String url_str = "https://app.example:8902/AppSvr/BossOrgTotalAttendance/";
		// The callback is bound to both flags, which pick the holder (previous or current) and the
		// message: 2/3 for attendance, 4/5 for finish-course.
		asynTask = new NetAsynTask("bossorg_totalattendance_ident", url_str, new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if(dialog != null){
					dialog.show();
				}
			}

			@Override
			public void afterTask(String jsonStr) {
				if (StringUtils.isBlank(jsonStr)) {
					if(dialog != null){
						dialog.dismiss();
					}
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(jsonStr);
					int code = dataJson.getInt("code");
					if (code == 1) {
						// All five counts are read before anything is stored, so a missing key
						// leaves both holders unchanged.
						int total=dataJson.getInt("total");
						int been=dataJson.getInt("been");
						int truancy = dataJson.getInt("truancy");
						int furlough = dataJson.getInt("furlough");
						int aSwitch = dataJson.getInt("switch");
						if (isLastMonth){
							lastMonthADTotalOwes.setTotal(total);
							lastMonthADTotalOwes.setBeen(been);
							lastMonthADTotalOwes.setTruancy(truancy);
							lastMonthADTotalOwes.setFurlough(furlough);
							lastMonthADTotalOwes.setaSwitch(aSwitch);
						}else {
							currentADTotalOwes.setTotal(total);
							currentADTotalOwes.setBeen(been);
							currentADTotalOwes.setTruancy(truancy);
							currentADTotalOwes.setFurlough(furlough);
							currentADTotalOwes.setaSwitch(aSwitch);
						}
						if (isjust){
							if (isLastMonth){
								handler.sendEmptyMessage(5);
							}else {
								handler.sendEmptyMessage(4);
							}
						}else {
							if (isLastMonth){
								handler.sendEmptyMessage(3);
							}else {
								handler.sendEmptyMessage(2);
							}

						}
					}else if(code == 8){
						// Code 8 records mCode and posts message 6 instead of statistics.
						mCode = 8;
						handler.sendEmptyMessage(6);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}

		});
	}

	/**
	 * Index of the visible tab: 0 accounts, 1 service, 2 finish-course, 3 attendance. The arrows
	 * and the load dispatchers all switch on it.
	 */
	private int position;
	/**
	 * Row holding the period selector; hidden on the accounts tab and shown on the others.
	 */
	private LinearLayout date_showView;

	/**
	 * Serves both radio groups and the handler's rebuilds. Tab ids replace the fragment in
	 * fl_container, and date ids switch the data tabs between year and month mode. A null group
	 * marks a call from code rather than a click.
	 */
	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		switch (checkedId) {
		case R.id.rb_accounts://教务首页
			// A new fragment is built on each call and given the current pie model, so it shows
			// whatever the handler last computed.
			ArearageFragment  arearageFra=new ArearageFragment();
			beginTransaction.replace(R.id.fl_container, arearageFra);
			Bundle arearageBundle = new Bundle();
			arearageBundle.putSerializable("piemodel",mPieModel);
			arearageFra.setArguments(arearageBundle);
			// commitAllowingStateLoss lets the handler rebuild the tab even after the activity has
			// saved its state.
			beginTransaction.commitAllowingStateLoss();
			date_showView.setVisibility(View.GONE);
			// check triggers the listener only if month mode was selected. That nested call runs
			// setYearData before position is set below, so it reloads the year for the tab being
			// left.
			mDate_select_radio.check(R.id.date_select_year_rb);
			mDate_show_tv.setText(DateUtil.getYear()+"年");
			position =0;
			if (mCode == 8){
				rl_prompt.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rb_service://服务中心
			ServiceFragment serviceFragment=new ServiceFragment();
			Bundle bundle=new Bundle();
			// The service fragment always receives a period in the current year or current month,
			// not the stored seYear/seMonth.
			if (isSEYear){
				bundle.putSerializable("sertime", DateUtil.getAYearTime(DateUtil.getYear()));
				mDate_show_tv.setText(DateUtil.getYear()+"年");
				mDate_select_radio.check(R.id.date_select_year_rb);
			}else {
				bundle.putSerializable("sertime", DateUtil.getAMonthTime(DateUtil.getYear(), DateUtil.getMonth()));
				mDate_show_tv.setText(DateUtil.getYear()+"年"+DateUtil.getMonth()+"月");
			}
			serviceFragment.setArguments(bundle);
			beginTransaction.replace(R.id.fl_container, serviceFragment);
			beginTransaction.commit();
			date_showView.setVisibility(View.VISIBLE);
			position =1;
			if (mCode == 8){
				rl_prompt.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rb_finish://教学首页
			if (isJustFlag){
			}

			// A tab click starts again at the current year; a rebuild from the handler (group
			// null) keeps the period on screen.
			if (group != null) {
			mDate_select_radio.check(R.id.date_select_year_rb);
			mDate_show_tv.setText(DateUtil.getYear()+"年");
			}
			FinishCourseFragment finishCourseFragment = new FinishCourseFragment();
			Bundle justBundle = new Bundle();
			justBundle.putSerializable("piemodel",mPieModel2);
			finishCourseFragment.setArguments(justBundle);
			beginTransaction.replace(R.id.fl_container,finishCourseFragment);
			beginTransaction.commitAllowingStateLoss();
			position = 2;
			date_showView.setVisibility(View.VISIBLE);
			if (mCode == 8){
				rl_prompt.setVisibility(View.VISIBLE);
			}
			//引导图的显示与隐藏
			boolean isFristCourse = sp.getBoolean("isFristEnterCourse", true);
			// The guide stays visible until tapped, because the flag defaults to true.
			if (isFristCourse){
				guide_finshCourseIv.setVisibility(View.VISIBLE);
			}else {
				guide_finshCourseIv.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_attendance://坐班考勤
			if (isADFlag){
			}
			if (group != null) {
			mDate_select_radio.check(R.id.date_select_year_rb);
			mDate_show_tv.setText(DateUtil.getYear()+"年");
			}
			AttendanceFra attendanceFra = new AttendanceFra();
			Bundle adBundle = new Bundle();
			adBundle.putSerializable("piemodel",mAdPieModel);
			attendanceFra.setArguments(adBundle);
			beginTransaction.replace(R.id.fl_container,attendanceFra);
			beginTransaction.commitAllowingStateLoss();
			date_showView.setVisibility(View.VISIBLE);
			position =3;
			if (mCode == 8){
				rl_prompt.setVisibility(View.VISIBLE);
			}
			boolean isFristAttend = sp.getBoolean("isFristEnterAttend", true);
			if (isFristAttend){
				guide_attendanceIv.setVisibility(View.VISIBLE);
			}else {
				guide_attendanceIv.setVisibility(View.GONE);
			}

			break;

		// The date radio sets the mode flags for the three data tabs together, but reloads only
		// the visible tab.
		case R.id.date_select_year_rb:
			isYear = true;
			isADYear = true;
			isJustYear = true;
			setYearData();
			break;
		case R.id.date_select_mon_rb:
			isYear = false;
			isADYear = false;
			isJustYear = false;
			setMonthData();
			break;

		default:
			break;
		}
	}
}
