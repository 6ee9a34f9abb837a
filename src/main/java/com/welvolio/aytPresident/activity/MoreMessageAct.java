/*
 * Shows the organisation's message screen, where a bottom bar switches the body among six
 * fragments and badges on the comment, feedback and news tabs flag records newer than the last
 * visit. On creation it reads the user uuid and org id from the "userInfo" preferences and fires
 * three requests that each fetch one record. Each callback parses that record's time into a list
 * and posts a code to handler, which compares it with the time stored for the org and shows that
 * tab's badge. Opening one of those tabs hides its badge and stores the handler's time as seen.
 * Fragments report back through onSetCodeListener, which can raise the prompt overlay.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.ArrearsFra;
import com.welvolio.aytPresident.fragment.CommentFra;
import com.welvolio.aytPresident.fragment.ConsultFra;
import com.welvolio.aytPresident.fragment.DynamicFra;
import com.welvolio.aytPresident.fragment.FeedBackFra;
import com.welvolio.aytPresident.fragment.PurchaseClassFra;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.model.MessageBean;
import com.welvolio.aytPresident.model.OweInfo;
import com.welvolio.aytPresident.model.ReviewInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.BottomBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreMessageAct extends FragmentActivity implements View.OnClickListener, onCodeListener {
	private TextView titleText;
	private ImageView backButton;// back
	private Map<String, Object> arrMap;
	private Map<String, Object> remarkMap;
	private HashMap<String, Object> dynamicMap;
	private BottomBar more_message_bar;

	private RelativeLayout guide_messageRl;

	private List<FeedbackInfo> feedBackList = new ArrayList<>();
	private HashMap<String, Object> feedBackMap;
	/**
	 * newFeedbackTime, newCommentTime and newDynamicTime hold the time of the first record of each
	 * kind as set by handler, and stay 0 until a response is handled; showDatails saves them to
	 * preferences as the seen time when their tab opens.
	 */
	long newFeedbackTime = 0;

	private List<OweInfo> oweInfosList = new ArrayList<>();
	private List<ReviewInfo> remarkList = new ArrayList<>();
	long newCommentTime = 0;

	private List<MessageBean> msgList = new ArrayList<>();
	long newDynamicTime = 0;

	private SharedPreferences sp;
	private int orgId;
	private String userUuid;
	/**
	 * Sent as indexCount in every request here, so each query asks for a single record starting at
	 * index 0 (or at begin for news).
	 */
	private static final int COUNT = 1;
	/**
	 * Private and only read in this class, so news is always requested from index 0.
	 */
	private int begin = 0;
	/**
	 * Shared by all requests: each get*Data method replaces it with a new task, so the matching
	 * execute must follow right after it, as every init* method does.
	 */
	private NetAsynTask asynTask;

	private Button mBt_prompt_back, mBt_prompt_kt, mBt_prompt_exit;
	private RelativeLayout mRl_prompt;

	
	private PurchaseClassFra mPurchaseClassFra;
	private ArrearsFra mArrearsFra;
	private CommentFra mCommentFra;
	private FeedBackFra mFeedBackFra;
	private DynamicFra mDynamicFra;
	private ConsultFra mConsultFra;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// findViews must run before setListener, because it assigns the views setListener
		// registers on; it also starts the three requests, whose results arrive later through
		// handler.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_message);
		UIUtils.setWindStatusBarGone(this);
		findViews();
		setListener();

	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		more_message_bar = (BottomBar) findViewById(R.id.more_message_bar);

		mRl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
		mBt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
		mBt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
		mBt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
        
		guide_messageRl = (RelativeLayout) findViewById(R.id.guide_messageRl);
		titleText.setText(R.string.message_list);

		// orgId falls back to 0 and userUuid to an empty string when nothing is stored; the same
		// file also holds the per-org seen state written below.
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);
		
		// The guide overlay keeps showing until the user taps it once; onClick then saves false
		// under this key.
		boolean isFrist = sp.getBoolean("isFristEnterMsg", true);
		if(isFrist){
			guide_messageRl.setVisibility(View.VISIBLE);
		}else{
			guide_messageRl.setVisibility(View.GONE);
		}
		//请求数据
				initFeedbackNet();
				// The three requests run as separate tasks and may finish in any order; each
				// callback touches only its own list and handler code, so order does not matter.
				initCommentNet();
				initDynamicNet();
	}

	/**
	 * 课时反馈
	 */
	private void initFeedbackNet() {

		feedBackMap = new HashMap<>();
		feedBackMap.put("clientType", "3");
		feedBackMap.put("userUuid", userUuid);
		// orgId is sent as a string here, while the news request sends the int itself.
		feedBackMap.put("orgId", "" + orgId);
		feedBackMap.put("uuid", "");
		feedBackMap.put("indexBegin", 0);
		feedBackMap.put("indexCount", COUNT);

		getFeedbackData();
		asynTask.execute(feedBackMap);
	}

	private void getFeedbackData() {
		// Only builds the task; initFeedbackNet executes it right after with feedBackMap.
		asynTask = new NetAsynTask("bossorgfeedbacks_ident", "https://app-server.example:8902/AppSvr/BossOrgFeedbacks/",
				new NetAsynTask.NetTaskCallback() {

				 @Override
			public void beforeTask() {

			}

			 @Override
			public void afterTask(String result) {
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					ArrayList<FeedbackInfo> feedBackInfoList = new ArrayList<>();
					// Only code 1 parses the list and posts 3; any other code, or a parse error
					// caught below, leaves feedBackList as it was and no badge check runs.
					if (code == 1) {
						JSONArray jsonArray = dataJson.getJSONArray("feedbacks");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject feedJson = jsonArray.getJSONObject(i);
							long createTime = feedJson.getLong("createTime");// 创建时间
 
							FeedbackInfo feedbackInfo = new FeedbackInfo();
							feedbackInfo.setCreateTime(createTime);
							feedBackInfoList.add(feedbackInfo);
						}
						// Appended to the field list, and handler reads only element 0, so the
						// first record ever received is the one it compares.
						feedBackList.addAll(feedBackInfoList);
						handler.sendEmptyMessage(3);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 请求数据
	 */
	private void initArrearsData(long begin, long end) {

		// Asks for one arrears record between the caller's begin and end times, with the same user
		// and org fields as the other requests.
		arrMap = new HashMap<>();
		arrMap.put("clientType", "3");
		arrMap.put("userUuid", userUuid);
		arrMap.put("orgId", "" + orgId);
		arrMap.put("timeBegin", begin);
		arrMap.put("timeEnd", end);
		arrMap.put("indexBegin", 0);
		arrMap.put("indexCount", COUNT);

		getOwesData();
		asynTask.execute(arrMap);
	}

	private void getOwesData() {
		asynTask = new NetAsynTask("bossorgowes_ident",
				"https://app-server.example:8902/AppSvr/BossOrgOwes/", new NetAsynTask.NetTaskCallback() {

					@Override
				public void beforeTask() {

				}

				@Override
				public void afterTask(String result) {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						List<OweInfo> listInfo = new ArrayList<>();
						if (code == 1) {
							JSONArray jsonArray = dataJson.getJSONArray("owes");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject oweJson = jsonArray.getJSONObject(i);
								String studentName = oweJson.getString("studentName");// 学生名字

								OweInfo oweInfo = new OweInfo();
								oweInfo.setStudentName(studentName);
								listInfo.add(oweInfo);
							}
						}
						// Here the list is appended and message 1 is posted whatever the code;
						// handler has no case for 1, so it falls to default.
						oweInfosList.addAll(listInfo);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
	}

	/**
	 * 机构点评
	 */
	private void initCommentNet() {

		remarkMap = new HashMap<>();
		remarkMap.put("clientType", "3");
		remarkMap.put("userUuid", userUuid);
		remarkMap.put("orgId", "" + orgId);
		// Empty teacher id, zero score and a 0 to 0 time range are sent as given; the times are
		// boxed as long, not int.
		remarkMap.put("teacheruuid", "");
		remarkMap.put("teacherScore", 0);
		remarkMap.put("timeBegin", (long) 0);
		remarkMap.put("timeEnd", (long) 0);
		remarkMap.put("indexBegin", 0);
		remarkMap.put("indexCount", COUNT);
		
		getCommentData();
		asynTask.execute(remarkMap);
	}

	private void getCommentData() {
		asynTask = new NetAsynTask("bossOrgreviews_ident", "https://app-server.example:8902/AppSvr/BossOrgReviews/",
				new NetAsynTask.NetTaskCallback() {

					@Override
				public void beforeTask() {

				}

				@Override
				public void afterTask(String result) {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						
						ArrayList<ReviewInfo> reviewInfoList = new ArrayList<>();
						if (code == 1) {
							JSONArray jsonArray = dataJson.getJSONArray("reviews");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject oweJson = jsonArray.getJSONObject(i);
								long createTime = oweJson.getLong("createTime");

								ReviewInfo reviewInfo = new ReviewInfo();
								reviewInfo.setCreateTime(createTime);
								reviewInfoList.add(reviewInfo);
							}

						}
						remarkList.addAll(reviewInfoList);
						// Posted after any response that parses, even when code is not 1;
						// remarkList then stays as it was and handler finds it empty if nothing
						// arrived before.
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
	}

	/**
	 * 机构动态
	 */
	private void initDynamicNet() {

		dynamicMap = new HashMap<>();
		// orgId goes in as an int, and no user uuid or client type is sent, unlike the other
		// requests.
		dynamicMap.put("orgId", orgId);
		dynamicMap.put("indexBegin", begin);
		dynamicMap.put("indexCount", COUNT);
		
		getDynamicData();
		asynTask.execute(dynamicMap);
	}

	private void getDynamicData() {
		asynTask = new NetAsynTask("message_push_ident", "https://app-server.example:443/app/orgNews/getOrgNewsList",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {

						try {
							// This response is a bare JSON array with no code field, so any array
							// that parses, even an empty one, posts 4; handler then skips the
							// badge because msgList is empty.
							JSONArray arrayJson = new JSONArray(result);
							List<MessageBean> msgListInfo = new ArrayList<>();
							for (int i = 0; i < arrayJson.length(); i++) {
								JSONObject oweJson = arrayJson.getJSONObject(i);
								long announce_Time = oweJson.getLong("announceTime");// 公布通知的时间

								MessageBean msg = new MessageBean();
								msg.setAnnounce_Time(announce_Time);
								msgListInfo.add(msg);
							}
							msgList.addAll(msgListInfo);
							handler.sendEmptyMessage(4);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				});
	}

	private void setListener() {
		backButton.setOnClickListener(this);

		mBt_prompt_kt.setOnClickListener(this);
		mBt_prompt_exit.setOnClickListener(this);
		mBt_prompt_back.setOnClickListener(this);

		guide_messageRl.setOnClickListener(this);
		more_message_bar.setOnItemChangedListener(new BottomBar.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index) {
				showDatails(index);

			}

		});

		// 初始化数据，默认加载
		showDatails(0);
		// Showing tab 0 above sets the initial body to the purchase fragment, and this marks the
		// bar to match.
		more_message_bar.setSelectedState(0);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.bt_prompt_exit:
			mRl_prompt.setVisibility(View.GONE);
			break;
		case R.id.bt_prompt_kt:
             // A freshly built BossInfo with no setters called is passed to ExpireTimeAct.
             BossInfo bossInfo = new BossInfo();
			Intent intent = new Intent(MoreMessageAct.this, ExpireTimeAct.class);
			intent.putExtra("bossInfo", bossInfo);
			startActivity(intent);
			break;
		case R.id.bt_prompt_back:
			finish();
			break;
		case R.id.backButton:
			finish();
			break;
			
		case R.id.guide_messageRl:
			guide_messageRl.setVisibility(View.GONE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isFristEnterMsg", false);
			// commit writes synchronously, so the guide stays hidden on later visits.
			edit.commit();
			break;

		}

	}

	/**
	 * Created with the no-argument constructor in a field initializer, so it binds to the looper
	 * of the thread building the activity, the main thread, and the view calls below run there.
	 * Codes 2, 3 and 4 are also the bar indices whose badges they show.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 机构点评标识
				if (remarkList.size() > 0) {
					ReviewInfo reviewInfo = remarkList.get(0);
					newCommentTime = reviewInfo.getCreateTime();
					// Example: stored time 0 (nothing seen), first review createTime 1500, so 1500
					// > 0 shows badge 2 and sets isSeeComment_<orgId> false; once tab 2 opens,
					// showDatails stores 1500, and the same review next time gives 1500 > 1500,
					// false, so no badge.
					long oldCommentTime = sp.getLong("old_commentTime_" + orgId, 0);
					if (newCommentTime > oldCommentTime) { // 有最新评论
						more_message_bar.showIndicate(2);
						SharedPreferences.Editor sharedPreferences = sp.edit();
						sharedPreferences.putBoolean("isSeeComment_" + orgId, false);
						sharedPreferences.commit();
					}
				}
				break;
			case 3:// 课时反馈标识
				if (feedBackList.size() > 0) {
					FeedbackInfo feedbackInfo = feedBackList.get(0);
					newFeedbackTime = feedbackInfo.getCreateTime();
					// Same rule as case 2, with the feedback keys and badge 3.
					long oldFeedbackTime = sp.getLong("old_feedbackTime_" + orgId, 0);
					if (newFeedbackTime > oldFeedbackTime) { // 有最新反馈
						more_message_bar.showIndicate(3);

						SharedPreferences.Editor sharedPreferences = sp.edit();
						sharedPreferences.putBoolean("isSeeFeedback_" + orgId, false);
						sharedPreferences.commit();
					}
				}
				break;
			case 4:// 机构动态标识
				if (msgList.size() > 0) {
					MessageBean messageBean = msgList.get(0);
					newDynamicTime = messageBean.getAnnounce_Time();
					// Same rule again, with the news keys, badge 4 and the record's announceTime.
					long oldDynamicTime = sp.getLong("old_dynamicTime_" + orgId, 0);
					if (newDynamicTime > oldDynamicTime) { // 有最新动态
						more_message_bar.showIndicate(4);

						SharedPreferences.Editor sharedPreferences = sp.edit();
						sharedPreferences.putBoolean("isSeeDynamic_" + orgId, false);
						sharedPreferences.commit();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void showDatails(int index) {
		Fragment fragment;
		// Every selection builds a new fragment and replaces the container's content, so a
		// fragment's state does not survive switching tabs.
		fragment = getSupportFragmentManager().findFragmentById(R.id.more_message_bodyFl);
		switch (index) {
		case 0:// 购买课程
			 mPurchaseClassFra = new PurchaseClassFra();
			mPurchaseClassFra.setOnCodeListener(this);
			fragment = mPurchaseClassFra;
			break;
		case 1:// 欠费
			mArrearsFra = new ArrearsFra();
			mArrearsFra.setOnCodeListener(this);
			fragment = mArrearsFra;
			break;
		case 2:// 机构点评
			mCommentFra = new CommentFra();
			mCommentFra.setOnCodeListener(this);
			fragment = mCommentFra;
			more_message_bar.hideIndicate(index);
			SharedPreferences.Editor sharedPreferences = sp.edit();
			// Stores the time handler last set; if the tab opens before the comment response has
			// been handled, that value is still 0.
			sharedPreferences.putLong("old_commentTime_" + orgId, newCommentTime);
			sharedPreferences.putBoolean("isSeeComment_" + orgId, true);
			sharedPreferences.commit();
			break;
		case 3:// 课时反馈
			mFeedBackFra = new FeedBackFra();
			mFeedBackFra.setOnCodeListener(this);
			fragment = mFeedBackFra;
			more_message_bar.hideIndicate(index);
			SharedPreferences.Editor edit = sp.edit();
			edit.putLong("old_feedbackTime_" + orgId, newFeedbackTime);
			edit.putBoolean("isSeeFeedback_" + orgId, true);
			edit.commit();
			break;
		case 4:// 机构动态
			mDynamicFra = new DynamicFra();
			mDynamicFra.setOnCodeListener(this);
			fragment = mDynamicFra;
			more_message_bar.hideIndicate(index);
			SharedPreferences.Editor edit1 = sp.edit();
			edit1.putLong("old_dynamicTime_" + orgId, newDynamicTime);
			edit1.putBoolean("isSeeDynamic_" + orgId, true);
			edit1.commit();
			break;
		case 5:// 费用咨询
			mConsultFra = new ConsultFra();
			mConsultFra.setOnCodeListener(this);
			fragment = mConsultFra;
			break;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.more_message_bodyFl, fragment);
		ft.commit();
	}

	@Override
	public void onSetCodeListener(int activityCodeBoss) {
		// Called by the fragments, each registered in showDatails; code 8 shows the prompt
		// overlay, whose buttons onClick handles, and other codes are ignored.
		if (activityCodeBoss == 8) {
			mRl_prompt.setVisibility(View.VISIBLE);
		}

	}
}
