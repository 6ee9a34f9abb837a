/*
 * Runs the home screen for a signed-in owner account. It reads the user uuid from the "userInfo"
 * preferences and then loads, through NetAsynTask requests, the owner's organizations, profile and
 * an update check; selecting an organization then loads its banners, push messages and its newest
 * feedback, review and news entries. Most requests are built into the shared asynTask field by a
 * builder method and executed at once by the caller. Each callback parses JSON into a field list
 * and posts a numbered message to handler, which updates the views on the UI thread. While the
 * screen is resumed, a background thread steps the banner pager, and two lists let the user switch
 * organization.
 */
package com.welvolio.aytPresident.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.CheckUpdate;
import com.welvolio.aytPresident.model.DynamicInformationBean;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.model.ImageInfo;
import com.welvolio.aytPresident.model.MessageBean;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.model.ReviewInfo;
import com.welvolio.aytPresident.utils.CacheUtils;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.NetManager;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyGridView;
import com.welvolio.aytPresident.widget.ViewPagerAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the drawer rows, the expiry prompt buttons and the
 * organization picker; onClick routes each of them by view id.
 */
public class MainAct extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
	 * it still points at this instance, so destroying an older MainAct never clears a newer one.
	 */
	public static MainAct instance;
	protected static int COUNT = 10;
	private DrawerLayout mDl_drawerLayout;
	private TextView tv_orgName;
	private TextView mTvAdmissions;
	private TextView mTvCharge;
	private RelativeLayout mRlSetting;

	private RelativeLayout rl_account;
	private TextView tv_bossName;
	private TextView tv_expireTime;
	private RelativeLayout rl_expireTime;
	private RelativeLayout mRl_setting;
	private RelativeLayout rl_myOrgnization;
	private RelativeLayout mRl_help;
	private RelativeLayout rl_authority;
	private RelativeLayout rl_prompt;
	private TextView tv_prompt;
	private Button bt_prompt_kt;
	private Button bt_prompt_back;
	private Button bt_prompt_exit;
	private View mClick_view;
	private ImageView mIv_inventory;
	private RelativeLayout select_orgRl;
	private ListView lv_tuisong;

	private PullToRefreshListView mDynamicNotifications;
	private MyStudentAdapter mMyStudentAdapter;
	private ImageView mIvMenu;
	private RelativeLayout rl_moreMessage;

	/**
	 * Id of the selected organization. It stays 0 until selectOrgnization sets it, and it keys the
	 * per-organization preference entries, e.g. orgId 7 gives "isSeeComment_7".
	 */
	private int orgId;
	private ViewPagerAdapter viewPagerAdapter;
	private ImageView iv;
	/**
	 * Set true in onPause and false in onResume; both the pager thread's loop and its UI-thread
	 * step test it before moving a page.
	 */
	private boolean vpFlag;
	private LinearLayout rl_viewPager;
	/**
	 * Shared slot for the latest request. Each builder method overwrites it, so the caller has to
	 * execute it right away, before any other builder runs; otherwise the earlier task is replaced
	 * without running.
	 */
	private NetAsynTask asynTask;
	/**
	 * The single auto-advance thread. Setting this to null makes the running loop see it is no
	 * longer current, so it ends after its current sleep.
	 */
	private Thread mThread;

	/**
	 * Parameters of the push-message request, built once by initMsgMap; only "orgId" is rewritten
	 * before each reuse.
	 */
	private Map<String, Object> msgMap;
	private String name;
	private HashMap<String, Object> orgMap;
	private List<DynamicInformationBean> msgList = new ArrayList<>();
	private ArrayList<ImageInfo> imageList = new ArrayList<>();
	private List<OrgnizationBean> orgnizationList = new ArrayList<>();
	private MyGridView mMgv_view;
	/**
	 * Organization ids, appended in the order the organizations request returns them;
	 * initViewPager reads this by list position.
	 */
	private List<Integer> orgList = new ArrayList<>();
	/**
	 * Preference key for the row index the user last picked in the organization list.
	 */
	private static final String ORGPOSITION = "orgposition";
	private SharedPreferences sp;
	private String userUuid;
	private ListView lv_pw;
	private PopupWindow pw;
	/**
	 * Created on the main thread, so messages sent from network callbacks are handled there. The
	 * codes are 0 organizations, 1 push messages, 2 banners, 3 owner info, 4 update info, and 5
	 * newest feedback, review or news time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The saved index can be past the end if the account now has fewer organizations.
				// For example, a saved 3 with two organizations falls back to 0 before selecting.
				int orgPosition = sp.getInt(ORGPOSITION, 0);
				if (orgnizationList.size() > 0) {
					if (orgPosition >= orgnizationList.size()) {
						orgPosition = 0;
						selectOrgnization(orgPosition);

					} else {
						selectOrgnization(orgPosition);
					}
				}
				// NumberAdapter reads orgnizationList directly, so once it exists a data-change
				// notice is enough to show the new rows.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();

				} else {
					mAdapter = new NumberAdapter();
					lv_tuisong.setAdapter(mAdapter);
				}
				break;
			case 1:
				// Looks the list up again, so this message works on the current view even if the
				// field was reassigned.
				mDynamicNotifications = (PullToRefreshListView) findViewById(R.id.home_lv_dynamic_information);

				// With an empty msgList nothing is refreshed here; the list keeps whatever its
				// adapter last drew.
				if (msgList.size() > 0) {
					if (mMyStudentAdapter != null) {
						mMyStudentAdapter.notifyDataSetChanged();

					} else {
						mMyStudentAdapter = new MyStudentAdapter();
						mDynamicNotifications.setAdapter(mMyStudentAdapter);

						// BOTH lets the list be pulled from both ends.
						mDynamicNotifications.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
				break;
			case 2:
				if (imageList.size() > 0) {
					// A fresh adapter is made for each banner batch, because the image list object
					// is handed to its constructor.
					viewPagerAdapter = new ViewPagerAdapter(imageList, MainAct.this);
					mViewPager.setAdapter(viewPagerAdapter);

					// Starts deep into the page range so the user can also swipe backward. With 4
					// images the start is 4000, and onPageSelected marks dot 4000 % 4 = 0, the
					// first one.
					mViewPager.setCurrentItem(imageList.size() * 1000);
					mViewPager.setVisibility(View.VISIBLE);
					// Does nothing if an advance thread is already running.
					getTimerTask();
				} else {
					mViewPager.setVisibility(View.GONE);
					// no images left to step through: the auto-advance thread ends
					mThread = null;
				}
				break;
			case 3:

				String bossName = mBossInfo.getName();
				tv_bossName.setText(bossName + "");
				String daysString = getResources().getString(R.string.mainDialog_text3);
				String daysString1 = getResources().getString(R.string.mainDialog_text4);

				// The server's expireTime is in seconds. Multiplying by 1000L gives milliseconds
				// in long arithmetic, comparable with Date.getTime().
				long expireTime = mBossInfo.getExpireTime() * 1000L;
				Date date1 = new Date();
				long currentTime = date1.getTime();
				String dateString = DateUtil.formatTimeToDateString(mBossInfo.getExpireTime(), "yyyy-MM-dd");
				tv_expireTime.setText(dateString);
				int days;
				Date date = new Date(expireTime);
				try {
					// Already expired: the prompt shows only when 1 to 9 days have passed since
					// expiry. For example, 4 days past shows "4"; 0 days or 10 and more hides it.
					if (expireTime < currentTime) {
						days = DateUtil.daysBetween(date, date1);
						if (days > 0 && days < 10) {

							String noticeInfo = String.format(daysString1, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else {
							rl_prompt.setVisibility(View.GONE);
						}

					} else if (expireTime > currentTime) {
						// Not yet expired: the prompt shows only on the exact countdown days 30,
						// 10, 5, 3, 2, 1 and 0. For example, 7 days left hides it. When expireTime
						// equals the current time, neither branch runs and the prompt keeps its
						// state.
						days = DateUtil.daysBetween(date1, date);
						if (days == 30) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 10) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 5) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 3) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 2) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 1) {
							String noticeInfo = String.format(daysString, bossName, days + "");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else if (days == 0) {
							// On the last day, the format gets a literal word in place of the day
							// count.
							String noticeInfo = String.format(daysString, bossName, "今");
							tv_prompt.setText(noticeInfo);
							rl_prompt.setVisibility(View.VISIBLE);
						} else {
							rl_prompt.setVisibility(View.GONE);
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// checkUpdate is assigned before message 4 is posted; only a blank version string
				// skips the dialog.
				if (!StringUtils.isBlank(checkUpdate.getVersion())) {
					updateDialog(checkUpdate);
				}
				break;
			case 5:
				// Last-seen times per organization, defaulting to 0. With no stored value, any
				// entry that came back counts as new.
				old_feedbackTime = sp.getLong("old_feedbackTime_" + orgId, 0);
				old_commentTime = sp.getLong("old_commentTime_" + orgId, 0);
				old_dynamicTime = sp.getLong("old_dynamicTime_" + orgId, 0);

				long new_feedTime = 0;
				long new_comTime = 0;
				long new_dynaTime = 0;
				// Each of the three requests asks for one entry (indexCount 1), so element 0 is
				// the one compared. An empty list leaves the time at 0, which never counts as
				// newer.
				if (feedBackInfoList.size() > 0 ) {
					new_feedTime = feedBackInfoList.get(0).getCreateTime();
				}
				if (reviewInfoList.size() > 0) {
					new_comTime = reviewInfoList.get(0).getCreateTime();
				}
				if (msgListInfo.size() > 0) {
					new_dynaTime = msgListInfo.get(0).getAnnounce_Time();
				}
				// Any newer time shows the dot and sets the matching "isSee…_" + orgId flag to
				// false; onResume then reads the flags. For example, a feedback time of 200
				// against a stored 100 clears only isSeeFeedback.
				if (new_feedTime > old_feedbackTime || new_comTime > old_commentTime || new_dynaTime > old_dynamicTime) {
					Iv_mainReddot.setVisibility(View.VISIBLE);
					//如果最新时间>老时间，证明有新数据
					if (new_feedTime > old_feedbackTime) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isSeeFeedback_" + orgId, false);
						editor.commit();

					}
					if (new_comTime > old_commentTime) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isSeeComment_" + orgId, false);
						editor.commit();

					}
					if (new_dynaTime > old_dynamicTime) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isSeeDynamic_" + orgId, false);
						editor.commit();

					}

				} else {
					Iv_mainReddot.setVisibility(View.GONE);

				}
                // With no push messages loaded, the dot is hidden whatever the times say.
                if (msgList.size()==0) {
					Iv_mainReddot.setVisibility(View.GONE);
				}


				break;

			default:
				break;
			}
			// Runs after every handled code, including unknown ones, so each message starts one
			// tag thread per loaded organization.
			if (orgnizationList.size() > 0) {
				for (int j = 0; j < orgnizationList.size(); j++) {

					InitTagManager initTagManager = new InitTagManager(j);
					initTagManager.start();
				}
			}
		};
	};
	/**
	 * Lives in the list header inflated in initView, not in the activity layout.
	 */
	private ViewPager mViewPager;

	private int begin = 1;
	private String child_uuid;
	private CheckUpdate checkUpdate;
	private ArrayList<FeedbackInfo> feedBackInfoList = new ArrayList<>();
	private ArrayList<ReviewInfo> reviewInfoList = new ArrayList<>();
	private Button go2chart;
	private TextView main_left_tv_student_details;

	private List<MessageBean> msgListInfo = new ArrayList<>();

	/**
	 * Red dot in the list header; handler code 5 and onResume set its visibility.
	 */
	private ImageView Iv_mainReddot;
	/**
	 * Last-seen times are loaded from preferences each time code 5 is handled; they are not kept
	 * between messages.
	 */
	private long old_commentTime = 0;
	private long old_feedbackTime = 0;
	private long old_dynamicTime = 0;
	/**
	 * Filled by the owner-info callback and passed as the "bossInfo" extra to the account and
	 * expiry screens.
	 */
	private BossInfo mBossInfo = new BossInfo();
	private PushAgent mPushAgent;
	/**
	 * Request code for the storage-permission request in updateDialog, matched in
	 * onRequestPermissionsResult.
	 */
	private static final int CALL_READ_REQUEST =2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		instance = this;
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		setContentView(R.layout.act_main);
		initView();
		initMsgMap();
		setListener();
		getNetCheckpdate();
		initDataSou(null, null);
		initBossInfo();

	}
	/**
	 * Thread that adds one organization's id, as a string, as a push tag. It reads orgnizationList
	 * at run time, so the index must still be valid then; any exception is only printed.
	 */
	class InitTagManager extends Thread{
		private int index;

		public InitTagManager(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			try {
				mPushAgent.getTagManager().add(new TagManager.TCallBack(){
					@Override
					public void onMessage(boolean Issuccess, ITagManager.Result result) {
						if (Issuccess) {
							System.out.println("打用户标签成功!");
						} else {
							System.out.println("打用户标签失败!");
						}
					}
				}, String.valueOf(orgnizationList.get(index).getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ensures a user uuid (going to LoginAct and finishing when none is stored), then runs the
	 * owner-info request, whose callback posts code 3.
	 */
	private void initBossInfo() {

		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("clientType", "3");
		// The builder and execute below run in both branches; when the uuid is blank, the map
		// simply lacks "userUuid".
		if (StringUtils.isBlank(userUuid)) {
			sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			userUuid = sp.getString("userUuid", "");
			if (StringUtils.isBlank(userUuid)) {
				Intent intent = new Intent(MainAct.this, LoginAct.class);
				startActivity(intent);
				finish();
			} else {
				infoMap.put("userUuid", userUuid);
			}
		} else {
			infoMap.put("userUuid", userUuid);
		}
		getBossInfoTask();
		asynTask.execute(infoMap);
	}

	/**
	 * Makes the organization at this list index current: it shows and stores its name and id, then
	 * requests that organization's banners, push messages, reviews, feedback and news. orgId is
	 * set first because every one of those parameter maps reads it.
	 */
	private void selectOrgnization(int position) {

		if (orgnizationList != null && orgnizationList.size() > 0) {

			// Throws IndexOutOfBoundsException for an index beyond the list; callers pass a
			// checked saved index or a tapped row.
			OrgnizationBean orgnizationBean = orgnizationList.get(position);
			name = orgnizationBean.getName();
			tv_orgName.setText(name);

			// Name and id are written with separate editors; both are committed synchronously
			// before the requests start.
			SharedPreferences.Editor editorOrgName = sp.edit();
			editorOrgName.putString("orgName", name);
			editorOrgName.commit();
			orgId = orgnizationBean.getId();
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("orgId", orgId);
			edit.commit();
		}
		// When the list is empty, orgId keeps its old value and the requests below still go out
		// with it.
		initViewPager(position);
		msgMap.put("orgId", orgId);
		initMsgDataTask();
		// Each builder is followed at once by execute, because the next builder call overwrites
		// asynTask.
		asynTask.execute(msgMap);
		initCommentNet();
		initFeedbackNet();
		initDynamicNet();
	}


	/**
	 * Asks for the single newest feedback entry (index 0, count 1) of the current organization;
	 * its time feeds the red-dot check.
	 */
	private void initFeedbackNet() {
		Map<String, Object> feedBackMap = new HashMap<String, Object>();
		feedBackMap.put("clientType", 3 + "");
		feedBackMap.put("userUuid", userUuid);
		feedBackMap.put("orgId", orgId + "");
		feedBackMap.put("uuid", "");
		feedBackMap.put("indexBegin", 0);
		feedBackMap.put("indexCount", 1);

		getFeedbackData();
		asynTask.execute(feedBackMap);
	}

	/**
	 * The callback empties feedBackInfoList on every response and posts code 5 only when the code
	 * is 1. A parse failure leaves the list empty and posts nothing.
	 */
	private void getFeedbackData() {

		asynTask = new NetAsynTask("bossorgfeedbacks_ident",
				"https://api.example:8902/AppSvr/BossOrgFeedbacks/", new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {

			}

			@Override
			public void afterTask(String result) {

				try {
					if (feedBackInfoList.size() > 0) {
						feedBackInfoList.clear();
					}
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						JSONArray jsonArray = dataJson.getJSONArray("feedbacks");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject studentData = jsonArray.getJSONObject(i);
							long createTime = studentData.getLong("createTime");
							FeedbackInfo feedbackInfo = new FeedbackInfo();
							feedbackInfo.setCreateTime(createTime);
							feedBackInfoList.add(feedbackInfo);
						}
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});
	}
	/**
	 * Same one-entry request for reviews. The zero score and zero time bounds are sent as given.
	 */
	private void initCommentNet() {

		Map<String, Object> remarkMap = new HashMap<String, Object>();
		remarkMap.put("clientType", 3 + "");
		remarkMap.put("userUuid", userUuid);
		remarkMap.put("orgId", orgId + "");
		remarkMap.put("teacheruuid", "");
		remarkMap.put("teacherScore", 0);
		remarkMap.put("timeBegin", 0L);
		remarkMap.put("timeEnd", 0L);
		remarkMap.put("indexBegin", 0);
		remarkMap.put("indexCount", 1);
		getCommentData();

		asynTask.execute(remarkMap);
	}

	/**
	 * Unlike the feedback callback, this posts code 5 even when the code is not 1; the list is
	 * then empty and counts as no new review.
	 */
	private void getCommentData() {
		asynTask = new NetAsynTask("bossOrgreviews_ident",
				"https://api.example:8902/AppSvr/BossOrgReviews/", new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {

			}

			@Override
			public void afterTask(String result) {
				try {
					if (reviewInfoList.size() > 0) {
						reviewInfoList.clear();
					}
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						JSONArray jsonArray = dataJson.getJSONArray("reviews");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject studentData = jsonArray.getJSONObject(i);
							long createTime = studentData.getLong("createTime");
							ReviewInfo reviewInfo = new ReviewInfo();
							reviewInfo.setCreateTime(createTime);
							reviewInfoList.add(reviewInfo);
						}
					}
					handler.sendEmptyMessage(5);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * One-entry request for organization news. It sends only orgId and the paging fields, without
	 * clientType or userUuid.
	 */
	private void initDynamicNet() {

		Map<String, Object> dynamicMap = new HashMap<String, Object>();
		dynamicMap.put("orgId", orgId);
		dynamicMap.put("indexBegin", 0);
		dynamicMap.put("indexCount", 1);
		getDynamicData();
		asynTask.execute(dynamicMap);
	}

	/**
	 * The response is a bare JSON array rather than an object with "code"; each element supplies
	 * only "announceTime".
	 */
	private void getDynamicData() {
		asynTask = new NetAsynTask("message_push_ident", "https://api.example:443/app/orgNews/getOrgNewsList",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {

						try {
							if (msgListInfo.size() > 0) {
								msgListInfo.clear();
							}
							JSONArray arrayJson = new JSONArray(result);
							for (int i = 0; i < arrayJson.length(); i++) {
								JSONObject messageJson = arrayJson.getJSONObject(i);
							    long time = messageJson.getLong("announceTime") ;
								MessageBean msg = new MessageBean();

								msg.setAnnounce_Time(time);
								msgListInfo.add(msg);
							}
							handler.sendEmptyMessage(5);

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				});
	}


	/**
	 * Sends the installed version to the update check; code 4 opens the dialog when a version
	 * comes back.
	 */
	private void getNetCheckpdate() {
		String version = Utils.getVersion(MainAct.this);
		Map<String, Object> checUpdateMap = new HashMap<String, Object>();
		checUpdateMap.put("clientType", 3+"");
		checUpdateMap.put("check_version", version);
		initCheckUpdate();
		asynTask.execute(checUpdateMap);
	}

	/**
	 * Shows the download progress dialog first, then the confirmation on top of it. Confirming
	 * downloads and installs on a worker thread; cancelling dismisses both dialogs.
	 */
	private void updateDialog(final CheckUpdate checkUpdate) {
		final ProgressDialog pd = new ProgressDialog(MainAct.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.downloading));
		// pd is always a ProgressDialog, so the VdsAgent.showDialog path is the one taken; the
		// same pattern recurs for the alert dialog and the popup.
		if (!(pd instanceof ProgressDialog)) {
			pd.show();
		} else {
			VdsAgent.showDialog((ProgressDialog) pd);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(MainAct.this);
		builder.setTitle(getResources().getString(R.string.isNew_version) + "("
				+ checkUpdate.getVersion() + ")");
		// Double quotes become spaces, then each literal backslash-n pair becomes a real line
		// break. For example, the text a\nb (four characters) shows as two lines.
		String replaceNewLine = checkUpdate.getChangeLog().replace("\"", " ");
		String replaceFirst = replaceNewLine.replace("\\n", "\n");
		builder.setMessage(replaceFirst);
		builder.setPositiveButton(getResources().getString(R.string.to_update),
				new DialogInterface.OnClickListener() {
					@Instrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// Download, sleep and install run off the UI thread. pd.dismiss is called
						// from here on each path, and the toast in the catch is posted back to the
						// UI thread.
						new Thread() {
							@Override
							public void run() {
								try {
									// Without the permission, the dialog closes and the system
									// asks for it. onRequestPermissionsResult then calls
									// updateDialog again with the stored checkUpdate.
									if (Utils.getPermissions1(MainAct.this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
										NetManager netManager = new NetManager(
												MainAct.this);
										File file = netManager
												.getFileFromServer(checkUpdate.getUrl(),
														pd, MainAct.this);
										sleep(1000);
										// Installs only when a file came back and its package name
										// and signatures match this app's.
										if (file != null && hasSameSignature(file)) {
											installApk(file);
										}
										pd.dismiss(); // 结束掉进度条对话框
									}else {
										//没有权限
										pd.dismiss();
										ActivityCompat.requestPermissions(MainAct.this,
												new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
												CALL_READ_REQUEST);
									}

								} catch (Exception e) {
									e.printStackTrace();
									pd.dismiss();
									MainAct.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Utils.toast(getApplicationContext());
										}
									});
								}
							}
						}.start();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Instrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
						pd.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		if (!(dialog instanceof AlertDialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) dialog);
		}
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //动态确认权限结果回调
        if (requestCode == CALL_READ_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用CALL_READ
				updateDialog(checkUpdate);
            } else {
                Utils.toast(MainAct.this, getResources().getString(R.string.permissions_fail));//权限失败
            }
        }
    }
	/**
	 * Returns true only when the archive parses, has at least one signature, names this package,
	 * and its signature array equals the installed one element by element in the same order. A
	 * missing own package info also yields false.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Asks the system to view the file as an Android package; the installer screen it opens does
	 * the installing.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Parses a response with code 1 into a new CheckUpdate and posts code 4. A missing key throws
	 * JSONException, which is printed, and no dialog appears.
	 */
	private void initCheckUpdate() {
		asynTask = new NetAsynTask("find_checkupdate", "https://api.example:8902/AppSvr/CheckUpdateA/",
				new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void afterTask(String result) {
				if (!StringUtils.isBlank(result)) {
					try {
						JSONObject data = new JSONObject(result);
						int code = data.getInt("code");
						if (code == 1) {
							checkUpdate = new CheckUpdate();

							String message = data.getString("message");
							String version = data.getString("version");
							String url = data.getString("url");
							String changeLog = data.getString("changeLog");
							checkUpdate.setMessage(message);
							checkUpdate.setVersion(version);
							checkUpdate.setUrl(url);
							checkUpdate.setChangeLog(changeLog);

							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Builds the push-message parameters for the first page of 10 items. orgId is still 0 here;
	 * selectOrgnization writes the real id before each use.
	 */
	private void initMsgMap() {
		msgMap = new HashMap<>();
		msgMap.put("clientType", 3 + "");
		if (StringUtils.isBlank(userUuid)) {
			sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			userUuid = sp.getString("userUuid", "");
			if (StringUtils.isBlank(userUuid)) {
				Intent intent = new Intent(MainAct.this, LoginAct.class);
				startActivity(intent);
				finish();
			} else {
				msgMap.put("userUuid", userUuid);
			}
		} else {
			msgMap.put("userUuid", userUuid);
		}
		msgMap.put("orgId", orgId);
		msgMap.put("indexBegin", 0);
		msgMap.put("indexCount", 10);
	}

	/**
	 * Only one auto-advance thread is kept. While vpFlag is false and it is still mThread, it moves
	 * the pager one page every 5 s, and the page change happens on the UI thread, which looks again
	 * whether it should still run. onPause and an empty image list stop it; onResume and new
	 * images start a new one.
	 */
	private void getTimerTask() {
		if (mThread == null) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Captured so that both checks compare the field against this exact thread
					// rather than against any thread started later.
					final Thread self = Thread.currentThread();
					while (!vpFlag && mThread == self) {
						// Sleeps before stepping, so the first advance comes 5 seconds after the
						// thread starts.
						SystemClock.sleep(5000);
						MainAct.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread, because onPause can run during
								// the 5-second sleep.
								if (!vpFlag && mThread == self) {
									mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
								}
							}
						});
					}
				}
			});
			mThread.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		vpFlag = false;
		if (imageList.size() > 0) {
			getTimerTask();
		}

		boolean ischange_bossname = sp.getBoolean("ischangeboss_name", false);
		boolean is_notify = sp.getBoolean("is_notify_ident", false);

		// All three flags default to false, so the dot stays visible until all three are true for
		// the current orgId.
		boolean isSeeComment = sp.getBoolean("isSeeComment_" + orgId, false);
		boolean isSeeFeedback = sp.getBoolean("isSeeFeedback_" + orgId, false);
		boolean isSeeDynamic = sp.getBoolean("isSeeDynamic_" + orgId, false);
		if (isSeeComment && isSeeFeedback && isSeeDynamic  ) {
			Iv_mainReddot.setVisibility(View.GONE);
		} else {
			Iv_mainReddot.setVisibility(View.VISIBLE);
		}
		if (msgList.size()==0) {
			Iv_mainReddot.setVisibility(View.GONE);
		}

		// initView reset both flags to false at startup, so this reload happens only after
		// something sets one of them to true.
		if (ischange_bossname || is_notify) {
			initBossInfo();
		}
	}

	/**
	 * Only builds the device-token task into asynTask; nothing runs until a caller executes it. A
	 * blank response builds a toast.
	 */
	private void initTask() {
		asynTask = new NetAsynTask("device_toke", "https://api.example:8902/AppSvr/app/boss/upDeviceToken",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {

							Toast.makeText(getApplicationContext(), "更新DeviceToke服务器出错", 0);
						}
					}
				});
	}

	/**
	 * On code 1, stores the five push switches and the owner name in preferences, fills mBossInfo,
	 * and posts code 3 to update the drawer and the expiry prompt. A blank response shows the
	 * generic toast.
	 */
	private void getBossInfoTask() {
		asynTask = new NetAsynTask("bossorg_ident", "https://api.example:8902/AppSvr/BossInfo/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							Utils.toast(getApplicationContext());

						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									String name = dataJson.getString("name");
									String phone = dataJson.getString("phone");
									long expireTime = dataJson.getLong("expireTime");
									int studentsValid = dataJson.getInt("studentsValid");
									int studentsCapacity = dataJson.getInt("studentsCapacity");
									boolean pushHomework = dataJson.getBoolean("pushHomework");
									boolean pushFeedback = dataJson.getBoolean("pushFeedback");
									boolean pushPurchase = dataJson.getBoolean("pushPurchase");
									boolean pushNews = dataJson.getBoolean("pushNews");
									boolean pushOwe = dataJson.getBoolean("pushOwe");
									SharedPreferences.Editor edit = sp.edit();

									edit.putBoolean("pushHomework", pushHomework);
									edit.putBoolean("pushFeedback", pushFeedback);
									edit.putBoolean("pushPurchase", pushPurchase);
									edit.putBoolean("pushNews", pushNews);
									edit.putBoolean("pushOwe", pushOwe);
									edit.putString("boss_name", name);
									edit.commit();
									mBossInfo.setName(name);
									mBossInfo.setPhone(phone);
									mBossInfo.setExpireTime(expireTime);
									mBossInfo.setStudentsValid(studentsValid);
									mBossInfo.setStudentsCapacity(studentsCapacity);

									handler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});

	}

	private NumberAdapter mAdapter;

	/**
	 * Inflates a separate picker layout and shows it in a focusable popup that a touch outside
	 * closes. The negative dip2px(200) moves it 200 dp up from the center of the window that holds
	 * tv_orgName.
	 */
	public void showNumberList() {
		View view = View.inflate(this, R.layout.powp_item, null);
		lv_tuisong = (ListView) view.findViewById(R.id.lv_tuisong);

		// Replaces lv_tuisong with the popup's list, so handler code 0 afterwards refreshes this
		// list's adapter.
		initListView();
		pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.selectorg_main));
		int dip2px = -UIUtils.dip2px(200);
		if (!(pw instanceof PopupWindow)) {
			pw.showAtLocation(tv_orgName, Gravity.CENTER, 0, dip2px);
		} else {
			VdsAgent.showAtLocation((PopupWindow) pw, tv_orgName, Gravity.CENTER, 0, dip2px);
		}

	}

	class NumberHolder {
		public TextView tvNumber;

	}

	/**
	 * Popup list variant of the picker. A tap selects and saves the organization and hides the
	 * in-layout picker. For the first row it reloads push messages; for any other row it empties
	 * msgList. Then it posts code 1.
	 */
	private void initListView() {
		lv_tuisong.setDividerHeight(0);
		lv_tuisong.setVerticalScrollBarEnabled(false);
		lv_tuisong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Instrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this,parent, view, position, id);
				selectOrgnization(position);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(ORGPOSITION, position);
				edit.commit();
				select_orgRl.setVisibility(View.GONE);
				// When msgList has been emptied, code 1 does not redraw the list, since that
				// handler branch needs a non-empty list.
				if (position != 0) {
					msgList.clear();
				} else {
					msgMap.put("orgId", orgId);
					initMsgDataTask();
					asynTask.execute(msgMap);
				}

				handler.sendEmptyMessage(1);

			}

		});
		mAdapter = new NumberAdapter();
		lv_tuisong.setAdapter(mAdapter);

	}

	/**
	 * Rows come straight from orgnizationList. getItem and getItemId return fixed values, so
	 * callers go by position.
	 */
	class NumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orgnizationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NumberHolder mHolder;
			if (convertView == null) {
				convertView = View.inflate(MainAct.this, R.layout.listview_item, null);
				mHolder = new NumberHolder();
				mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_listview_item_number);
				convertView.setTag(mHolder);
			} else {
				mHolder = (NumberHolder) convertView.getTag();
			}
			OrgnizationBean orgnizationBean = orgnizationList.get(position);
			mHolder.tvNumber.setText(orgnizationBean.getName());

			Drawable drawable = getResources().getDrawable(R.drawable.selected_org);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The row whose index equals the saved ORGPOSITION gets the check icon, and all other
			// rows have their icons cleared. Recycled rows therefore never keep a stale mark.
			int point = sp.getInt(ORGPOSITION, 0);
			if (point == position) {
				mHolder.tvNumber.setCompoundDrawables(drawable, null, null, null);
			} else {
				mHolder.tvNumber.setCompoundDrawables(null, null, null, null);
			}
			return convertView;
		}

	}

	/**
	 * Binds the views and loads sp, userUuid and child_uuid. It resets the two reload flags,
	 * applies the saved push switch, and builds the list header that holds the banner pager, the
	 * red dot and the six-item grid.
	 */
	private void initView() {

		mIvMenu = (ImageView) this.findViewById(R.id.home_iv_sliding_menu);
		mTvAdmissions = (TextView) this.findViewById(R.id.main_left_tv_admissions);
		mTvCharge = (TextView) this.findViewById(R.id.main_left_tv_charge);
		mRlSetting = (RelativeLayout) this.findViewById(R.id.main_left_rl_setting);
		main_left_tv_student_details = (TextView) this.findViewById(R.id.main_left_tv_student_details);
		tv_orgName = (TextView) findViewById(R.id.tv_orgName);
		mDl_drawerLayout = (DrawerLayout) findViewById(R.id.dl_DrawerLayout);

		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		tv_bossName = (TextView) findViewById(R.id.tv_bossName);
		tv_expireTime = (TextView) findViewById(R.id.tv_expireTime);
		rl_expireTime = (RelativeLayout) findViewById(R.id.rl_expireTime);
		mRl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		rl_myOrgnization = (RelativeLayout) findViewById(R.id.rl_myOrgnization);
		mRl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_authority = (RelativeLayout) findViewById(R.id.rl_authority);
		rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
		bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
		bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
		mClick_view = findViewById(R.id.click_view);
		mIv_inventory = (ImageView) findViewById(R.id.iv_inventory);
		select_orgRl = (RelativeLayout) findViewById(R.id.select_orgRl);
		lv_tuisong = (ListView) findViewById(R.id.lv_tuisong);
		// 设置状态栏为全屏
		UIUtils.setWindStatusBarGone(MainAct.this);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		child_uuid = sp.getString("child_uuid", "");
		// A stored child_uuid hides the authority row; otherwise the row is shown.
		if (StringUtils.isNotBlank(child_uuid)) {

			rl_authority.setVisibility(View.GONE);
		} else {
			rl_authority.setVisibility(View.VISIBLE);
		}
		// Starts each launch with both reload flags false; onResume reloads owner info only when
		// one is true again.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("ischangeboss_name", false);
		editor.putBoolean("is_notify_ident", false);
		editor.commit();
		// Push stays enabled unless "messagePush" was saved as false.
		boolean messagePush = sp.getBoolean("messagePush", true);

		if(messagePush){
			mPushAgent.enable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					System.out.println("推送开启成功!");
				}

				@Override
				public void onFailure(String s, String s1) {

				}
			});
		}else{
			mPushAgent.disable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					System.out.println("推送关闭成功!");
				}

				@Override
				public void onFailure(String s, String s1) {

				}
			});
		}


		mDynamicNotifications = (PullToRefreshListView) findViewById(R.id.home_lv_dynamic_information);
		ListView refreshableView = mDynamicNotifications.getRefreshableView();
		View view = View.inflate(this, R.layout.act_mainhead, null);
		mViewPager = (ViewPager) view.findViewById(R.id.fragment_msg_share);
		rl_viewPager = (LinearLayout) view.findViewById(R.id.rl_viewPager);
		rl_moreMessage = (RelativeLayout) view.findViewById(R.id.rl_moreMessage);
		Iv_mainReddot = (ImageView) view.findViewById(R.id.Iv_mainReddot);
		mMgv_view = (MyGridView) view.findViewById(R.id.mgv_View);
		mMgv_view.setAdapter(new MyGridViewAdapter());

		// The header is added before the adapter is set, the order older platform versions require
		// for ListView headers.
		refreshableView.addHeaderView(view);
		mMyStudentAdapter = new MyStudentAdapter();
		mDynamicNotifications.setAdapter(mMyStudentAdapter);

		mDynamicNotifications.setMode(PullToRefreshBase.Mode.BOTH);
		// In-layout picker list. It behaves like the popup list, except that for a non-first row
		// it refreshes the message adapter itself after emptying msgList.
		lv_tuisong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Instrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this,parent, view, position, id);
				selectOrgnization(position);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(ORGPOSITION, position);
				edit.commit();
				select_orgRl.setVisibility(View.GONE);
				if (position != 0) {
					msgList.clear();
					if (mMyStudentAdapter != null) {
						mMyStudentAdapter.notifyDataSetChanged();
					}
				} else {
					msgMap.put("orgId", orgId);
					initMsgDataTask();
					asynTask.execute(msgMap);
				}

			}

		});
		mAdapter = new NumberAdapter();
		lv_tuisong.setAdapter(mAdapter);

	}

	/**
	 * Sends a one-element id list under the key "device_toke" for the organization at this
	 * position. With orgList empty, no banner request is made and the pager keeps its state.
	 */
	private void initViewPager(int position) {

		Map<String, Object> viewPagerMap = new HashMap<String, Object>();
		ArrayList<Integer> singleOrgId = new ArrayList<Integer>();
		if (orgList != null && orgList.size() > 0) {
			singleOrgId.add(orgList.get(position));
			viewPagerMap.put("device_toke", singleOrgId);
			initViewPagerTask();
			asynTask.execute(viewPagerMap);
		}

	}

	/**
	 * Replaces imageList on every parsed response and posts code 2 even when the array is empty;
	 * code 2 then hides the pager and clears mThread.
	 */
	private void initViewPagerTask() {
		asynTask = new NetAsynTask("deviceAdd", "https://api.example:443/app/bAdvert/list",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {

						try {
							JSONArray jsonArray = new JSONArray(result);

							imageList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject data = jsonArray.getJSONObject(i);
								String title = data.getString("title");
								String content = data.getString("content");
								String bannerKey = data.getString("bannerKey");
								String sourceUrl = data.getString("sourceUrl");
								String imageKeys = data.getString("imageKeys");
								ImageInfo imageInfo = new ImageInfo();
								imageInfo.setTitle(title);
								imageInfo.setContent(content);
								imageInfo.setBannerKey(bannerKey);
								imageInfo.setSourceUrl(sourceUrl);
								imageInfo.setImageKeys(imageKeys);
								imageList.add(imageInfo);
							}
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Posts the cached account and password to the login endpoint with Volley, using a new request
	 * queue per call. A reply code other than 1 turns off auto login and sends the user to
	 * LoginAct. Network errors are ignored.
	 */
	private void checkAccount() {
		String strAccount = CacheUtils.getString("account");
		String strPassword = CacheUtils.getString("password");
		String url = "https://api.example:8902/AppSvr/Login/";
		HashMap<String, Object> loginParams = new HashMap<String, Object>();
		loginParams.put("clientType", 3);
		loginParams.put("userPhone", strAccount);
		loginParams.put("password", strPassword);
		JSONObject jsonRequest = new JSONObject(loginParams);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code != 1) {
								CacheUtils.setBoolean("auto_login", false);
								UIUtils.showNormalToast("请重新登陆");
								startActivity(new Intent(MainAct.this, LoginAct.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}

		}) {
			//請求標頭
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Connection", "close");
				return headers;
			}

		};
		RequestQueue queue = Volley.newRequestQueue(this);
		queue.add(request);
	}

	/**
	 * Must run after initView, since every view used here is found there. The pager listener
	 * redraws the position dots on each page change.
	 */
	private void setListener() {

		mIvMenu.setOnClickListener(this);
		tv_orgName.setOnClickListener(this);
		rl_account.setOnClickListener(this);
		mRl_setting.setOnClickListener(this);
		rl_myOrgnization.setOnClickListener(this);
		rl_moreMessage.setOnClickListener(this);
		mClick_view.setOnClickListener(this);
		rl_expireTime.setOnClickListener(this);
		mRl_help.setOnClickListener(this);
		mIv_inventory.setOnClickListener(this);
		rl_authority.setOnClickListener(this);
		bt_prompt_exit.setOnClickListener(this);
		bt_prompt_kt.setOnClickListener(this);
		bt_prompt_back.setOnClickListener(this);
		select_orgRl.setOnClickListener(this);
		// 识别滑动事件
		this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Rebuilds one dot per image on each page change and highlights index position %
				// size. For example, 3 images at page 3001 highlight dot 1. With no images the
				// loop does not run, so there is no modulo by zero.
				rl_viewPager.removeAllViews();
				for (int i = 0; i < imageList.size(); i++) {
					iv = new ImageView(MainAct.this);
					iv.setBackgroundResource(R.drawable.indicators_default);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i == position % imageList.size()) {
						iv.setBackgroundResource(R.drawable.blue_point);
					}
					params.setMargins(10, 0, 0, 0);
					iv.setLayoutParams(params);
					rl_viewPager.addView(iv);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Instrumented
	@Override
	public void onClick(View v) {
		// The click is reported to VdsAgent first, then handled by view id.
		VdsAgent.onClick(this,v);
		switch (v.getId()) {

		case R.id.bt_prompt_exit:
			rl_prompt.setVisibility(View.GONE);
			break;
		case R.id.bt_prompt_kt:
			Intent ktIntent = new Intent(MainAct.this, ExpireTimeAct.class);
			ktIntent.putExtra("bossInfo", mBossInfo);
			startActivity(ktIntent);
			rl_prompt.setVisibility(View.GONE);
			break;
		case R.id.bt_prompt_back:
			rl_prompt.setVisibility(View.GONE);
			break;

		case R.id.home_iv_sliding_menu:
			mDl_drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.tv_orgName:

			// Toggles the in-layout picker, refreshing its rows when it opens so the check mark
			// follows the saved position.
			if (select_orgRl.getVisibility() == View.GONE) {
				select_orgRl.setVisibility(View.VISIBLE);

				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

			} else {
				select_orgRl.setVisibility(View.GONE);
			}

			break;
		case R.id.select_orgRl:

			select_orgRl.setVisibility(View.GONE);
			break;

		case R.id.iv_inventory:

			mIv_inventory.setVisibility(View.GONE);
			break;
		case R.id.rl_account:
			Intent intent = new Intent(MainAct.this, SettingsAccountInfoAct.class);
			intent.putExtra("bossInfo", mBossInfo);
			// Clears the name-change flag before opening the account screen, so onResume reloads
			// owner info only if the flag is true again on return.
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("ischangeboss_name", false);
			editor.commit();
			startActivity(intent);
			break;
		case R.id.rl_myOrgnization:
			Intent intent1 = new Intent(MainAct.this, MyOrgnizationActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_expireTime:
			Intent intent2 = new Intent(MainAct.this, ExpireTimeAct.class);
			intent2.putExtra("bossInfo", mBossInfo);
			startActivity(intent2);
			break;

		case R.id.rl_authority:
			Intent intent3 = new Intent(MainAct.this, AuthorityAct.class);
			// Passes the number of loaded organizations to the authority screen.
			intent3.putExtra("orgSize", orgnizationList.size());
			startActivity(intent3);
			break;
		case R.id.rl_help:
			Intent intent4 = new Intent(MainAct.this, HelpActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_setting:
			Intent intent5 = new Intent(MainAct.this, SettingsAct.class);
			startActivity(intent5);
			break;
		case R.id.main_left_tv_admissions:
			Intent intent6 = new Intent(MainAct.this, AdmissonsAct.class);
			startActivity(intent6);

			break;
		case R.id.main_left_tv_charge:
			startActivity(new Intent(MainAct.this, ChargeDetailsAct.class));
			break;
		case R.id.main_left_tv_student_details:
			Intent intent7 = new Intent(MainAct.this, StudentAct.class);
			startActivity(intent7);

			break;
		case R.id.main_left_tv_teacher_class:
			Intent intent8 = new Intent(MainAct.this, TeacherAct.class);
			startActivity(intent8);

			break;
		case R.id.main_left_rl_setting:
			Intent intent9 = new Intent(MainAct.this, SettingsAct.class);
			startActivity(intent9);

			break;
		case R.id.rl_moreMessage:
			Intent intent10 = new Intent(MainAct.this, MoreMessageAct.class);
			startActivity(intent10);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the pager thread. Its loop sees vpFlag and the cleared field, and it ends after
		// the current sleep.
		vpFlag = true;
		mThread = null;
	}

	/**
	 * Time of the last back press that showed the exit toast, in milliseconds.
	 */
	private long touchTime = 0;

	@Override
	public void onBackPressed() {
		// Two presses within 1.5 s are needed to exit. For example, a press at 10000 ms shows the
		// toast; one at 11000 ms (1000 ≤ 1500) finishes, while one at 12000 ms shows the toast
		// again.
		if (System.currentTimeMillis() - touchTime > 1500) {

			UIUtils.showNormalToast(getResources().getString(R.string.exit_app));
			touchTime = System.currentTimeMillis();
			return;
		}

		finish();
	}

	/**
	 * Requests the owner's organization list after ensuring a user uuid. The two arguments are not
	 * read, and the callback posts code 0.
	 */
	private void initDataSou(Object value1, Object value2) {
		orgMap = new HashMap<>();
		orgMap.put("clientType", "3");
		if (StringUtils.isBlank(userUuid)) {
			sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			userUuid = sp.getString("userUuid", "");
			if (StringUtils.isBlank(userUuid)) {
				Intent intent = new Intent(MainAct.this, LoginAct.class);
				startActivity(intent);
				finish();
			} else {
				orgMap.put("userUuid", userUuid);
			}
		} else {
			orgMap.put("userUuid", userUuid);
		}
		getNetOneWeekData();
		asynTask.execute(orgMap);
	}

	/**
	 * On code 1, rebuilds orgnizationList from "organizations" and appends each id to orgList,
	 * then posts code 0 so the saved organization is selected.
	 */
	private void getNetOneWeekData() {
		asynTask = new NetAsynTask("bossorg_ident", "https://api.example:8902/AppSvr/BossOrganizations/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						if (!StringUtils.isBlank(result)) {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									//获取所有机构总览
									JSONArray dataArray = dataJson.getJSONArray("organizations");
									// Only orgnizationList is cleared here; orgList keeps what
									// earlier responses added.
									orgnizationList.clear();
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject studentData = dataArray.getJSONObject(i);
										int orgId = studentData.getInt("id");
										String phone = studentData.getString("phone");
										String photoURL = studentData.getString("photoURL");
										String address = studentData.getString("address");
										String name = studentData.getString("name");
										String introduce = studentData.getString("introduce");
										String longitude = studentData.getString("longitude");
										String latitude = studentData.getString("latitude");
										String telephone = studentData.getString("telephone");
										String contacts = studentData.getString("contacts");
										OrgnizationBean orgnizationBean = new OrgnizationBean();
										orgnizationBean.setId(orgId);
										orgnizationBean.setPhone(phone);
										orgnizationBean.setAddress(address);
										orgnizationBean.setPhotoURL(photoURL);
										orgnizationBean.setName(name);
										orgnizationBean.setIntroduce(introduce);
										orgnizationBean.setLatitude(latitude);
										orgnizationBean.setLongitude(longitude);
										orgnizationBean.setTelephone(telephone);
										orgnizationBean.setContacts(contacts);
										orgnizationList.add(orgnizationBean);
										orgList.add(orgId);
									}

									handler.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * Parses up to the requested page of push messages into msgList and posts code 1 on code 1. A
	 * blank response shows the load-error toast and leaves the list as it was.
	 */
	private void initMsgDataTask() {
		asynTask = new NetAsynTask("bosspurchaseclass_ident", "https://api.example:8902/AppSvr/BossOrgPushMessages/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							Utils.toast(MainAct.this, getResources().getString(R.string.getMessage_error));

						} else {

							try {
								// Cleared before parsing, so a response with another code, or one
								// that fails to parse, leaves msgList empty.
								if (msgList.size() > 0) {
									msgList.clear();
								}
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									JSONArray dataArray = dataJson.getJSONArray("messages");
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject msgJson = dataArray.getJSONObject(i);
										int messageType = msgJson.getInt("messageType");
										String content = msgJson.getString("content");
										String studentName = msgJson.getString("studentName");
										String courseName = msgJson.getString("courseName");
										long createTime = msgJson.getLong("createTime");
										DynamicInformationBean msg = new DynamicInformationBean();

										msg.setMessageType(messageType);
										msg.setContent(content);
										msg.setStudentName(studentName);
										msg.setCourseName(courseName);
										msg.setCreateTime(createTime);
										msgList.add(msg);
									}
									handler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
	 */
	public String getTime(long time) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return formatter.format(calendar.getTime());
	}

	private class MyGridViewAdapter extends BaseAdapter {
		/**
		 * mNames and mDrawbles are aligned by index, six entries each; a position picks the label,
		 * the icon and, in the click switch, the screen to open.
		 */
		private String[] mNames = { getResources().getString(R.string.mainList_text1),
				getResources().getString(R.string.mainList_text2), getResources().getString(R.string.mainList_text3),
				getResources().getString(R.string.mainList_text4),
				getResources().getString(R.string.mainList_text5),
				getResources().getString(R.string.mainList_text6) };
		private int[] mDrawbles = { R.drawable.operation_statistics, R.drawable.educational_administration,
				R.drawable.invoicing, R.drawable.customer_management, R.drawable.teacher_msg, R.drawable.student_msg };

		@Override
		public int getCount() {
			return mNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyGridViewHolder holder;
			if (convertView == null) {
				holder = new MyGridViewHolder();
				convertView = View.inflate(MainAct.this, R.layout.mygrid_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_Name);
				holder.iv_Icon = (ImageView) convertView.findViewById(R.id.iv_Icon);
				convertView.setTag(holder);
			} else {
				holder = (MyGridViewHolder) convertView.getTag();
			}

			holder.iv_Icon.setImageResource(mDrawbles[position]);
			holder.tv_name.setText(mNames[position]);

			// The listener is set on the icon on every getView call, so a recycled row always gets
			// the handler for its current position.
			holder.iv_Icon.setOnClickListener(new View.OnClickListener() {
				@Instrumented
				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this,v);
					Intent intent = null;
					switch (position) {

					case 0:
						intent = new Intent(MainAct.this, OperationStatisticsAct.class);
						break;
					case 1:
						intent = new Intent(MainAct.this, EduManagmentActivity.class);
						break;
					case 2:
						intent = new Intent(MainAct.this, InventoryAct.class);
						break;
					case 3:
						intent = new Intent(MainAct.this, CustomerManageAct.class);
						break;
					case 4:
						intent = new Intent(MainAct.this, TeacherListActivity.class);
						break;
					case 5:
						intent = new Intent(MainAct.this, StudentListActivity.class);
						break;

					default:
						break;
					}
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	class MyGridViewHolder {
		public TextView tv_name;
		public ImageView iv_Icon;
	}

	public static class ViewHolder {
		TextView tv_name;
		TextView tv_content;
		TextView notification_tv_time;
		ImageView notification_iv;

	}

	/**
	 * Shows msgList, one push message per row. Positions index that list directly, so it must be
	 * changed only on the UI thread, as handler does.
	 */
	private class MyStudentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = View.inflate(MainAct.this, R.layout.item_home_dynamic_information, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.notification_tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.notification_tv_content);
				holder.notification_tv_time = (TextView) convertView.findViewById(R.id.notification_tv_time);
				holder.notification_iv = (ImageView) convertView.findViewById(R.id.notification_iv);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			DynamicInformationBean dynamicInformationBean = msgList.get(position);
			holder.tv_content.setText(dynamicInformationBean.getContent() + "");
			int type = dynamicInformationBean.getMessageType();

			// Types 1 to 5 choose the icon and title. Any other type leaves both untouched, so a
			// recycled row keeps the values it showed before.
			switch (type) {
				case 1:
					holder.notification_iv.setImageDrawable(getResources().getDrawable(R.drawable.comment_img));
					holder.tv_name.setText(R.string.comment_dynamic);
					break;
				case 2:
					holder.notification_iv.setImageDrawable(getResources().getDrawable(R.drawable.feedback_img));
					holder.tv_name.setText(R.string.feedback_dynamic);
					break;
				case 3:
					holder.notification_iv.setImageDrawable(getResources().getDrawable(R.drawable.purchase_class_img));
					holder.tv_name.setText(R.string.course_dynamic);
					break;
				case 4:
					holder.notification_iv.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_img));
					holder.tv_name.setText(R.string.org_dynamic);
					break;
				case 5:
					holder.notification_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrears_img));
					holder.tv_name.setText(R.string.arrears_dynamic);
					break;

				default:
					break;
			}
			long createTime = dynamicInformationBean.getCreateTime();
			// createTime is passed as received from the server and shown as date and minute.
			String announceTime = DateUtil.formatTimeToDateString(createTime, "yyyy-MM-dd HH:mm");
			holder.notification_tv_time.setText(announceTime);

			return convertView;
		}
	}
}
