/*
 * Shows an organisation's income per subject or output per teacher for a chosen year or month as a
 * ranked list with proportional bars, and opens a detail screen for a tapped row. init reads the
 * user uuid and org id from the "userInfo" preferences and today's date, and initUI picks the mode
 * from the "classify_ident" extra and requests January 1 of this year up to now. Each date move,
 * mode switch or radio change builds a fresh NetAsynTask through initSubTask or initTeaTask,
 * writes timeBegin and timeEnd into subMap or teaMap, and executes it. The callback refills
 * subList or teaList and posts to the handler, which sorts the list and puts a new adapter on the
 * single shared ListView. year, mon and day keep today, tempYear and tempMon the period on screen,
 * and a reply with code 8 shows the prompt overlay.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.BossOrgSubjectIncomings;
import com.welvolio.aytPresident.model.TeacherOutputs;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.SpringProgressView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own radio group changes through onCheckedChanged and all button taps through
 * onClick, because setListener registers this instance for both.
 */
public class OperationClassifyAct extends BaseAct implements RadioGroup.OnCheckedChangeListener{

	private LinearLayout ll_classWeek;
	private ImageView iv_arrow;
	private TextView titleText;
	private ImageView backButton;
	private RadioGroup date_select_radio;
	private RadioButton date_select_year_rb;
	private RadioButton date_select_mon_rb;
	private ImageView date_select_left;
	private ImageView date_select_right;
	private TextView date_show_tv;
	private RelativeLayout operation_body_ll;
	private LinearLayout operation_classify_ll;
	private TextView operation_classify_subTv;
	private TextView operation_classify_teaTv;
	private ListView operation_classify_list;
	/**
	 * Either "classify_sub" or "classify_tea"; it selects which endpoint, parameter map, list and
	 * adapter every request and row tap uses, and any other string sends no request at all.
	 */
	private String classify_ident="";
	private SharedPreferences userSp;
	private String userUuid ="";
	/**
	 * Falls back to 0 when the preference was never stored, and is sent as is in both parameter
	 * maps.
	 */
	private int orgId = 0;
	//参数
	private Map<String ,Object>subMap = new HashMap<String,Object>();
	/**
	 * Like subMap above, teaMap keeps clientType, userUuid and orgId from initUI, while timeBegin
	 * and timeEnd are overwritten just before every execute, so the map always carries the last
	 * range asked for.
	 */
	private Map<String ,Object>teaMap = new HashMap<String,Object>();
	/**
	 * These exact list objects are handed to the adapters, so clearing and refilling them in place
	 * changes what an existing adapter shows.
	 */
	private List<BossOrgSubjectIncomings>subList = new ArrayList<BossOrgSubjectIncomings>();
	private List<TeacherOutputs>teaList = new ArrayList<TeacherOutputs>();
	//adapter
	private OperationClassifySubAdapter subAdapter;
	private OperationClassifyTeaAdapter teaAdapter;
	/**
	 * Holds only the most recent task; initSubTask or initTeaTask replaces it right before every
	 * execute, and earlier tasks are not kept or cancelled here.
	 */
	private NetAsynTask asynTask;
	/**
	 * Built once in initUI; beforeTask shows it and every afterTask path dismisses it.
	 */
	private ProgressDialog dialog;
	/**
	 * Overlay shown for a code 8 reply; its three buttons hide it, open ExpireTimeAct, or close
	 * this screen.
	 */
	private RelativeLayout mRl_prompt;
	private Button mBt_prompt_kt;
	private Button mBt_prompt_exit;
	private Button mBt_prompt_back;
	/**
	 * Format string for the period label, always filled with two arguments (start text, end text);
	 * it is loaded in initUI, so no label can be built before that.
	 */
	private String textString;
	/**
	 * Created on the main thread with the activity, so its messages run on the UI thread: 1
	 * rebinds subject data, 2 rebinds teacher data, 3 shows the prompt overlay.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list is sorted when it holds entries; the adapter is set on every reply, even
				// an empty one, so the teacher adapter of an earlier switch never stays.
				if(subList.size()>0){
					// Descending by cost, so row 0 is the largest entry, which both adapters rely
					// on to scale the other bars; for costs 30, 50, 20 the order becomes 50, 30,
					// 20.
					Collections.sort(subList,new Comparator<BossOrgSubjectIncomings> () {

						@Override
						public int compare(BossOrgSubjectIncomings lhs,
								BossOrgSubjectIncomings rhs) {
							return rhs.getCost()-lhs.getCost();
						};
						
					});
				}
					 subAdapter = new OperationClassifySubAdapter(subList, OperationClassifyAct.this);
					 operation_classify_list.setAdapter(subAdapter);
				dismissDialog();
				break;

			case 2:
				if(teaList.size()>0){
					// Descending by output, for the same reason as the subject sort: row 0 must
					// hold the top value.
					Collections.sort(teaList,new Comparator<TeacherOutputs> () {

						@Override
						public int compare(TeacherOutputs lhs,
								TeacherOutputs rhs) {
							return rhs.getOutput()-lhs.getOutput();
						};
						
					});
				}
					 // A new adapter on each reply makes the shared ListView switch over to
					 // teacher rows even when it last showed subjects.
					 teaAdapter = new OperationClassifyTeaAdapter(teaList, OperationClassifyAct.this);
					 operation_classify_list.setAdapter(teaAdapter);
				dismissDialog();
				break;
			// The dialog is already dismissed by the callback's finally block, so only the overlay
			// is shown here.
			case 3:
				mRl_prompt.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	//时间
	//当前默认时间
	private int year=-1;
	/**
	 * year, mon and day hold today's date from initDate and stay -1 until init runs; they never
	 * change afterwards, so the forward navigation limit is fixed at launch.
	 */
	private int mon=-1;
	private int day = -1;
	//选择的时间
	private int tempYear=-1;
	/**
	 * The period on screen; in year mode tempMon is 12 for a past year and mon for the current
	 * one, in month mode it is the month shown.
	 */
	private int tempMon =-1;
	/**
	 * Whole-number percentage of the top row, stored when row 0 is drawn and read when the rest
	 * are drawn to scale their bars.
	 */
	private int subRatio = 0;
	private int teaRatio = 0;
	/**
	 * Must run before initUI, because the first label and the first request are built from year
	 * and mon that initDate fills.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.operation_classify);
		UIUtils.setWindStatusBarGone(this);
		userSp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);
		initDate();
	}

	/**
	 * Expects at least three dash-separated integer fields, year first; leading zeros parse away
	 * (a "03" field gives 3), and a non-numeric field throws NumberFormatException.
	 */
	private void initDate(){
		String[]dates  = DateUtil.now_1().split("-");
		year = Integer.parseInt(dates[0]);
		mon = Integer.parseInt(dates[1]);
		day = Integer.parseInt(dates[2]);
		tempYear = year;
		tempMon = mon;
	}
	/**
	 * Reads the mode, creates the dialog once, binds views, sets the first label from January to
	 * the current month and sends the first request for that range.
	 */
	@Override
	protected void initUI() {
		classify_ident = getIntent().getStringExtra("classify_ident");
		if(dialog==null){
			 dialog = new ProgressDialog(this);
			 dialog.setMessage(getResources().getString(R.string.please_wait));
       }
		ll_classWeek = (LinearLayout)findViewById(R.id.ll_classWeek);
		iv_arrow = (ImageView)findViewById(R.id.iv_arrow);
		titleText = (TextView)findViewById(R.id.titleText);
		backButton = (ImageView)findViewById(R.id.backButton);
		date_select_radio = (RadioGroup)findViewById(R.id.date_select_radio);
		date_select_year_rb = (RadioButton)findViewById(R.id.date_select_year_rb);
		date_select_mon_rb = (RadioButton)findViewById(R.id.date_select_mon_rb);
		date_select_left = (ImageView)findViewById(R.id.date_select_left);
		date_select_right = (ImageView)findViewById(R.id.date_select_right);
		date_show_tv = (TextView)findViewById(R.id.date_show_tv);
		operation_body_ll = (RelativeLayout)findViewById(R.id.operation_body_ll);
		operation_classify_ll = (LinearLayout)findViewById(R.id.operation_classify_ll);
		operation_classify_subTv = (TextView)findViewById(R.id.operation_classify_subTv);
		operation_classify_teaTv = (TextView)findViewById(R.id.operation_classify_teaTv);
		operation_classify_list = (ListView)findViewById(R.id.operation_classify_list);
		mRl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
		mBt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
		mBt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
		mBt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
		//初始化样式
		iv_arrow.setVisibility(0);
		textString = UIUtils.getString(R.string.operation_date);
		// For mon 3 the label ends with year+".3"; the start is always month 1 of the current
		// year.
		String str = String.format(textString, year+".1", year+"."+mon);
		// Begin text has no zero padding, as in year-1-1 00:00:00, and DateUtil.formatDateLong
		// turns it into the timeBegin value; timeEnd below is the current time in seconds.
		String beginString = year+"-"+1+"-1 00:00:00";
		long b = DateUtil.formatDateLong(beginString);
		long endtime = System.currentTimeMillis()/1000;
		date_show_tv.setText(str);
		// Both maps get the fixed keys now, so later mode switches only have to set the two time
		// keys.
		subMap.put("clientType", "3");
		subMap.put("userUuid", userUuid);
		subMap.put("orgId", orgId);
		teaMap.put("clientType", "3");
		teaMap.put("userUuid", userUuid);
		teaMap.put("orgId", orgId);
		// Any other mode value sends nothing and leaves the list without an adapter.
		if(classify_ident.equals("classify_sub")){
			
			titleText.setText(R.string.subject_count);
			subMap.put("timeBegin", b);
			subMap.put("timeEnd", endtime);
			initSubTask();
			asynTask.execute(subMap);
		}else if(classify_ident.equals("classify_tea")){
			
			titleText.setText(R.string.teacher_count);
			teaMap.put("timeBegin", b);
			teaMap.put("timeEnd", endtime);
			initTeaTask();
			asynTask.execute(teaMap);
		}
	}

	/**
	 * Routes every tap on the arrows, dropdown, mode options, body area and prompt buttons to
	 * onClick, and year/month changes to onCheckedChanged.
	 */
	@Override
	protected void setListener() {
		//监听
		backButton.setOnClickListener(this);
		date_select_radio.setOnCheckedChangeListener(this);
		date_select_left.setOnClickListener(this);
		date_select_right.setOnClickListener(this);
		ll_classWeek.setOnClickListener(this);
		operation_body_ll.setOnClickListener(this);
		operation_classify_teaTv.setOnClickListener(this);
		operation_classify_subTv.setOnClickListener(this);
		mBt_prompt_kt.setOnClickListener(this);
		mBt_prompt_exit.setOnClickListener(this);
		mBt_prompt_back.setOnClickListener(this);
		// Row taps open OperationClassifyDetailsAct with the tapped entry and the current period.
		operation_classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// A tap before the chosen data's reply has set its adapter hits the other list, so
				// it is ignored.
				if(parent.getAdapter()!=(classify_ident.equals("classify_sub") ? subAdapter : teaAdapter)){
					return;
				}
				// Both branches build the same Intent except for classify_date_ident; tempYear and
				// tempMon go along so the detail screen covers the period that produced this row,
				// and nothing happens if neither radio button is checked.
				if(date_select_year_rb.isChecked()){
					Intent intent = new Intent(OperationClassifyAct.this,OperationClassifyDetailsAct.class);
					intent.putExtra("classify_date_ident", "classify_year");
					intent.putExtra("tempYear", tempYear);
					intent.putExtra("tempMon", tempMon);
					if(classify_ident.equals("classify_sub")){
						// The entry comes from the current adapter, so position matches the sorted
						// order on screen.
						BossOrgSubjectIncomings sub = (BossOrgSubjectIncomings) subAdapter.getItem(position);
						intent.putExtra("classify_ident", "classify_sub");
						intent.putExtra("sub", sub);
						startActivity(intent);
					}else if(classify_ident.equals("classify_tea")){
						TeacherOutputs tea = (TeacherOutputs) teaAdapter.getItem(position);
						intent.putExtra("classify_ident", "classify_tea");
						intent.putExtra("tea", tea);
						startActivity(intent);
					}
				}else if(date_select_mon_rb.isChecked()){
					Intent intent = new Intent(OperationClassifyAct.this,OperationClassifyDetailsAct.class);
					intent.putExtra("classify_date_ident", "classify_mon");
					intent.putExtra("tempYear", tempYear);
					intent.putExtra("tempMon", tempMon);
					if(classify_ident.equals("classify_sub")){
						BossOrgSubjectIncomings sub = (BossOrgSubjectIncomings) subAdapter.getItem(position);
						intent.putExtra("classify_ident", "classify_sub");
						intent.putExtra("sub", sub);
						startActivity(intent);
					}else if(classify_ident.equals("classify_tea")){
						TeacherOutputs tea = (TeacherOutputs) teaAdapter.getItem(position);
						intent.putExtra("classify_ident", "classify_tea");
						intent.putExtra("tea", tea);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Left empty because initUI already sends the first request.
	 */
	@Override
	protected void initData() {
		
	}
	//网络请求	
	private void initSubTask() {
				// Builds a new task for subject income; the callback expects a "totalCosts" array
				// of objects with id, name and cost.
				asynTask = new NetAsynTask("bossorg_subject_incomings_ident",
						"https://appsvr.example:8902/AppSvr/BossOrgSubjectOutputs/", new NetAsynTask.NetTaskCallback() {
							
							@Override
							public void beforeTask() {
								showDialog();
							}
							
							@Override
							public void afterTask(String result) {
								// A blank reply only toasts and dismisses, so the rows already on
								// screen stay.
								if (StringUtils.isBlank(result)) {
									Utils.toast(OperationClassifyAct.this);
									dismissDialog();
								} else {
									try{
										JSONObject dataJson = new JSONObject(result);
										int code = dataJson.getInt("code");
										// Code 1 is success, code 8 shows the prompt overlay, and
										// any other code is toasted with its number.
										if(code==1){
											JSONArray dataArray = dataJson.getJSONArray("totalCosts");
											// Parsing into a separate list first means a JSON
											// error partway through leaves subList untouched,
											// since the clear below is never reached.
											List<BossOrgSubjectIncomings> newSubList = new ArrayList<BossOrgSubjectIncomings>();
											for(int i=0;i<dataArray.length();i++){
												JSONObject totals = dataArray.getJSONObject(i);
												int id = totals.getInt("id");
												String name = totals.getString("name");
												int cost = totals.getInt("cost");
												BossOrgSubjectIncomings orgSub = new BossOrgSubjectIncomings();
												orgSub.setId(id);
												orgSub.setName(name);
												orgSub.setCost(cost);
												newSubList.add(orgSub);
											}
											// Refilled in place so the adapter that still holds
											// this list sees the new rows; notifyDataSetChanged
											// then runs before the handler swaps in a fresh
											// adapter.
											if(subList.size()>0){
												subList.clear();
											}
											subList.addAll(newSubList);
											if(subAdapter!=null){
												subAdapter.notifyDataSetChanged();
											}
											// Sorting and rebinding happen on the handler, not
											// here.
											handler.sendEmptyMessage(1);
										}else if(code==8) {
											handler.sendEmptyMessage(3);
									   }else {
											Utils.toast(OperationClassifyAct.this,code);
											dismissDialog();
										}
									}catch (Exception e) {
										// Malformed JSON or a missing key is only logged; the
										// finally block still dismisses the dialog on every path.
										e.printStackTrace();
									}finally{
										dismissDialog();
									}
								}
							}
						});
	}

	private void  initTeaTask(){
		// Builds a new task for teacher output; the callback expects a "totalOutputs" array of
		// objects with uuid, name, photoURL and output.
		asynTask = new NetAsynTask("bossorg_subject_total_ident", 
				"https://appsvr.example:8902/AppSvr/BossOrgTeacherOutputs/", new NetAsynTask.NetTaskCallback() {
					
					@Override
					public void beforeTask() {
						showDialog();
					}
					
					@Override
					public void afterTask(String result) {
						if(StringUtils.isBlank(result)){
							Utils.toast(OperationClassifyAct.this);
							dismissDialog();
						}else{
							try{
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if(code == 1){
									// Unlike the subject path, the list is cleared before parsing,
									// so if parsing throws partway through, teaList keeps only the
									// entries read so far and no rebind message is sent.
									if(teaList.size()>0){
										teaList.clear();
									}
									JSONArray dataArray = dataJson.getJSONArray("totalOutputs");
									for(int i =0;i<dataArray.length();i++){
										JSONObject teaTotal = dataArray.getJSONObject(i);
										String uuid = teaTotal.getString("uuid");
										String name = teaTotal.getString("name");
										String photoURL = teaTotal.getString("photoURL");
										int output = teaTotal.getInt("output");
										TeacherOutputs teaOut = new TeacherOutputs();
										teaOut.setUuid(uuid);
										teaOut.setName(name);
										teaOut.setPhotoURL(photoURL);
										teaOut.setOutput(output);
										teaList.add(teaOut);
									}
									// Sorting and rebinding happen on the handler, as with message
									// 1.
									handler.sendEmptyMessage(2);
								}else if (code == 8) {
									handler.sendEmptyMessage(3);
							   }else {
									Utils.toast(OperationClassifyAct.this,code);
									dismissDialog();
								}
							}catch (Exception e){
								e.printStackTrace();
							}finally{
								dismissDialog();
							}
						}
					}
				});
	}
	/**
	 * Handles every tap registered in setListener, dispatching on the view id.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		//提示
				case R.id.bt_prompt_exit:
					// Only hides the overlay; the period and list stay as they were.
					mRl_prompt.setVisibility(View.GONE);
					break;
				case R.id.bt_prompt_kt:
					// ExpireTimeAct receives a newly built BossInfo with no fields set here.
					BossInfo balance = new BossInfo();
					Intent intent = new Intent(OperationClassifyAct.this, ExpireTimeAct.class);
					intent.putExtra("bossInfo", balance);
					startActivity(intent);
					break;
				case R.id.bt_prompt_back:
					finish();
					break;
		// A tap on the body area closes the dropdown if it is open and does nothing else.
		case R.id.operation_body_ll:
			if(operation_classify_ll.getVisibility()==View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}
			break;
		// Acts only while the dropdown is open; it switches to teacher mode and resets to year
		// mode for the current year.
		case R.id.operation_classify_teaTv:
			if(operation_classify_ll.getVisibility()==View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
				classify_ident = "classify_tea";
				titleText.setText(R.string.teacher_count);
				// classify_ident is already changed here, so if month mode was checked, check()
				// fires onCheckedChanged, which also sends a teacher request for the same
				// year-to-now range before the one below.
				date_select_radio.check(R.id.date_select_year_rb);
				// Resets the period to the current year so navigation starts from today again.
				tempYear = year;
				tempMon =mon;
				String str = String.format(textString, year+".1", year+"."+mon);
				date_show_tv.setText(str);
				String beginString = year+"-"+1+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime = System.currentTimeMillis()/1000;
				teaMap.put("timeBegin", b);
				teaMap.put("timeEnd", endtime);
				initTeaTask();
				asynTask.execute(teaMap);
			}
			break;
		case R.id.operation_classify_subTv:
			if(operation_classify_ll.getVisibility()==View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
				classify_ident = "classify_sub";
				titleText.setText(R.string.subject_count);
				// As in the teacher switch, classify_ident is set before check(), so a change from
				// month mode also triggers a subject request from onCheckedChanged.
				date_select_radio.check(R.id.date_select_year_rb);
				tempYear = year;
				tempMon =mon;
				String str = String.format(textString, year+".1", year+"."+mon);
				date_show_tv.setText(str);
				String beginString = year+"-"+1+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime = System.currentTimeMillis()/1000;
				subMap.put("timeBegin", b);
				subMap.put("timeEnd", endtime);
				initSubTask();
				asynTask.execute(subMap);
			}
			break;
		case R.id.backButton:
			finish();
			break;
		// Left arrow steps one period back; in year mode the earliest reachable year is 2012, so
		// from 2013 one tap reaches 2012 and the next only toasts not_data.
		case R.id.date_select_left:
			if(date_select_year_rb.isChecked()){
				 if(tempYear>2012){
					tempYear=tempYear-1;
					// A past year is always shown in full, January 1 00:00:00 to December 31
					// 23:59:59, with tempMon set to 12.
					tempMon = 12;
					String startText = tempYear+".1";
					String endText = tempYear+".12";
					String str = String.format(textString, startText, endText);
					date_show_tv.setText(str);
					if(classify_ident.equals("classify_sub")){
						String beginString = tempYear+"-"+1+"-1 00:00:00";
						String endString = tempYear+"-"+12+"-"+31+" 23:59:59";
						long b = DateUtil.formatDateLong(beginString);
						long e = DateUtil.formatDateLong(endString);
						subMap.put("timeBegin", b);
						subMap.put("timeEnd", e);
						initSubTask();
						asynTask.execute(subMap);
					}else if(classify_ident.equals("classify_tea")){
						String beginString = tempYear+"-"+1+"-1 00:00:00";
						String endString = tempYear+"-"+12+"-"+31+" 23:59:59";
						long b = DateUtil.formatDateLong(beginString);
						long e = DateUtil.formatDateLong(endString);
						teaMap.put("timeBegin", b);
						teaMap.put("timeEnd", e);
						initTeaTask();
						asynTask.execute(teaMap);
					}
				}else{
					Utils.toast(OperationClassifyAct.this, getResources().getString(R.string.not_data));
				}				
			}
			// Runs after the year branch but not as an else; only one radio button can be checked,
			// so at most one branch acts.
			if(date_select_mon_rb.isChecked()){
				  // Steps back within the same year; the day count comes from
				  // DateUtil.getDaysByYearMonth, which gives the month's last day for the end
				  // time.
				  if(tempMon>1){
					  tempMon = tempMon-1;
					   int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					   // Months of the current year are labeled without a year; months of earlier
					   // years use the full year.month.day text and skip textString.
					   if(tempYear == year){
						   String startText = tempMon+".1";
						   String endMonText = tempMon+"."+days;
						   String str = String.format(textString, startText, endMonText);
						   date_show_tv.setText(str);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", e);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", e);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }else {
						   String text = tempYear+"."+tempMon+".1 - "+tempYear+"."+tempMon+"."+ days;
						   date_show_tv.setText(text);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", e);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", e);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }
				   }else if(tempMon==1){
						if(tempYear>2012){
							   tempYear = tempYear-1;
							   tempMon = 12;
							   int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
							   String text = tempYear+"."+tempMon+".1 - "+tempYear+"."+tempMon+"."+ days;
							   date_show_tv.setText(text);
							   if(classify_ident.equals("classify_sub")){
								   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								   long b = DateUtil.formatDateLong(beginString);
								   long e = DateUtil.formatDateLong(endString);
								   subMap.put("timeBegin", b);
								   subMap.put("timeEnd", e);
								   initSubTask();
								   asynTask.execute(subMap);
							   }else if(classify_ident.equals("classify_tea")){
								   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								   long b = DateUtil.formatDateLong(beginString);
								   long e = DateUtil.formatDateLong(endString);
								   teaMap.put("timeBegin", b);
								   teaMap.put("timeEnd", e);
								   initTeaTask();
								   asynTask.execute(teaMap);
							   }
						   }else{
							   Utils.toast(OperationClassifyAct.this, getResources().getString(R.string.not_data));
						   }
					   }
				   }
			break;
		// Right arrow steps one period forward and never goes past today's year and month.
		case R.id.date_select_right:
			if(date_select_year_rb.isChecked()){
				if(tempYear<year){
				   tempYear=tempYear+1;
				   // Reaching the current year ends the range at now and sets tempMon to mon,
				   // giving the same range as the first load.
				   if(tempYear == year){
					    tempMon = mon;
				   	    String startText = tempYear+".1";
					    String endText = tempYear+"."+mon;
					    String str = String.format(textString, startText, endText);
						date_show_tv.setText(str);
						if(classify_ident.equals("classify_sub")){
							String beginString = tempYear+"-"+1+"-1 00:00:00";
							long b = DateUtil.formatDateLong(beginString);
							long endtime = System.currentTimeMillis()/1000;
							subMap.put("timeBegin", b);
							subMap.put("timeEnd", endtime);
							initSubTask();
							asynTask.execute(subMap);
						}else if(classify_ident.equals("classify_tea")){
							String beginString = tempYear+"-"+1+"-1 00:00:00";
							long b = DateUtil.formatDateLong(beginString);
							long endtime = System.currentTimeMillis()/1000;
							teaMap.put("timeBegin", b);
							teaMap.put("timeEnd", endtime);
							initTeaTask();
							asynTask.execute(teaMap);
						}
				   }else{
					    // A past year still gets the full January-to-December range.
					    tempMon = 12;
					    String startText = tempYear+".1";
					    String endText = tempYear+".12";
					    String str = String.format(textString, startText, endText);
						date_show_tv.setText(str);
						if(classify_ident.equals("classify_sub")){
							String beginString = tempYear+"-"+1+"-1 00:00:00";
							String endString = tempYear+"-"+12+"-"+31+" 23:59:59";
							long b = DateUtil.formatDateLong(beginString);
							long e = DateUtil.formatDateLong(endString);
							subMap.put("timeBegin", b);
							subMap.put("timeEnd", e);
							initSubTask();
							asynTask.execute(subMap);
						}else if(classify_ident.equals("classify_tea")){
							String beginString = tempYear+"-"+1+"-1 00:00:00";
							String endString = tempYear+"-"+12+"-"+31+" 23:59:59";
							long b = DateUtil.formatDateLong(beginString);
							long e = DateUtil.formatDateLong(endString);
							teaMap.put("timeBegin", b);
							teaMap.put("timeEnd", e);
							initTeaTask();
							asynTask.execute(teaMap);
						}
				   }
				}else{
					Utils.toast(OperationClassifyAct.this, getResources().getString(R.string.not_data));
				}
			}
			// In the current year the month can only grow up to mon; in earlier years it runs to
			// December and then wraps.
			if(date_select_mon_rb.isChecked()){
			   if(tempYear == year){
				   // Already at the current month: the label is redrawn up to today, nothing is
				   // requested, and not_data is toasted.
				   if(tempMon==mon){
					   String startMonText = mon+".1";
					   String endMonText = mon+"."+day;
					   String str = String.format(textString, startMonText, endMonText);
					   date_show_tv.setText(str);
					   Utils.toast(OperationClassifyAct.this, getResources().getString(R.string.not_data));
				   }else if(tempMon<mon){
					   tempMon = tempMon+1;
					   int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					   // Landing on the current month ends the range at now and labels it up to
					   // today's day.
					   if(tempMon==mon){
						   String startMonText = tempMon+".1";
						   String endMonText = tempMon+"."+day;
						   String str = String.format(textString, startMonText, endMonText);
						   date_show_tv.setText(str);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   long b = DateUtil.formatDateLong(beginString);
							   long endtime = System.currentTimeMillis()/1000;
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", endtime);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   long b = DateUtil.formatDateLong(beginString);
							   long endtime = System.currentTimeMillis()/1000;
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", endtime);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }else{
						   String startText = tempMon+".1";
						   String endMonText = tempMon+"."+days;
						   String str = String.format(textString, startText, endMonText);
						   date_show_tv.setText(str);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", e);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", e);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }
				   }
			   }else{
				   // December of a past year wraps to January of the next year.
				   if(tempMon == 12){
					   tempYear = tempYear+1;
					   tempMon = 1;
					   int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					   // When the wrap reaches the current year, January is still requested up to
					   // its last day. It is labeled without a year, and up to today if current.
					   if(tempYear==year){
						   String startText = tempMon+".1";
						   String endText = tempMon+"."+(tempMon == mon ? day : days);
						   String str = String.format(textString, startText, endText);
						   date_show_tv.setText(str);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString  = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", e);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString  = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", e);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }else{
						   String startText = tempYear+"."+tempMon+".1";
						   String endText = tempYear+"."+tempMon+"."+days;
						   String str = String.format(textString, startText, endText);
						   date_show_tv.setText(str);
						   if(classify_ident.equals("classify_sub")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString =  tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   subMap.put("timeBegin", b);
							   subMap.put("timeEnd", e);
							   initSubTask();
							   asynTask.execute(subMap);
						   }else if(classify_ident.equals("classify_tea")){
							   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
							   String endString =  tempYear+"-"+tempMon+"-"+days+" 23:59:59";
							   long b = DateUtil.formatDateLong(beginString);
							   long e = DateUtil.formatDateLong(endString);
							   teaMap.put("timeBegin", b);
							   teaMap.put("timeEnd", e);
							   initTeaTask();
							   asynTask.execute(teaMap);
						   }
					   }
				   }else{
				    	// Any other month of a past year steps forward and is labeled with its
				    	// year, ending at that month's last second.
				    	tempMon = tempMon+1; 
				   		int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
				   		String startText = tempYear+"."+tempMon+".1";
				   		String endText = tempYear+"."+tempMon+"."+days;
				   		String str = String.format(textString, startText, endText);
				   		date_show_tv.setText(str);
					   if(classify_ident.equals("classify_sub")){
						   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
						   String endString =  tempYear+"-"+tempMon+"-"+days+" 23:59:59";
						   long b = DateUtil.formatDateLong(beginString);
						   long e = DateUtil.formatDateLong(endString);
						   subMap.put("timeBegin", b);
						   subMap.put("timeEnd", e);
						   initSubTask();
						   asynTask.execute(subMap);
					   }else if(classify_ident.equals("classify_tea")){
						   String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
						   String endString =  tempYear+"-"+tempMon+"-"+days+" 23:59:59";
						   long b = DateUtil.formatDateLong(beginString);
						   long e = DateUtil.formatDateLong(endString);
						   teaMap.put("timeBegin", b);
						   teaMap.put("timeEnd", e);
						   initTeaTask();
						   asynTask.execute(teaMap);
					   }
				   }
			   }
			}
			break;
			//隐藏和显示选择
		case R.id.ll_classWeek:
			// Toggles the dropdown that offers subject and teacher mode.
			if(operation_classify_ll.getVisibility()==View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}else{
				operation_classify_ll.setVisibility(View.VISIBLE);
			}
			break;
		}
		
	}
	/**
	 * Switching between year and month resets the period to today; year mode asks for January 1 to
	 * now and month mode for the first of this month to now.
	 */
	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		switch (checkedId) {
		case R.id.date_select_year_rb:
			tempYear = year;
			tempMon = mon;
			String tempText = year+".1";
			String str = String.format(textString, tempText, ""+year+"."+mon);
			date_show_tv.setText(str);
			if(classify_ident.equals("classify_sub")){
				String beginString = year+"-"+1+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime= System.currentTimeMillis()/1000;
				subMap.put("timeBegin", b);
				subMap.put("timeEnd", endtime);
				initSubTask();
				asynTask.execute(subMap);
			}else if(classify_ident.equals("classify_tea")){
				String beginString = year+"-"+1+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime= System.currentTimeMillis()/1000;
				teaMap.put("timeBegin", b);
				teaMap.put("timeEnd", endtime);
				initTeaTask();
				asynTask.execute(teaMap);
			}
			break;
		case R.id.date_select_mon_rb:
			tempYear = year;
			tempMon = mon;
			String monText = mon+".1";
			// The month label ends at today's day, for example mon 3 and day 15 give the texts
			// "3.1" and "3.15".
			String str2 = String.format(textString, monText, ""+mon+"."+day);
			date_show_tv.setText(str2);
			if(classify_ident.equals("classify_sub")){
				String beginString = year+"-"+mon+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime= System.currentTimeMillis()/1000;
				subMap.put("timeBegin", b);
				subMap.put("timeEnd", endtime);
				initSubTask();
				asynTask.execute(subMap);
			}else if(classify_ident.equals("classify_tea")){
				String beginString = year+"-"+mon+"-1 00:00:00";
				long b = DateUtil.formatDateLong(beginString);
				long endtime= System.currentTimeMillis()/1000;
				teaMap.put("timeBegin", b);
				teaMap.put("timeEnd", endtime);
				initTeaTask();
				asynTask.execute(teaMap);
			}	
			break;
		}
		
	}
		//类别销量适配器
		class OperationClassifySubAdapter extends BaseAdapter{
			/**
			 * Holds the list passed in rather than a copy, which is the activity's subList, so
			 * refills appear once notifyDataSetChanged is called.
			 */
			private List<BossOrgSubjectIncomings> subList;
			private Context context;
			private LayoutInflater inflater;
			
			public OperationClassifySubAdapter(List<BossOrgSubjectIncomings> subList,
					Context context) {
				this.subList = subList;
				this.context = context;
				inflater = LayoutInflater.from(context);
				
			}

			@Override
			public int getCount() {
				return subList.size();
			}

			@Override
			public Object getItem(int position) {
				return subList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Row ids are just positions, so they change when a new reply reorders the list.
				return position;
			}

			/**
			 * Reuses a row view with its ViewHolder when one is given, then sums all costs on each
			 * call to get the row's share; with costs 50, 30, 20 the total is 100, row 1 shows 30
			 * and "30%", and its bar is 30/50*100 = 60 while row 0 shows a full bar.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView!=null){
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView = inflater.inflate(R.layout.operation_classify_item, null);
					holder = new ViewHolder();
					holder.operation_classify_pro = (SpringProgressView) convertView.findViewById(R.id.operation_classify_pro);
					holder.operation_classify_itemTv = (TextView)convertView.findViewById(R.id.operation_classify_itemTv);
					holder.operation_classify_itemNameTv = (TextView) convertView.findViewById(R.id.operation_classify_itemNameTv);
					convertView.setTag(holder);
				}
				BossOrgSubjectIncomings sub = subList.get(position);
				String textString = getResources().getString(R.string.operation_classify_itemtext);
				int count = 0;
				for(int i = 0 ; i<subList.size();i++){
					count += subList.get(i).getCost();
				}
				// With a zero total the share stays 0, so every row shows "0%" and no division by
				// zero happens.
				double radio = 0;
				if(count>0){
					radio = (double)sub.getCost()/count;
					System.out.println("count:"+count+"----radio:"+radio);
					NumberFormat nt = NumberFormat.getPercentInstance();
					nt.setMinimumFractionDigits(0);
					nt.format(radio);
				}
				// The cast truncates, so a share of 0.337 shows as "33%" rather than rounding up.
				String showText = String.format(textString, sub.getCost()+"", (int)(radio*100)+"%");
				holder.operation_classify_itemTv.setText(showText);
				holder.operation_classify_itemNameTv.setText(sub.getName()+"");
				holder.operation_classify_pro.setMaxCount(100);
				// Row 0 always gets a full bar and stores its truncated percentage in the activity
				// field subRatio; other rows scale against that value, and show an empty bar when
				// it is 0, as when the top share is under 1%.
				if(position==0){
					holder.operation_classify_pro.setCurrentCount(100);
					subRatio = (int)(100*radio);
				}else{
					holder.operation_classify_pro.setCurrentCount(subRatio>0 ? (float) (((100*radio)/subRatio)*100) : 0);
				}
				return convertView;
			}
			
		}
		
		//老师销量适配器
		class OperationClassifyTeaAdapter extends BaseAdapter{
			/**
			 * Holds the activity's teaList by reference, the same way the subject adapter holds
			 * subList.
			 */
			private List<TeacherOutputs> teaList;
			private LayoutInflater inflater = null;
			private Context context;
			
			public OperationClassifyTeaAdapter(List<TeacherOutputs> teaList,
					Context context) {
				this.teaList = teaList;
				this.context = context;
				inflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return teaList.size();
			}

			@Override
			public Object getItem(int position) {
				return teaList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Same layout and math as the subject adapter but on output; outputs 40, 40, 20 give
			 * "40%" twice and bars of 100 for the first two rows and 50 for the third.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView!=null){
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView = inflater.inflate(R.layout.operation_classify_item, null);
					holder = new ViewHolder();
					holder.operation_classify_pro = (SpringProgressView) convertView.findViewById(R.id.operation_classify_pro);
					holder.operation_classify_itemTv = (TextView)convertView.findViewById(R.id.operation_classify_itemTv);
					holder.operation_classify_itemNameTv = (TextView) convertView.findViewById(R.id.operation_classify_itemNameTv);
					convertView.setTag(holder);
				}
				TeacherOutputs tea = teaList.get(position);
				String textString = getResources().getString(R.string.operation_classify_itemtext);
				int count = 0;
				for(int i = 0 ; i<teaList.size();i++){
					count += teaList.get(i).getOutput();
				}
				double radio = 0;
				if(count>0){
					radio = (double)tea.getOutput()/count;
					NumberFormat nt = NumberFormat.getPercentInstance();
					nt.setMinimumFractionDigits(2);
					nt.format(radio);
				}
				String showText = String.format(textString, tea.getOutput()+"", (int)(radio*100)+"%");
				holder.operation_classify_itemTv.setText(showText);
				holder.operation_classify_itemNameTv.setText(tea.getName()+"");
				holder.operation_classify_pro.setMaxCount(100);
				// Row 0 sets teaRatio, which the other rows divide by; a top share under 1% leaves
				// it 0 and draws empty bars for them.
				if(position==0){
					holder.operation_classify_pro.setCurrentCount(100);
					teaRatio = (int)(100*radio);
				}else{
					holder.operation_classify_pro.setCurrentCount(teaRatio>0 ? (float) (((100*radio)/teaRatio)*100) : 0);
				}
				return convertView;
			}
			
		}
		/**
		 * Caches the three views of operation_classify_item in the row's tag so both adapters skip
		 * findViewById when a row is reused.
		 */
		class ViewHolder{
			//带进度条的圆圈
			SpringProgressView operation_classify_pro;
			//标题的名字
			TextView operation_classify_itemNameTv;
			//标题的次数百分比
			TextView operation_classify_itemTv;
		}
}
