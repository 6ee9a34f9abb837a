/*
 * Shows lesson spending for the current year, month by month, in two views: per-teacher totals in
 * a flat list, and per-course costs in an expandable list grouped by subject name. init reads the
 * user id and org id from preferences and sizes the month cells. initUI then builds a strip of
 * months from January to the current month, selects the last one and fetches teacher totals for
 * it. Tapping a month or switching the radio button clears the lists for the active view and
 * starts a new NetAsynTask. Its callback fills those lists and posts a message to handler, which
 * refreshes the adapters and toggles which list is visible. The adapters read the activity's lists
 * directly, so the lists are cleared and refilled in place rather than replaced.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.CourseCosts;
import com.welvolio.aytPresident.model.TeacherOutputs;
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

/**
 * 课时消费
 */
public class ChargeDetailsAct extends BaseAct {
	/**
	 * Root view inflated in init; initUI finds every widget through it, so init has to run first.
	 */
	private View v;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private TextView charge_details_date_tv;
	private RadioGroup charge_details_group;
	private RadioButton charge_details_radio_tea, charge_details_radio_sub;
	private ExpandableListView charge_details_list;
	private ListView charge_details_tea_list;
	private NetAsynTask asynTask;
	/**
	 * Raw course-cost rows from the last subject fetch; handler case 1 groups them into listData
	 * and listKey.
	 */
	private List<CourseCosts> listItem;
	/**
	 * Maps a subject name to its courses; each value list is created together with its key in
	 * listKey, so lookups by a listKey entry find a list.
	 */
	private Map<String,List<CourseCosts>> listData;
	/**
	 * Subject names in first-seen order; a group's position in the expandable list is its index
	 * here.
	 */
	private List<String> listKey;
	private ListviewAdapter listAdapter ;
	private ChargeListViewAdapter listviewAdapter;
	private SharedPreferences userSp;
	private String userUuid = "";
	private int orgId = 0;
	/**
	 * month and year are the strings from DateUtil.now_1 split on "-"; month is compared as a
	 * string with the month cells.
	 */
	private String month = "";
	private String year = "";
	/**
	 * Current-month range fixed when initUI runs and reused each time the radio button switches
	 * views; the end value is the current time in seconds.
	 */
	private long currTimeBegin = 0;
	private long currTimeEnd = 0;
	private List<TeacherOutputs> teaList;
	private DisplayMetrics dm;
	/**
	 * Width of one month cell: the screen width divided by NUM, so five cells span the screen,
	 * e.g. 1080 px / 5 = 216 px.
	 */
	private int LIEWIDTH;
	private int NUM = 5;
	private GridViewAdapter gridviewAdapter;
	private GridView gridView;
	/**
	 * Month numbers as strings without padding, "1" up to the current month.
	 */
	private List<String> monthList;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_ib_back:
			overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void init() {
		v = View.inflate(this, R.layout.act_charge_details, null);
		setContentView(v);
		// userUuid and orgId go into every request; they default to "" and 0 when not stored.
		userSp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);
		listData = new HashMap<String, List<CourseCosts>>();
		listItem = new ArrayList<CourseCosts>();
		listKey = new ArrayList<String>();
		teaList = new ArrayList<TeacherOutputs>();
		monthList = new ArrayList<String>();
		dm = new DisplayMetrics();
		// Display metrics give the screen width used for LIEWIDTH.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LIEWIDTH = dm.widthPixels/NUM;
	}

	@Override
	protected void initUI() {
		gridView = (GridView) v.findViewById(R.id.gridView);
		charge_details_list = (ExpandableListView) v.findViewById(R.id.charge_details_list);
		charge_details_list.setGroupIndicator(null);
		charge_details_date_tv = (TextView) v.findViewById(R.id.charge_details_date_tv);
		mIbBack = (ImageButton) v.findViewById(R.id.title_bar_ib_back);
		mTvTitle = (TextView) v.findViewById(R.id.title_bar_tv_title);
		mTvTitle.setText("课时消费");
		charge_details_group = (RadioGroup) v.findViewById(R.id.charge_details_group);
		charge_details_radio_sub = (RadioButton) v.findViewById(R.id.charge_details_radio_sub_new);
		charge_details_radio_tea = (RadioButton) v.findViewById(R.id.charge_details_radio_tea_new);
		charge_details_tea_list = (ListView) v.findViewById(R.id.charge_details_tea_list);
		// The teacher view is shown first, matching the first fetch below.
		charge_details_tea_list.setVisibility(View.VISIBLE);
		charge_details_list.setVisibility(View.GONE);
		// Assumes now_1 returns at least year, month and day joined by "-"; dates[1] is the month
		// and dates[2] the day.
		String[] dates = DateUtil.now_1().split("-");
		month = dates[1];
		year = dates[0];
		// Start of the current month, e.g. month "7" gives year + "-7-1 00:00:00", turned into a
		// long by DateUtil.formatDateLong.
		String currMonthBeginTime = dates[0]+"-"+month+"-1 00:00:00";
		currTimeBegin = DateUtil.formatDateLong(currMonthBeginTime);
		currTimeEnd = System.currentTimeMillis()/1000;
		// parseInt drops any leading zero, so a month of "07" yields cells "1" to "7".
		for(int i = 0; i < Integer.parseInt(dates[1]); i ++){
			monthList.add((i+1)+"");
		}
		String textString = getResources().getString(R.string.charge_details_tv);
		String  showText = String.format(textString, dates[1],dates[2]);
		charge_details_date_tv.setText(showText);
		// Data for the current month is requested before the adapters are attached below; results
		// reach the screen only through handler.
		findTeaData(currTimeBegin, currTimeEnd);
		// The grid is as wide as all its cells, e.g. 7 months × 216 px = 1512 px, so it can be
		// wider than the screen. NO_STRETCH keeps each cell at exactly LIEWIDTH.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(monthList.size()*LIEWIDTH, LinearLayout.LayoutParams.MATCH_PARENT);  
		gridView.setLayoutParams(params);  
		gridView.setColumnWidth(LIEWIDTH); 
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(monthList.size()); 
		gridviewAdapter = new GridViewAdapter(monthList);
		gridView.setAdapter(gridviewAdapter);
		listAdapter = new ListviewAdapter();
		charge_details_list.setAdapter(listAdapter);
		listviewAdapter = new ChargeListViewAdapter(this, teaList);
		charge_details_tea_list.setAdapter(listviewAdapter);
		// Marks the last cell, the current month, as selected, matching the range fetched above.
		gridviewAdapter.setSelected(monthList.size()-1);
	}
	
	/**
	 * Requests course costs for the range [beginTime, endTime]. ininTaskData replaces asynTask
	 * with a fresh task before it is executed, so each fetch runs on a new task object.
	 */
	private void findSubData(long beginTime,long endTime){
		Map<String, Object> map = new HashMap<String, Object>();// 调用我后台(服务器)接口,所需数据都封装在这里
		if (!map.isEmpty()) {
			map.clear();
		}
		map.put("clientType","3");//客户端类型
		map.put("userUuid", userUuid);
		map.put("orgId", orgId);//机构id
		map.put("timeBegin", beginTime);
		map.put("timeEnd", endTime);
		ininTaskData();
		asynTask.execute(map); // 调第个参数pamars方doInBackground()方法来启动新线程, 该参数可传递不同值;
	}

	
	/**
	 * Requests per-teacher totals for the range with the same parameters as findSubData, but
	 * through a task built by initTaskTeacherTotal.
	 */
	private void findTeaData(long beginTime,long endTime){
		Map<String, Object> teaMap = new HashMap<String, Object>();// 调用我后台(服务器)接口,所需数据都封装在这里
		if (!teaMap.isEmpty()) {
			teaMap.clear();
		}
		teaMap.put("clientType","3");//客户端类型
		teaMap.put("userUuid", userUuid);
		teaMap.put("orgId", orgId);//机构id
		teaMap.put("timeBegin", beginTime);
		teaMap.put("timeEnd", endTime);
		initTaskTeacherTotal();
		asynTask.execute(teaMap); // 调第个参数pamars方doInBackground()方法来启动新线程, 该参数可传递不同值;
	}

	@Override
	protected void setListener() {
		// Returning true consumes group clicks, so groups cannot be collapsed or expanded by
		// tapping. Handler case 1 expands them all instead.
		charge_details_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		// Child clicks are not consumed and trigger no action here.
		charge_details_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The checked radio button decides which view is refetched for the tapped month.
				if(charge_details_group.getCheckedRadioButtonId() == R.id.charge_details_radio_tea_new){
					int tempYear = Integer.parseInt(year);
					String tempMonth  = monthList.get(position);
					String tempTimeBegin = tempYear+"-"+tempMonth+"-1 00:00:00";
					long timeBegin = DateUtil.formatDateLong(tempTimeBegin);
					// The task callback appends to teaList, so old rows must be cleared first or
					// they would remain alongside the new month's rows.
					if (teaList != null && teaList.size() > 0) {
						teaList.clear();
					}
					// For the current month the range ends now; for earlier months it ends at the
					// first of the next month.
					if(month.equals(tempMonth)){
						findTeaData(timeBegin, System.currentTimeMillis()/1000);
					}else{
						// e.g. tempMonth "3" gives an end of year + "-4-1 00:00:00"; "12" rolls
						// over to month 1 of the next year.
						int nextMonth = Integer.parseInt(tempMonth)+1;
						if(nextMonth>12){
							tempYear = tempYear+1;
							nextMonth = 1;	
						}
						String tempTimeEnd = tempYear+"-"+nextMonth+"-1 00:00:00";
						long timeEnd = DateUtil.formatDateLong(tempTimeEnd);
						findTeaData(timeBegin, timeEnd);
					}
				}else if(charge_details_group.getCheckedRadioButtonId() == R.id.charge_details_radio_sub_new){
					int tempYear = Integer.parseInt(year);
					String tempMonth  = monthList.get(position);
					String tempTimeBegin = tempYear+"-"+tempMonth+"-1 00:00:00";
					long timeBegin = DateUtil.formatDateLong(tempTimeBegin);
					// All three subject collections are cleared because handler case 1 appends new
					// rows to listItem, listData and listKey rather than rebuilding them.
					if (listData != null && !listData.isEmpty()) {
						listData.clear();
					}
					if (listItem != null && listItem.size() > 0) {
						listItem.clear();
					}
					if (listKey != null && listKey.size() > 0) {
						listKey.clear();
					}
					if(month.equals(tempMonth)){
						findSubData(timeBegin, System.currentTimeMillis()/1000);
					}else{
						int nextMonth = Integer.parseInt(tempMonth)+1;
						if(nextMonth>12){
							tempYear = tempYear+1;
							nextMonth = 1;	
						}
						String tempTimeEnd = tempYear+"-"+nextMonth+"-1 00:00:00";
						long timeEnd = DateUtil.formatDateLong(tempTimeEnd);
						findSubData(timeBegin, timeEnd);
					}
				}
				// Highlights the tapped cell right away, before the fetch completes.
				gridviewAdapter.setSelected(position);
				gridviewAdapter.notifyDataSetChanged();
			}
		});
		mIbBack.setOnClickListener(this);
		charge_details_group.setOnCheckedChangeListener(new ChargeRadioChangeListener());
	}

	@Override
	protected void initData() {

	}
	
	/**
	 * Builds the subject-cost task; it must be called before each execute in findSubData. A blank
	 * result or a code other than 1 only shows a toast and hides the dialog, leaving the lists as
	 * they were before the fetch. Each entry of "totalCosts" becomes a CourseCosts appended to
	 * listItem. A parse error, such as a missing field thrown by getInt or getString, clears the
	 * partly filled listItem. It still posts message 1, so the subject list is shown empty and the
	 * dialog is dismissed.
	 */
	private void ininTaskData() {
		asynTask = new NetAsynTask("bossorg_subject_total_ident",
				"https://api.example:8902/AppSvr/BossOrgCourseOutputs/", new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							Utils.toast(ChargeDetailsAct.this,"获取"
									+ month + "月购课总额失败！");
							dismissDialog();
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									JSONArray  dataArray = dataJson.getJSONArray("totalCosts");
									for(int i  = 0; i<dataArray.length(); i++){
										JSONObject totalJson = dataArray.getJSONObject(i);
										int id = totalJson.getInt("id");
										String name = totalJson.getString("name");
										int cost = totalJson.getInt("cost");
										int num = totalJson.getInt("num");
										int subjId = totalJson.getInt("subjId");
										String subjName = totalJson.getString("subjName");
										CourseCosts course = new CourseCosts();
										course.setId(id);
										course.setName(name);
										course.setCost(cost);
										course.setNum(num);
										course.setSubjId(subjId);
										course.setSubjName(subjName);
										listItem.add(course);
									}
									handler.sendEmptyMessage(1);
								}else{
									Utils.toast(ChargeDetailsAct.this,  "获取"
											+ month + "月购课总额出错！" + "错误码（"
											+ code + "）");
									dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								listItem.clear();
								Utils.toast(ChargeDetailsAct.this,"获取"
										+ month + "月购课总额失败！");
								handler.sendEmptyMessage(1);
							}
						}
					}
				});
	}
	
	/**
	 * Same pattern for teachers: entries of "totalOutputs" become TeacherOutputs appended to
	 * teaList, then message 2 refreshes the teacher list. On a parse error the partial list is
	 * cleared and message 2 is still sent, so an empty list is shown.
	 */
	private void initTaskTeacherTotal() {
		asynTask = new NetAsynTask("bossorg_subject_total_ident",
				"https://api.example:8902/AppSvr/BossOrgTeacherOutputs/", new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							Utils.toast(ChargeDetailsAct.this,"获取老师"
									+ month + "月上课总额失败！");
							dismissDialog();
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									JSONArray  dataArray = dataJson.getJSONArray("totalOutputs");
									for(int i  = 0; i<dataArray.length(); i++){
										JSONObject teaTotal = dataArray.getJSONObject(i);
										String name = teaTotal.getString("name");
										String photoURL = teaTotal.getString("photoURL");
										int output = teaTotal.getInt("output");
										TeacherOutputs teaOut = new TeacherOutputs();
										teaOut.setName(name);
										teaOut.setPhotoURL(photoURL);
										teaOut.setOutput(output);
										teaList.add(teaOut);
									}
									handler.sendEmptyMessage(2);
								}else{
									Utils.toast(ChargeDetailsAct.this,  "获取老师"
											+ month + "月上课总额出错，错误码（"
											+ code + "）");
									dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								teaList.clear();
								Utils.toast(ChargeDetailsAct.this,"获取老师"
										+ month + "月上课总额失败！");
								handler.sendEmptyMessage(2);
							}
						}
					}
				});
	}
	
	/**
	 * Created with the default Handler constructor while the activity is built, so messages run on
	 * that thread's looper, where the list views and adapters can be touched. Message 1 shows the
	 * subject view and message 2 the teacher view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Groups rows by subject name, keeping first-seen order, e.g. rows with subjects
				// A, B, A give listKey [A, B], with two courses under A and one under B.
				if(listItem != null && listItem.size() > 0){
					for(CourseCosts costs: listItem){
						String subjName = costs.getSubjName();
						if(listData.containsKey(subjName)){
							listData.get(subjName).add(costs);
						}else{
							List<CourseCosts> list = new ArrayList<CourseCosts>();
							list.add(costs);
							listData.put(subjName, list);
							listKey.add(subjName);
						}
					}
				}

				// Every group is expanded here because group clicks are consumed in setListener,
				// so this is the only way a group opens.
				if(listAdapter!= null && listItem.size() > 0){
					for(int i= 0; i < listKey.size(); i++){
						charge_details_list.expandGroup(i);
					}
				}
				// The subject view replaces the teacher view whether or not any rows arrived.
				charge_details_list.setVisibility(View.VISIBLE);
				charge_details_tea_list.setVisibility(View.GONE);
				listAdapter.notifyDataSetChanged();
				dismissDialog();
				break;
			case 2:
				listviewAdapter.notifyDataSetChanged();
				charge_details_list.setVisibility(View.GONE);
				charge_details_tea_list.setVisibility(View.VISIBLE);
				dismissDialog();
				break;
			}

		}
	};
	
	/**
	 * Expandable adapter over listKey (groups) and listData (children). Position checks against
	 * listKey.size() return empty or null results for positions past the list after a clear.
	 */
	class ListviewAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return listKey.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int size = 0;
			if(listKey.size() > groupPosition){
				String key = listKey.get(groupPosition);
				// listData.get(key) is non-null because handler adds each key to listKey and
				// listData together.
				size = listData.get(key).size();
			}
			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listKey.size() > groupPosition?listKey.get(groupPosition):null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object  obj = null;
			if(listKey.size() > groupPosition){
				String key = listKey.get(groupPosition);
				obj = listData.get(key).get(childPosition);
			}
			return obj;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			// Reuses a recycled row when given one; the holder stored in the tag avoids repeated
			// findViewById calls.
			if(convertView == null){
				convertView  = LayoutInflater.from(ChargeDetailsAct.this).inflate(R.layout.item_charge_details_group, null);
				groupHolder = new GroupHolder();
				groupHolder.charge_group_text = (TextView) convertView.findViewById(R.id.charge_group_text);
				convertView.setTag(groupHolder);
			}else{
				groupHolder = (GroupHolder) convertView.getTag();
			}
			if(listKey.size() > groupPosition){
				groupHolder.charge_group_text.setText(""+listKey.get(groupPosition));
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder  childHolder;
			if(convertView == null){
				convertView =  LayoutInflater.from(ChargeDetailsAct.this).inflate(R.layout.item_charge_details_child, null);
				childHolder = new  ChildHolder();
				childHolder.charge_child_coursename = (TextView) convertView.findViewById(R.id.charge_child_coursename);
				childHolder.charge_child_monnum = (TextView) convertView.findViewById(R.id.charge_child_monnum);
				childHolder.charge_child_stunum = (TextView) convertView.findViewById(R.id.charge_child_stunum);
				convertView.setTag(childHolder);
			}else{
				childHolder = (ChildHolder) convertView.getTag();
			}
			if(listKey.size() > groupPosition){
				String key = listKey.get(groupPosition);
				CourseCosts costs = listData.get(key).get(childPosition);
				childHolder.charge_child_coursename.setText(""+costs.getName());
				// Cost is shown with a yuan sign and the count as a sentence of the form
				// "共N名学生上课".
				childHolder.charge_child_monnum.setText("￥"+costs.getCost());
				childHolder.charge_child_stunum.setText("共"+costs.getNum()+"名学生上课");
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		class GroupHolder{
			TextView charge_group_text;
		}
		
		class ChildHolder {
			TextView charge_child_coursename;//课程名称
			TextView charge_child_monnum;//课程金额
			TextView charge_child_stunum;//上课学生
		}
	}
	
	/**
	 * Holds the same list object as the activity's teaList, not a copy. Clearing and refilling
	 * teaList followed by notifyDataSetChanged refreshes these rows.
	 */
	class ChargeListViewAdapter extends BaseAdapter {
		private Context context;
		private List<TeacherOutputs>  teaOutList;
		private LayoutInflater inflater;

		public ChargeListViewAdapter(Context context,List<TeacherOutputs> teaOutList) {
			this.context = context;
			this.teaOutList = teaOutList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return teaOutList.size();
		}

		@Override
		public Object getItem(int position) {
			return  teaOutList.get(position);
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
				convertView =  inflater.inflate(R.layout.item_charge_details_listview,null);
				holder.charge_details_item_heard = (ImageView) convertView.findViewById(R.id.charge_details_item_heard);
				holder.charge_details_item_name = (TextView) convertView.findViewById(R.id.charge_details_item_name);
				holder.charge_details_item_money = (TextView) convertView.findViewById(R.id.charge_details_item_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeacherOutputs output = teaOutList.get(position);
			String photoURL = output.getPhotoURL();
			// Non-blank photo URLs load a thumbnail through Picasso, with the default icon as
			// placeholder and on error. Blank ones set that icon directly, so a recycled row never
			// keeps another teacher's photo.
			if(StringUtils.isNotBlank(photoURL)){
				Picasso.with(context).load(StringUtils.thumbUrl(photoURL)).placeholder(R.drawable.sticon).error(R.drawable.sticon).into(holder.charge_details_item_heard);
			}else{
				holder.charge_details_item_heard.setImageDrawable(getResources().getDrawable(R.drawable.sticon));
			}
			String name = output.getName();
			// A blank name falls back to the fixed label "老师姓名".
			if(StringUtils.isNotBlank(name)){
				holder.charge_details_item_name.setText(""+name);
			}else{
				holder.charge_details_item_name.setText("老师姓名");
			}
			holder.charge_details_item_money.setText("￥ "+output.getOutput());
			return convertView;
		}
		
		
		class ViewHolder {
			ImageView charge_details_item_heard;
			TextView charge_details_item_name;//老师名字
			TextView charge_details_item_money;//老师薪资
		}
	}
	/**
	 * Month strip adapter; selectedId is the highlighted position, -1 meaning none. The selected
	 * cell gets dark text and a visible indicator image, and the others get grey text with the
	 * image hidden.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<String> monthlist;
		private int selectedId = -1;

		public GridViewAdapter(List<String> monthlist) {
			this.monthlist = monthlist;
		}

		@Override
		public int getCount() {
			return monthlist.size();
		}

		@Override
		public Object getItem(int position) {
			return monthlist.get(position);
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
				convertView = UIUtils.inflate(R.layout.item_charge_details_grid);
				holder.charge_item_text = (TextView) convertView
						.findViewById(R.id.charge_item_text);
				holder.charge_item_img = (ImageView) convertView
						.findViewById(R.id.charge_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Month number followed by "月", e.g. "3" is shown as "3月".
			holder.charge_item_text.setText(monthlist.get(position)+"月");
			if (selectedId == position) {
				holder.charge_item_text.setTextColor(Color
						.parseColor("#292788"));
				holder.charge_item_img.setVisibility(View.VISIBLE);
			} else {
				holder.charge_item_text.setTextColor(Color
						.parseColor("#a4a4a4"));
				holder.charge_item_img.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Only stores the position; callers must call notifyDataSetChanged for an already drawn
		 * grid to repaint.
		 */
		public void setSelected(int pos) {
			selectedId = pos;
		}

		class ViewHolder {
			TextView charge_item_text;
			ImageView charge_item_img;
		}
	}
	/**
	 * Switching views always returns to the current month. It clears the lists of the view being
	 * switched to, reselects the last month cell and refetches with the range fixed in initUI.
	 * Month taps do not change that range.
	 */
	class ChargeRadioChangeListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.charge_details_radio_tea_new:
				if (teaList != null && teaList.size() > 0) {
					teaList.clear();
				}
				// The last cell is the current month because monthList ends at it.
				gridviewAdapter.setSelected(monthList.size()-1);
				gridviewAdapter.notifyDataSetChanged();
				findTeaData(currTimeBegin, currTimeEnd);
				break;
			case R.id.charge_details_radio_sub_new:
				// All three subject collections are cleared for the same reason as in the
				// month-tap handler: case 1 appends rather than rebuilds.
				if (listData != null && !listData.isEmpty()) {
					listData.clear();
				}
				if (listItem != null && listItem.size() > 0) {
					listItem.clear();
				}
				if (listKey != null && listKey.size() > 0) {
					listKey.clear();
				}
				gridviewAdapter.setSelected(monthList.size()-1);
				gridviewAdapter.notifyDataSetChanged();
				findSubData(currTimeBegin, currTimeEnd);
				break;
			}
		}
		
	}
}
