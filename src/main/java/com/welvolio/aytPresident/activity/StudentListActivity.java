/*
 * Shows an organisation's students in a paged pull-to-refresh list that can be narrowed by
 * subject, by signed status and by sort method. When the activity resumes with a network, it first
 * loads the subject list. Success posts message 1 to the handler, which selects every subject and
 * starts two requests: a student page and a student count. Pages are appended to studentsList and
 * message 2 builds or refreshes the adapter; message 3 writes the count label, and result code 8
 * from any request shows the prompt layout instead (message 4). The filter, sort, status and pull
 * handlers edit the shared request map netStudentMap in place and send it again, so keys they do
 * not touch carry over from earlier requests.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.Course;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.NetManager;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListActivity extends Activity implements View.OnClickListener {
	private ImageView mBackButton;
	/**
	 * Each student request builds a fresh task through getNetStudentData just before execute is
	 * called on it, so this always holds the most recent task.
	 */
	private NetAsynTask asynTask;
	/**
	 * Parameters of the student list request. getStudentData and initDataSou replace it with a new
	 * map; every other handler edits its keys and sends it again.
	 */
	private HashMap<String, Object> netStudentMap;
	private List<Course> coursesList = new ArrayList<Course>();
	private HashMap<String, Object> netStudentNumMap;
	private List<StudentBean> studentsList = new ArrayList<StudentBean>();
	/**
	 * Offset of the last page taken from a successful response. Every handler that restarts the
	 * list sets it back to 0.
	 */
	protected int begin = 0;
	/**
	 * Page size, sent as indexCount and used as the step between pull-up offsets.
	 */
	protected static int COUNT = 10;
	private PullToRefreshListView mPtrl_student_list;
	private SharedPreferences sp;
	private NetAsynTask asynCourseTask;
	private String userUuid;
	private StudentListAdapter mStudentListAdapter;
	private TextView mTitleText;
	private LinearLayout mLl_filter;
	private LinearLayout mLl_sort;
	private PopupWindow mFilterPw;
	private PopupWindow mSortPw;
	private TextView tv_hourSort;
	private TextView tv_letterSort;
	private ImageView mIv_sortArrow;
	private ProgressDialog dialog;
	/**
	 * Status filter sent as the signed key: true for one status tab, false for the other. It is
	 * also stamped on a student before the detail screen opens.
	 */
	private boolean signed = true;
	private TextView mTv_incumbency;
	private LinearLayout mLl_leave;
	private LinearLayout mLl_incumbency;
	private TextView mTv_leave;
	private TextView mTv_sort;
	private ImageView mIv_leave_indicator;
	private ImageView mIv_incumbency_indicator;
	private TextView mTv_all_people;
	private RelativeLayout rl_prompt;
	private Button bt_prompt_exit;
	private Button bt_prompt_kt;
	private Button bt_prompt_back;
	private ImageView titleImage;
	private TextView filterTv;
	/**
	 * Index of the chosen subject in coursesList, or -1 for every subject. Handler case 2 reads it
	 * to pick the name used in the count label.
	 */
	private int popPosition = -1;
	private int orgId;
	/**
	 * Count from the last successful student-count response, shown by handler case 3.
	 */
	private int mStudentNum;
	private NetManager mNetManager;
	private TextView tv_comsumSort;
	private boolean sortFlag;
	private ListView mRefreshableView;
	/**
	 * The network manager must exist before onResume checks connectivity. Loading is left to
	 * onResume so it runs again each time the activity returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetManager = new NetManager(this);
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		// With neither mobile data nor Wi-Fi, a dialog offers the wireless settings or closes the
		// activity. initData only runs with a connection, so coming back from settings repeats
		// this check.
		if (!mNetManager.isOpenNetwork() && !mNetManager.isOpenWifi()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.no_network));
			builder.setMessage(getResources().getString(R.string.set_network));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						// Build.VERSION.SDK is the API level as a string. Above 10 the public
						// settings action is used; otherwise the settings component is named
						// directly. For example, level 8 parses to 8, which is not above 10, so
						// the explicit component path runs.
						String sdkVersion = Build.VERSION.SDK;
						if (Integer.valueOf(sdkVersion) > 10) {
							Intent lintent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(lintent);
						} else {
							Intent intent = new Intent();
							ComponentName comp = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(comp);
							intent.setAction("android.intent.action.VIEW");
							startActivity(intent);
						}

					} catch (Exception e) {
						// A failure to open settings is only logged; the dialog closes and no data
						// is loaded until the next resume.
						e.printStackTrace();
					}
				}
			});

			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		} else {
			initData();
		}
		super.onResume();
	}

	/**
	 * Builds the views and reads the stored user identity. It must run before initEvent, which
	 * attaches listeners to the views found here.
	 */
	private void initView() {
		setContentView(R.layout.act_studentlist);
		UIUtils.setWindStatusBarGone(this);
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
			dialog.setCanceledOnTouchOutside(false);
		}
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Missing preferences yield an empty uuid and org id 0, and these are sent unchanged in
		// every request.
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);
		mPtrl_student_list = (PullToRefreshListView) findViewById(R.id.ptrl_student_list);
		mTitleText = (TextView) findViewById(R.id.titleText);
		mBackButton = (ImageView) findViewById(R.id.backButton);
		mRefreshableView = mPtrl_student_list.getRefreshableView();
		// The filter, sort and status controls live in this inflated header, not in the activity
		// layout, so they are looked up on the header view.
		View view = View.inflate(this, R.layout.act_sort_head, null);
		mLl_filter = (LinearLayout) view.findViewById(R.id.ll_Filter);
		mLl_sort = (LinearLayout) view.findViewById(R.id.ll_Sort);
		mIv_sortArrow = (ImageView) view.findViewById(R.id.iv_sortArrow);
		mTv_incumbency = (TextView) view.findViewById(R.id.tv_incumbency);
		mLl_leave = (LinearLayout) view.findViewById(R.id.ll_leave);
		// The leave tab starts hidden but still gets a click listener in initEvent.
		mLl_leave.setVisibility(View.INVISIBLE);
		mTv_sort = (TextView) view.findViewById(R.id.tv_sort);
		mLl_incumbency = (LinearLayout) view.findViewById(R.id.ll_incumbency);
		mTv_leave = (TextView) view.findViewById(R.id.tv_leave);
		mTv_all_people = (TextView) view.findViewById(R.id.tv_all_people);
		mIv_leave_indicator = (ImageView) view.findViewById(R.id.iv_leave_indicator);
		mIv_incumbency_indicator = (ImageView) view.findViewById(R.id.iv_incumbency_indicator);
		rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
		bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
		bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
		bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		filterTv = (TextView) view.findViewById(R.id.filterTv);

		titleImage.setImageResource(R.drawable.search);
		titleImage.setVisibility(View.VISIBLE);
		// The item click handler treats list positions 0 and 1 as non-student rows. This header is
		// one of them, and position 2 maps to studentsList index 0.
		mRefreshableView.addHeaderView(view);
		mPtrl_student_list.setMode(PullToRefreshBase.Mode.BOTH);
		mTitleText.setText(getResources().getString(R.string.stu_list));
	}

	private void initEvent() {
		mBackButton.setOnClickListener(this);
		mLl_filter.setOnClickListener(this);
		mLl_sort.setOnClickListener(this);
		mLl_leave.setOnClickListener(this);
		mLl_incumbency.setOnClickListener(this);
		bt_prompt_exit.setOnClickListener(this);
		bt_prompt_kt.setOnClickListener(this);
		bt_prompt_back.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		mPtrl_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Examples: position 2 opens studentsList.get(0) and position 5 opens index 3.
				// Positions 0 and 1 are ignored.
				if (position>1) {
					StudentBean studentBean = studentsList.get(position - 2);
					Intent intent = new Intent(StudentListActivity.this, StudentItemActivity.class);
					Bundle bundle = new Bundle();
					// The bean carries the current status filter to the detail screen, because the
					// student JSON has no such field.
					studentBean.setSigned(signed);
					bundle.putSerializable("student", studentBean);
					intent.putExtra("studentBundle", bundle);
					startActivity(intent);
				}

			}
		});
		mPtrl_student_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(StudentListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is emptied and the adapter notified before the request, so old rows
				// vanish while the first page loads.
				studentsList.clear();
				if (mStudentListAdapter != null) {
					mStudentListAdapter.notifyDataSetChanged();
				}
				netStudentMap.put("indexBegin", 0);
				getNetStudentData();
				asynTask.execute(netStudentMap);
				// Resetting begin after execute is harmless, because a successful response sets
				// begin again from the map's indexBegin.
				begin = 0;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(StudentListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Page offsets step by COUNT: 0, 10, 20 and so on, and begin moves on once the page
				// arrives. Each page is appended to studentsList, while pull-down clears the list
				// first.
				netStudentMap.remove("indexBegin");
				// If this page fails or comes back blank, begin does not move, so the next pull-up
				// asks for the same offset again.
				netStudentMap.put("indexBegin", begin + COUNT);
				getNetStudentData();
				asynTask.execute(netStudentMap);
				
			}
		});
		mPtrl_student_list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initData() {
		initDataSou();
	}
	// 获取学生个数
	private void getStudentNum(String subjectId) {
		netStudentNumMap = new HashMap<String, Object>();
		netStudentNumMap.put("clientType", "3");
		netStudentNumMap.put("userUuid", userUuid);
		netStudentNumMap.put("subjectId", subjectId);
		netStudentNumMap.put("orgId",orgId+"");
		getNetStudentNumData();
		// Stores its task in asynCourseTask, replacing the reference to the subject task that ran
		// earlier.
		asynCourseTask.execute(netStudentNumMap);

	}

	/**
	 * Code 1 stores studentNum and posts message 3, and code 8 posts message 4. Any other code or
	 * a JSON error only closes the dialog.
	 */
	private void getNetStudentNumData() {
		asynCourseTask = new NetAsynTask(
				"bossosstudentnum_ident",
				"https://server.example:8902/AppSvr/BossOrgStudentNum/", new NetAsynTask.NetTaskCallback() {
			@Override
					public void beforeTask() {
						showDialog();
					}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					disDialog();
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						mStudentNum = dataJson.getInt("studentNum");
						handler.sendEmptyMessage(3);//计算总人数
					} else if (code == 8) {
						handler.sendEmptyMessage(4);//切换到续费提醒界面
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					disDialog();
				}
			}

		});

	}
	

	/**
	 * Created on the main thread with the activity, so its cases update views safely from request
	 * callbacks.
	 */
	private Handler handler = new Handler() {
		// Persists between messages. Case 2 sets it and case 3 reads it, so the count label uses
		// the subject name of the last student page handled.
		String name = null;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// every subject, from the first page
				popPosition = -1;
				begin = 0;
				filterTv.setText(R.string.whole);
				selectSubjectPosition(-1);
				break;
			case 2:
				
				if (popPosition>=0) {
					Course course = coursesList.get(popPosition);
					name = course.getName();
				}else{
					name = "全部";
				}
				
				// The adapter is created lazily with the first page and afterwards only notified,
				// so the list stays empty until a page arrives.
				if (mStudentListAdapter != null) {
					mStudentListAdapter.notifyDataSetChanged();
				} else {
					mStudentListAdapter = new StudentListAdapter();
					mRefreshableView.setAdapter(mStudentListAdapter);
				}
				break;
			case 3:
				mTv_all_people.setText(name+"共计"+mStudentNum+"人");
				break;
			case 4:
				mPtrl_student_list.setVisibility(View.GONE);
				rl_prompt.setVisibility(View.VISIBLE);
				break;
			}	
		}
	};

	/**
	 * Clears the list and closes the filter popup, then requests a page and a count for the
	 * subject. Position -1 sends subject id "0". With no subjects loaded nothing is requested and
	 * the list stays cleared.
	 */
	private void selectSubjectPosition(int position) {
		studentsList.clear();
		if (mFilterPw != null) {
			mFilterPw.dismiss();
		}
		if (coursesList.size() > 0) {
			String courseSubjectId;
			if (position>=0) {
				Course course = coursesList.get(position);
				courseSubjectId = course.getId();
				getStudentData(courseSubjectId);
				getStudentNum(courseSubjectId);
			}else{
				courseSubjectId ="0";
				getStudentData(courseSubjectId);
				getStudentNum(courseSubjectId);
			}
		}
	}

	/**
	 * Creates the task for one student page; the caller must execute it with the parameter map
	 * straight after.
	 */
	private void getNetStudentData() {
		asynTask = new NetAsynTask(
				"bossosstudent_ident",
				"https://server.example:8902/AppSvr/BossOrgStudents/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				showDialog();
			}

			@Override
			public void afterTask(String result) {
				try {
					// An empty response leaves the list as it is; the finally block closes the
					// dialog and the pull indicator.
					if (StringUtils.isBlank(result)) {
						return;
					}
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						JSONArray dataArray = dataJson.getJSONArray("students");
						List<StudentBean> newStudentList = new ArrayList<StudentBean>();
						// Each field is read with getString or getInt, which throw when a key is
						// missing. One malformed entry ends the loop, but students added before it
						// stay in studentsList, since each is added as soon as it is parsed.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject studentData = dataArray.getJSONObject(i);
							String name = studentData.getString("name");
							int birthday = studentData.getInt("birthday");
							String iconURL = studentData.getString("iconURL");
							String phone = studentData.getString("phone");
							int sex = studentData.getInt("sex");
							String teacherName = studentData.getString("teacherName");
							String courseName = studentData.getString("courseName");
							String uuid = studentData.getString("uuid");

							StudentBean studentBean = new StudentBean();
							studentBean.setName(name);
							studentBean.setBirthday(birthday);
							studentBean.setIconURL(iconURL);
							studentBean.setPhone(phone);
							studentBean.setSex(sex);
							studentBean.setTeacherName(teacherName);
							studentBean.setCourseName(courseName);
							studentBean.setUuid(uuid);
							studentsList.add(studentBean);

						}
						studentsList.addAll(newStudentList);
						// begin takes the indexBegin held in the shared map when the response is
						// handled. For example, a pull-up that sent 10 leaves begin at 10.
						begin = (Integer) netStudentMap.get("indexBegin");
						mPtrl_student_list.onRefreshComplete();
						handler.sendEmptyMessage(2);

					} else if (code == 8) {
						handler.sendEmptyMessage(4);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					disDialog();
					mPtrl_student_list.onRefreshComplete();
				}
			}

		});

	}

	// 获取学生数据
	private void getStudentData(String subjectId) {
		netStudentMap = new HashMap<String, Object>();
		netStudentMap.put("clientType", "3");
		netStudentMap.put("userUuid", userUuid);
		netStudentMap.put("subjectId", subjectId);
		netStudentMap.put("orgId", orgId+"");
		netStudentMap.put("sortMethod", 0);
		mTv_sort.setText(R.string.alpha_sort);
		netStudentMap.put("indexBegin", begin);
		netStudentMap.put("indexCount",COUNT);
		netStudentMap.put("signed", signed);
		getNetStudentData();
		asynTask.execute(netStudentMap);

	}

	// 获取学科
	private void initDataSou() {
		netStudentMap = new HashMap<String, Object>();
		netStudentMap.put("clientType", "3");
		netStudentMap.put("userUuid", userUuid);
		netStudentMap.put("orgId", orgId+"");
		getNetCourseData();
		asynCourseTask.execute(netStudentMap);
	}

	private void getNetCourseData() {
		asynCourseTask = new NetAsynTask(
				"bossossubject_ident",
				"https://server.example:8902/AppSvr/BossOrgSubjects/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				showDialog();
			}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					disDialog();
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					// The list is cleared once a code has been parsed, so code 8 leaves it empty;
					// a JSON error before that point keeps the old subjects.
					coursesList.clear();
					if (code == 1) {
						JSONArray dataArray = dataJson.getJSONArray("subjects");

						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject courseData = dataArray.getJSONObject(i);
							String courseId = courseData.getString("id");
							String courseName = courseData.getString("name");
							Course course = new Course();
							course.setId(courseId);
							course.setName(courseName);
							coursesList.add(course);
						}
						// Message 1 starts the first student and count requests, so student
						// loading waits until the subjects have arrived.
						handler.sendEmptyMessage(1);
					} else if (code == 8) {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					disDialog();
				}
			}

		});

	}

	// 筛选菜单
	public void filterStudent() {
		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The non-null transparent
		// background with outside touch lets a tap outside the popup close it.
		View view = View.inflate(this, R.layout.filter_popup, null);
		initFilterPopup(view);
		mFilterPw = new PopupWindow(view, -1, -2);
		mFilterPw.setFocusable(true);
		mFilterPw.setOutsideTouchable(true);
		mFilterPw.setBackgroundDrawable(new ColorDrawable(0));
		int xOffSet = -UIUtils.dip2px(50);
		int yOffSet = UIUtils.dip2px(10);
		mFilterPw.showAtLocation(mLl_filter,Gravity.BOTTOM, 0,0);
	}

	private FilterLVAdapter mFilterLVAdapter = null;

	/**
	 * Wires the popup's views. It runs on each open, so the list adapter always reflects the
	 * current coursesList.
	 */
	private void initFilterPopup(View view) {
		LinearLayout ll_keyBord = (LinearLayout) view.findViewById(R.id.ll_keyBord);
		View out_view = view.findViewById(R.id.out_view);
		LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		ListView filter_lv = (ListView) view.findViewById(R.id.filter_lv);
		RelativeLayout filter_rl = (RelativeLayout) view.findViewById(R.id.filter_rl);
		
		out_view.setOnClickListener(this);
		ll_keyBord.setOnClickListener(this);
		ll_all.setOnClickListener(this);
		filter_rl.setOnClickListener(this);
		
		mFilterLVAdapter = new FilterLVAdapter();
		filter_lv.setAdapter(mFilterLVAdapter);

		filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A list position maps straight to the same index in coursesList, because the
				// adapter has no header rows.
				popPosition = position;
				begin = 0;
				selectSubjectPosition(position);
				filterTv.setText(coursesList.get(position).getName());
			}

		});

		LinearLayout ll_percussion = (LinearLayout) view.findViewById(R.id.ll_percussion);
		ll_percussion.setOnClickListener(this);
		LinearLayout ll_vocality = (LinearLayout) view.findViewById(R.id.ll_vocality);
		ll_vocality.setOnClickListener(this);
		LinearLayout ll_esp = (LinearLayout) view.findViewById(R.id.ll_esp);
		ll_esp.setOnClickListener(this);
		LinearLayout ll_string = (LinearLayout) view.findViewById(R.id.ll_string);
		ll_string.setOnClickListener(this);
		LinearLayout ll_theory = (LinearLayout) view.findViewById(R.id.ll_theory);
		ll_theory.setOnClickListener(this);
		LinearLayout ll_gita = (LinearLayout) view.findViewById(R.id.ll_gita);
		ll_gita.setOnClickListener(this);
	}

	/**
	 * Reads coursesList directly, so it must be notified or recreated after that list changes.
	 */
	private class FilterLVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coursesList.size();
		}

		@Override
		public Object getItem(int position) {
			return coursesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(StudentListActivity.this).inflate(R.layout.filter_popup_item, null);
				holder.filterIv_item = (ImageView) convertView.findViewById(R.id.filterIv_item);
				holder.filterTv_item = (TextView) convertView.findViewById(R.id.filterTv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Course course = coursesList.get(position);
			String subName = course.getName();
			holder.filterTv_item.setText(subName);
			// The icon is chosen by exact match on the subject name; any name not listed gets the
			// default icon.
			if (subName.equals("键盘")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_keybord);
			} else if (subName.equals("管乐")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_guanyue);
			} else if (subName.equals("声乐")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_shengyue);
			} else if (subName.equals("民乐")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_minyue);
			} else if (subName.equals("打击乐")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_dajiyue);
			} else if (subName.equals("电声")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_diansheng);
			} else if (subName.equals("弦乐")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_xianyue);
			} else if (subName.equals("舞蹈")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_wudao);
			} else if (subName.equals("音乐理论")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_yinyuell);
			} else if (subName.equals("书法")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_shufa);
			} else if (subName.equals("绘画")) {
				holder.filterIv_item.setImageResource(R.drawable.sub_huihua);
			} else {
				holder.filterIv_item.setImageResource(R.drawable.sub_qita);
			}
			return convertView;
		}


		class ViewHolder {
			ImageView filterIv_item;
			TextView filterTv_item;
		}
	}

	// 排序菜单
	public void sortStudent() {

		// The popup wraps its content and uses the sort background drawable, which also lets an
		// outside tap close it.
		View view = View.inflate(this, R.layout.sort_popup, null);
		initSortPopup(view);
		mSortPw = new PopupWindow(view,-2,-2);
		mSortPw.setFocusable(true);
		mSortPw.setOutsideTouchable(true);
		mSortPw.setBackgroundDrawable(getResources().getDrawable(R.drawable.student_sort));
		int xOffSet = -UIUtils.dip2px(150);
		int yOffSet = UIUtils.dip2px(10);
		// Shown at the window's right edge, shifted horizontally by yOffSet and vertically by
		// xOffSet.
		mSortPw.showAtLocation(mIv_sortArrow,Gravity.RIGHT, yOffSet,xOffSet);
	}

	/**
	 * Wires the three sort options to onClick, where each one sets its own sortMethod value.
	 */
	private void initSortPopup(View view) {
		TextView tv_hourSort = (TextView) view.findViewById(R.id.tv_hourSort);
		TextView tv_letterSort = (TextView) view.findViewById(R.id.tv_letterSort);
		TextView tv_comsumSort = (TextView) view.findViewById(R.id.tv_comsumSort);
		tv_comsumSort.setOnClickListener(this);
		tv_hourSort.setOnClickListener(this);
		tv_letterSort.setOnClickListener(this);
		
	}

	/**
	 * One handler serves the header, the prompt buttons and both popups' views, dispatched by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_prompt_exit://续费提示退出
			finish();
			break;

		case R.id.bt_prompt_kt://续费提示开通续费

			// The renewal screen receives a newly created BossInfo with no fields set here.
			BossInfo bossInfo = new BossInfo();
			Intent zhintent = new Intent(this, ExpireTimeAct.class);
			zhintent.putExtra("bossInfo", bossInfo);
			startActivity(zhintent);
		
			break;

		case R.id.bt_prompt_back://续费提示返回
			finish();
			break;

		case R.id.backButton:
			finish();
			break;
			
		case R.id.ll_Filter:
			if (mFilterPw != null && mFilterPw.isShowing()) {
				mFilterPw.dismiss();
			} else {
				filterStudent();
			}
			break;

		case R.id.ll_Sort:
			if (mSortPw != null && mSortPw.isShowing()) {
				mSortPw.dismiss();
			} else {
				sortStudent();
			}
			break;
		// Both status tabs restart at offset 0 and change only indexBegin and signed, so subject
		// and sort carry over from the shared map.
		case R.id.ll_incumbency:
			mTv_incumbency.setTextColor(Color.parseColor("#4fafed"));
			mTv_leave.setTextColor(Color.parseColor("#3c3c3c"));
			mIv_incumbency_indicator.setVisibility(View.VISIBLE);
			mIv_leave_indicator.setVisibility(View.INVISIBLE);
			studentsList.clear();
			begin = 0;
			signed = true;
			netStudentMap.put("indexBegin", begin);
			netStudentMap.put("signed", signed);
			getNetStudentData();
			asynTask.execute(netStudentMap);
			
			break;
		
		case R.id.ll_leave:
			mTv_incumbency.setTextColor(Color.parseColor("#3c3c3c"));
			mTv_leave.setTextColor(Color.parseColor("#4fafed"));
			mIv_incumbency_indicator.setVisibility(View.INVISIBLE);
			mIv_leave_indicator.setVisibility(View.VISIBLE);
			studentsList.clear();
			begin = 0;
			signed = false;
			netStudentMap.put("indexBegin", begin);
			netStudentMap.put("signed", signed);
			getNetStudentData();
			asynTask.execute(netStudentMap);
			
			break;
		case R.id.filter_rl:
			// Only reachable from the filter popup's own view, so mFilterPw is set by then.
			mFilterPw.dismiss();
			break;
		case R.id.ll_all:
			popPosition = -1;
			begin = 0;
			filterTv.setText(R.string.whole);
			selectSubjectPosition(popPosition);
			break;
		// The fixed taps (positions 0 to 6) index coursesList directly. They rely on the server's
		// subject order, and each acts only when coursesList has a subject at its index.
		case R.id.ll_keyBord:
			if (coursesList.size() > 0) {
				popPosition = 0;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_vocality:
			if (coursesList.size() > 1) {
				popPosition = 1;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_esp:
			if (coursesList.size() > 2) {
				popPosition = 2;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_percussion:
			if (coursesList.size() > 3) {
				popPosition = 3;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_string:
			if (coursesList.size() > 4) {
				popPosition = 4;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_theory:
			if (coursesList.size() > 5) {
				popPosition = 5;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.ll_gita:
			if (coursesList.size() > 6) {
				popPosition = 6;
				begin = 0;
				selectSubjectPosition(popPosition);
			}
			break;
		case R.id.out_view:
			mFilterPw.dismiss();
			break;
		case R.id.titleImage:
			Intent searchIntent = new Intent(this, SearchStudentActivity.class);
			startActivity(searchIntent);
			break;
		// Sort methods sent: letter 0, consumption 1, hour 2. Only sortMethod and indexBegin
		// change, so subject and status are kept.
		case R.id.tv_letterSort:
			mTv_sort.setText(R.string.alpha_sort);
			studentsList.clear();
			netStudentMap.put("sortMethod", 0);
			netStudentMap.put("indexBegin", 0);
			getNetStudentData();
			asynTask.execute(netStudentMap);
			begin = 0;
			mSortPw.dismiss();
			break;

		case R.id.tv_hourSort:
			mTv_sort.setText(R.string.time_sort);
			studentsList.clear();
			netStudentMap.put("sortMethod", 2);
			netStudentMap.put("indexBegin", 0);
			getNetStudentData();
			asynTask.execute(netStudentMap);
			begin = 0;
			mSortPw.dismiss();
			break;

		case R.id.tv_comsumSort:
			mTv_sort.setText(R.string.consumption_sort);
			studentsList.clear();
			netStudentMap.put("sortMethod", 1);
			netStudentMap.put("indexBegin", 0);
			getNetStudentData();
			asynTask.execute(netStudentMap);
			begin = 0;
			mSortPw.dismiss();
			break;

		}
	}
	/**
	 * Both requests started by selectSubjectPosition show this same dialog, and the first one to
	 * finish hides it.
	 */
	private void showDialog(){
		if (dialog != null) {
			dialog.show();
		}
	}
	
	private void disDialog(){
		// The isShowing check lets every request callback call this even when another callback has
		// already closed the dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed, and it just finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * getItem and getItemId return null and 0; the activity's click handler reads studentsList
	 * directly instead.
	 */
	class StudentListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(StudentListActivity.this, R.layout.act_sort_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
				holder.tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
				holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				holder.rv_icon = (RoundImageView) convertView.findViewById(R.id.rv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ListView wraps this adapter with its header rows, so position here is already a
			// studentsList index.
			StudentBean studentBean = studentsList.get(position);
			holder.tv_name.setText(studentBean.getName());
			// Sex 1 shows one label and any other value shows the other; the icon fallback further
			// down uses the same test.
			holder.tv_sex.setText(studentBean.getSex() == 1 ? "男" : "女");
			holder.tv_judge.setSingleLine();
			holder.tv_judge.setEllipsize(TextUtils.TruncateAt.END);
			holder.tv_judge.setText(studentBean.getCourseName());
			holder.tv_point.setVisibility(View.GONE);
			holder.tv_number.setSingleLine();
			holder.tv_number.setEllipsize(TextUtils.TruncateAt.END);
			holder.tv_number.setText("老师:  " + studentBean.getTeacherName());
			String iconURL = studentBean.getIconURL();
			// With a URL, Picasso uses the boy icon as both placeholder and error image whatever
			// the sex. Without one, the icon is chosen by sex.
			if (StringUtils.isNotBlank(iconURL)) {
				Picasso.with(StudentListActivity.this).load(iconURL)
				.placeholder(R.drawable.boy_icon)
				.error(R.drawable.boy_icon)
				.into(holder.rv_icon);
			} else {
				if (studentBean.getSex() == 1) {
					holder.rv_icon.setImageResource(R.drawable.boy_icon);
				} else {
					holder.rv_icon.setImageResource(R.drawable.girl_icon);
				}

			}
			return convertView;
		}

		@Override
		public int getCount() {
			return studentsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Caches a row's views in its tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_sex;
		public RoundImageView rv_icon;
		public TextView tv_judge;
		public TextView tv_point;
		public TextView tv_number;
	}
	
}
