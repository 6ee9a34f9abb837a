/*
 * Lists students who owe course fees, fetched from the BossOrgOwes service in pages of ten and
 * shown in a pull-to-refresh list. onCreate runs initDate, initView, initEvent and initData in
 * that order: today's date, then intent extras, stored user id, views, first request and adapter,
 * then listeners, then the title. Every request goes through the one shared map: initOwesData
 * fills it once, pulls only change indexBegin, and getOwesData must create a new asynTask before
 * each execute. afterTask appends parsed rows to oweInfosList, which ArrearsAdapter reads, and
 * records the page offset in begin.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.OweInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrearsActivity extends Activity implements View.OnClickListener{
	private ImageView mBackButton;
	private TextView mTitleText;
	private SharedPreferences userSp;
	private String userUuid = "";
	private int orgId = 0;
	private ProgressDialog dialog;
	private PullToRefreshListView pullList_arrears;
	/**
	 * Offset of the last page that loaded. Only a successful afterTask moves it forward, and
	 * pull-down resets it to 0.
	 */
	private int begin = 0;
	/**
	 * Page size, sent as indexCount and used as the step between page offsets.
	 */
	private static int COUNT = 10;
	private NetAsynTask asynTask;
	/**
	 * Request parameters shared by every call. initOwesData fills them all, and the pull handlers
	 * only overwrite indexBegin.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private List<OweInfo> oweInfosList = new ArrayList<OweInfo>();
	private ArrearsAdapter adapter ;
	/**
	 * Posted from afterTask after rows are appended. It refreshes the list only when the list has
	 * rows.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (oweInfosList.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Today's date, parsed from DateUtil.now_1 by initDate; each is -1 until then.
	 */
	private int year = -1;
	private int mon = -1;
	private int day = -1;

	/**
	 * Year and month passed in the intent extras; -1 means the extra was not given.
	 */
	private int tempYear = -1;
	private int tempMon = -1;
	private String checkDate_ident;
	private RelativeLayout mRl_prompt;
	private Button mBt_prompt_kt;
	private Button mBt_prompt_exit;
	private Button mBt_prompt_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		initView();
		initEvent();
		initData();
	}

	/**
	 * Expects now_1 to give year, month and day separated by dashes. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and a part that is not a number throws
	 * NumberFormatException.
	 */
	private void initDate() {
		// 当前日期
		String dateString = DateUtil.now_1();
		String[] split = dateString.split("-");
		year = Integer.parseInt(split[0]);
		mon = Integer.parseInt(split[1]);
		day = Integer.parseInt(split[2]);

	}

	private void initView() {
		setContentView(R.layout.act_arrears);
		UIUtils.setWindStatusBarGone(this);
		Intent intent = getIntent();
		tempYear = intent.getIntExtra("classify_year", -1);
		tempMon = intent.getIntExtra("classify_mon", -1);
		checkDate_ident=intent.getStringExtra("checkDate_ident");
		// The user identity sent with requests comes from the userInfo preferences, defaulting to
		// an empty uuid and org 0.
		userSp = getSharedPreferences("userInfo",  Context.MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);
		if (dialog == null) {
			dialog = new ProgressDialog(ArrearsActivity.this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
		}
		mTitleText = (TextView) findViewById(R.id.titleText);
		mBackButton = (ImageView) findViewById(R.id.backButton);
		pullList_arrears = (PullToRefreshListView) findViewById(R.id.pullList_arrears);
		mRl_prompt=(RelativeLayout) findViewById(R.id.rl_prompt);
		mBt_prompt_kt=(Button) findViewById(R.id.bt_prompt_kt);
		mBt_prompt_exit=(Button) findViewById(R.id.bt_prompt_exit);
		mBt_prompt_back=(Button) findViewById(R.id.bt_prompt_back);

		// Only when both the year and the month extra are given does the screen send its first
		// request, create the adapter and allow pulling in both directions.
		if (tempYear != -1 && tempMon != -1) {
			
			// checkDate_ident chooses between a whole-year range and a single-month range. By
			// year, the current year runs from January 1 00:00:00 to now, and an earlier year runs
			// to December 31 23:59:59.
			if(checkDate_ident.equals("classify_year")){
				//按年份
				if(tempYear==year){
					//进入当前年份
					String dateString_year = tempYear+"-"+1+"-"+1+" "+"00:00:00";
					long date_conform_1 = DateUtil.formatDateLong(dateString_year);
					// Dividing milliseconds by 1000 gives whole seconds, so 1,700,000,000,123 ms
					// becomes 1,700,000,000 s.
					long date_conform_2 = System.currentTimeMillis()/1000;
				}else{
					
					String dateString_year_1 = tempYear+"-"+1+"-"+1+" "+"00:00:00";
					String dateString_year_12 = tempYear+"-"+12+"-"+31+" "+"23:59:59";

					long date_conform_1 = DateUtil.formatDateLong(dateString_year_1);
					long date_conform_2 = DateUtil.formatDateLong(dateString_year_12);
					
				}
			}else if(checkDate_ident.equals("classify_mon")){
				//按月份
				if(tempYear==year){
					if(tempMon==mon){
						//进入当前月份
						String dateString_year = tempYear+"-"+tempMon+"-"+1+" "+"00:00:00";
						long date_conform_1 = DateUtil.formatDateLong(dateString_year);
						long date_conform_2 = System.currentTimeMillis()/1000;
					}else{
						
						// For any month other than the current one, the range ends on that month's
						// last day from getDaysByYearMonth at 23:59:59.
						int daysByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						
						String dateString_year_1 = tempYear+"-"+tempMon+"-"+1+" "+"00:00:00";
						String dateString_year_12 = tempYear+"-"+tempMon+"-"+daysByYearMonth+" "+"23:59:59";
						
						long date_conform_1 = DateUtil.formatDateLong(dateString_year_1);
						long date_conform_2 = DateUtil.formatDateLong(dateString_year_12);
					}
				}else{

					int daysByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);

					String dateString_year_1 = tempYear+"-"+tempMon+"-"+1+" "+"00:00:00";
					String dateString_year_12 = tempYear+"-"+tempMon+"-"+daysByYearMonth+" "+"23:59:59";

					long date_conform_1 = DateUtil.formatDateLong(dateString_year_1);
					long date_conform_2 = DateUtil.formatDateLong(dateString_year_12);

				}
			}
			
			// 查询从1970年至今的全部欠费
			String dateString_1 = "1970-1-1 00:00:00";
			// The request covers the start of 1970 up to the current second, whichever branch ran
			// above.
			long date_conform_1 = DateUtil.formatDateLong(dateString_1);
			long date_conform_2 = System.currentTimeMillis()/1000;
			
			initOwesData(date_conform_1, date_conform_2);

			adapter = new ArrearsAdapter();
			pullList_arrears.setAdapter(adapter);
			pullList_arrears.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

	
	/**
	 * Builds the full parameter map for page one: client type 3, user uuid, org id as a string,
	 * the time range, offset 0 and count 10. timeBegin and timeEnd are set only here, so every
	 * later pull reuses this range, including its end time.
	 */
	private void initOwesData(long dateBegin,long dateEnd) {
		map.put("clientType", "3");
		map.put("userUuid", userUuid);
		map.put("orgId", orgId + "");
		map.put("timeBegin", dateBegin);
		map.put("timeEnd", dateEnd);
		map.put("indexBegin", 0);
		map.put("indexCount", COUNT);

		// getOwesData replaces asynTask with a new task, so it has to run before execute.
		getOwesData();
		asynTask.execute(map);

	}

	/**
	 * Creates the task with its callbacks but does not start it, and each caller executes it with
	 * map right after. beforeTask shows the progress dialog, and afterTask parses the reply.
	 */
	private void getOwesData() {
		asynTask = new NetAsynTask("bossorgowes_ident",
				"https://server.example:8902/AppSvr/BossOrgOwes/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if (null != dialog) {
					VdsAgent.showDialog(dialog);
				}

			}

			@Override
			public void afterTask(String result) {
				// A blank reply shows the Utils.toast message. Either way the pull refresh ends
				// and the dialog closes.
				if (!StringUtils.isBlank(result)) {
					try {
						JSONObject object = new JSONObject(result);
						int code = object.getInt("code");
						// Rows collect in this local list and join oweInfosList only after the
						// whole array has parsed. A missing or mistyped field in any entry throws
						// into the catch and drops the whole page.
						List<OweInfo> listInfo = new ArrayList<OweInfo>();
						// Only code 1 is handled; any other code adds no rows.
						if (code == 1) {
							JSONArray jsonArray = object.getJSONArray("owes");

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								String courseName = jsonObject
										.getString("courseName");
								String studentName = jsonObject
										.getString("studentName");
								int studentSex = jsonObject
										.getInt("studentSex");
								String studentIconURL = jsonObject
										.getString("studentIconURL");
								String teacherName = jsonObject
										.getString("teacherName");
								int price = jsonObject.getInt("price");
								int oweNum = jsonObject.getInt("oweNum");
								int owePrice = jsonObject.getInt("owePrice");

								OweInfo owesInfo = new OweInfo();

								owesInfo.setCourseName(courseName);
								owesInfo.setStudentName(studentName);
								owesInfo.setTeacherName(teacherName);
								owesInfo.setStudentSex(studentSex);
								owesInfo.setStudentIconURL(studentIconURL);
								owesInfo.setPrice(price);
								owesInfo.setOweNum(oweNum);
								owesInfo.setOwePrice(owePrice);

								listInfo.add(owesInfo);

							}//for循环

							oweInfosList.addAll(listInfo);
							// Records the offset of the page just loaded, read back as an Integer
							// because it was boxed into the map. Since this runs only on code 1, a
							// failed pull-up keeps the old begin, and the next pull-up asks for
							// the same page again.
							begin = (Integer) map.get("indexBegin");
							
							handler.sendEmptyMessage(0);
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether parsing succeeded or threw, so after a non-blank reply the
						// list leaves its refreshing state and the dialog closes.
						pullList_arrears.onRefreshComplete();
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

				} else {
					Utils.toast(ArrearsActivity.this);
					pullList_arrears.onRefreshComplete();
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}
		});

	}

	private void initEvent() {

		pullList_arrears
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新数据

						String label = DateUtils.formatDateTime(
								ArrearsActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Pull-down empties the list and redraws it at once, then refetches from
						// offset 0 with the same time range. begin is set to 0 here, as well as on
						// success.
						oweInfosList.clear();
						adapter.notifyDataSetChanged();
						map.put("indexBegin", 0);
						getOwesData();
						asynTask.execute(map);

						begin = 0;

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载数据

						String label = DateUtils.formatDateTime(
								ArrearsActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Advances one page per pull-up: indexBegin goes 10, 20, 30 while
						// indexCount stays 10.
						// 更新begin参数,即上次到第几条数据，从这条加载
						map.remove("indexBegin");
						// Builds on begin, not on the last requested offset, so a page that failed
						// is requested again rather than skipped.
						map.put("indexBegin", begin + COUNT);
						getOwesData();
						asynTask.execute(map);

					}
				});
		mBackButton.setOnClickListener(this);
		mBt_prompt_kt.setOnClickListener(this);
		mBt_prompt_exit.setOnClickListener(this);
		mBt_prompt_back.setOnClickListener(this);
	}

	private void initData() {

		mTitleText.setText(R.string.arrears_situation);

	}

	/**
	 * Reads straight from oweInfosList, so every change to that list must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	class ArrearsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return oweInfosList.size();
		}

		@Override
		public Object getItem(int position) {
			return oweInfosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row inflates its layout and caches the seven views in a ViewHolder tag; a
			// recycled row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ArrearsActivity.this).inflate(
						R.layout.arrears_itmes, null);
				holder.iv_Icon = (ImageView) convertView.findViewById(R.id.iv_Icon);
				holder.tv_Name = (TextView) convertView
						.findViewById(R.id.tv_Name);
				holder.tv_Teacher = (TextView) convertView
						.findViewById(R.id.tv_Teacher);
				holder.tv_Course = (TextView) convertView
						.findViewById(R.id.tv_Course);
				holder.tv_Fee = (TextView) convertView.findViewById(R.id.tv_Fee);
				holder.tv_NumCourse = (TextView) convertView
						.findViewById(R.id.tv_NumCourse);
				holder.tv_Arrears = (TextView) convertView
						.findViewById(R.id.tv_Arrears);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OweInfo oweInfo = oweInfosList.get(position);
			//学生头像
			if(StringUtils.isNotBlank(oweInfo.getStudentIconURL())){				
				// With a URL, Picasso loads it, showing sticon while loading and on error. Without
				// one, cancelling any pending request stops a load started for the row's previous
				// item from replacing the default icon.
				Picasso.with(ArrearsActivity.this)
				.load(oweInfo.getStudentIconURL())
				.placeholder(R.drawable.sticon)
				.error(R.drawable.sticon)
				.into(holder.iv_Icon);
			} else {
				Picasso.with(ArrearsActivity.this).cancelRequest(holder.iv_Icon);
				holder.iv_Icon.setImageResource(R.drawable.sticon);
			}
			// Appending an empty string turns a null name into the text null.
			holder.tv_Name.setText(oweInfo.getStudentName()+"");
			holder.tv_Teacher.setText(oweInfo.getTeacherName()+"");
			holder.tv_Course.setText(oweInfo.getCourseName()+"");
			// Price 80, oweNum 3 and owePrice 240 show as 80元/课时, -3节 and 欠费240元.
			holder.tv_Fee.setText(oweInfo.getPrice()+"元/课时");
			holder.tv_NumCourse.setText("-"+oweInfo.getOweNum()+"节");
			holder.tv_Arrears.setText("欠费"+oweInfo.getOwePrice()+"元");

			return convertView;
		}

		class ViewHolder {
			//学生头像
			ImageView iv_Icon;
			// 学生姓名
			TextView tv_Name;
			// 老师
			TextView tv_Teacher;
			// 课程
			TextView tv_Course;
			// 费用
			TextView tv_Fee;
			// 课数
			TextView tv_NumCourse;
			// 欠费学费
			TextView tv_Arrears;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before the switch runs.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.bt_prompt_back:
			finish();
			break;
		// Opens ExpireTimeAct with a newly built BossInfo on which this code sets no values.
		case R.id.bt_prompt_kt:
			BossInfo bossInfo = new BossInfo();
			Intent intent = new Intent(ArrearsActivity.this,ExpireTimeAct.class);
			intent.putExtra("bossInfo", bossInfo);
			startActivity(intent);
			break;
		// Hides the prompt overlay and keeps the screen open.
		case R.id.bt_prompt_exit:
			mRl_prompt.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

}
