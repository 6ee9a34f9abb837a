/*
 * Shows a ranked statistics list for one of two categories, sales per person ("classify_sub") or
 * goods ("classify_tea"), over a chosen year or month, and opens a detail screen for a tapped row.
 * The category switch, the year/month radio buttons and the left/right arrows move tempYear and
 * tempMon and compute a begin/end pair. Each change writes that pair into mTimePeriod and into
 * subMap or teaMap, builds a new task and runs it. The task callback parses the reply into subList
 * or teaList and posts a code to handler, which sets the matching adapter or shows the no-data
 * image or the prompt overlay. Today's date, read once at start, limits forward steps, and the
 * year 2012 limits backward steps.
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
import com.welvolio.aytPresident.model.SalerSales;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.SpringProgressView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进销存-统计
 * 
 */
public class InventoryStatisticsAct extends BaseAct implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Tapping this toggles operation_classify_ll, the panel holding the two category choices.
	 */
	private LinearLayout ll_classWeek;//分类按钮
	private ImageView iv_arrow;//右上角按钮
	private TextView titleText;//标题
	private ImageView backButton;//返回键
	private Button titleRightButton;//导航栏右边按钮
	
	/**
	 * Only one of the year and month buttons is checked at a time. onClick reads which one to
	 * decide how the arrows step, and onItemClick reads it to pick the extras it sends.
	 */
	private RadioGroup date_select_radio;
	private RadioButton date_select_year_rb;//年
	private RadioButton date_select_mon_rb;//月
	private ImageView date_select_left;//标题左边指针
	private ImageView date_select_right;//标题右边指针
	/**
	 * Holds the label for the shown range. It is filled from textString, or built by hand with the
	 * year in both ends when the month lies in an earlier year.
	 */
	private TextView date_show_tv;//显示的时间
	
	/**
	 * Tapping the body closes the category panel when it is open. The two category TextViews
	 * switch the category only while that panel is visible.
	 */
	private RelativeLayout operation_body_ll;
	private LinearLayout operation_classify_ll;
	private TextView operation_classify_subTv;//销售员
	private TextView operation_classify_teaTv;//商品
	private ListView operation_classify_list;//分类listview
	private ImageView operationNo_dataIv;//无数据
	private OperationClassifySubAdapter subAdapter;
	private OperationClassifyTeaAdapter teaAdapter;

	/**
	 * Overlay shown on reply code 8. Its three buttons close it, open ExpireTimeAct, or finish the
	 * screen.
	 */
	private RelativeLayout mRl_prompt;
	private Button mBt_prompt_kt;
	private Button mBt_prompt_exit;
	private Button mBt_prompt_back;
	
	/**
	 * "classify_sub" selects the sales endpoint, subMap, subList and InventorySalespersonAct, and
	 * "classify_tea" selects the goods ones. Any other value starts no request and opens no detail
	 * screen.
	 */
	private String classify_ident = "";
	/**
	 * Read from the "userInfo" preferences in init. When a key is absent, "" and 0 are used, and
	 * both still go into every request map.
	 */
	private String userUuid = "";
	private int orgId=0;
	/**
	 * Request parameters for the two endpoints. clientType, userUuid and orgId are set once in
	 * initUI. timeBegin and timeEnd are overwritten before each request, so a map always carries
	 * the last range sent.
	 */
	private Map<String, Object> subMap = new HashMap<String, Object>();
	private Map<String, Object> teaMap = new HashMap<String, Object>();
	/**
	 * Rows parsed from the last successful reply. The task callback clears and refills each list
	 * in place, so the adapter holding the same list object sees the new rows.
	 */
	private List<SalerSales> subList = new ArrayList<SalerSales>();
	private List<SalerSales> teaList = new ArrayList<SalerSales>();
	/**
	 * Format string from R.string.operation_date that takes two values, the start label and the
	 * end label of the shown range.
	 */
	private String textString;
	/**
	 * The range last requested. onItemClick hands this object to the detail screen, so every step
	 * updates it together with the request map.
	 */
	private TimePeriod mTimePeriod = new TimePeriod();
	
	private SharedPreferences userSp;
	private ProgressDialog dialog;
	/**
	 * Holds the task for the latest request only. initSubTask or initTeaTask replaces it, and
	 * execute is then called on the new object.
	 */
	private NetAsynTask asynTask;
	/**
	 * Message codes: 1 means the sales list is filled, 2 means the goods list is filled, 3 means
	 * the server answered code 8 and the prompt overlay is shown, and 4 means the list came back
	 * empty or could not be used, and the no-data image replaces the list.
	 */
	private Handler handler = new Handler(){
		// The Handler is built with no Looper argument, so it delivers on the looper of the thread
		// that constructs the activity. The task callbacks post codes here, and the view changes
		// run in this method.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The adapter is built once around subList itself, so later replies refill that
					// same list in place. It is set on the list on every reply, because a switch to
					// the goods category leaves the goods adapter there.
					if(subAdapter == null){
						subAdapter = new OperationClassifySubAdapter(subList,InventoryStatisticsAct.this);
					}
					operation_classify_list.setAdapter(subAdapter);
					operation_classify_list.setVisibility(View.VISIBLE);
					operationNo_dataIv.setVisibility(View.GONE);
					dismissDialog();
					break;
				case 2:
					// Same rule as the sales list: teaAdapter keeps a reference to teaList, so
					// teaList is refilled in place, and the adapter is set again on every reply.
					if(teaAdapter == null){
						teaAdapter = new OperationClassifyTeaAdapter(teaList,InventoryStatisticsAct.this);
					}
					operation_classify_list.setAdapter(teaAdapter);
					operation_classify_list.setVisibility(View.VISIBLE);
					operationNo_dataIv.setVisibility(View.GONE);
					dismissDialog();
					break;
				case 3:
					mRl_prompt.setVisibility(View.VISIBLE);
					break;
				case 4:
					operation_classify_list.setVisibility(View.GONE);
					operationNo_dataIv.setVisibility(View.VISIBLE);
					dismissDialog();
					break;
			}
		};
	};
	
	/**
	 * year, mon and day are today's date from initDate and stay fixed while the screen lives.
	 * tempYear and tempMon are the period on show: the arrows move them, and a radio change or a
	 * category switch resets them to today. -1 means not yet set.
	 */
	private int year = -1;
	private int mon = -1;
	private int day = -1;
	private int tempYear = -1;
	private int tempMon = -1;
	
	/**
	 * Loads the layout and the user identity, then initDate sets today's date. initUI formats year
	 * and mon, so it relies on this having run first; otherwise the label and begin time would use
	 * -1.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.act_inventory_statistics);
		UIUtils.setWindStatusBarGone(this);
		// Mode 0 is Context.MODE_PRIVATE.
		userSp = getSharedPreferences("userInfo", 0);
		userUuid = userSp.getString("userUuid", "");
		orgId=userSp.getInt("orgId", 0);
		initDate();
	}
	
	/**
	 * Splits DateUtil.now_1() on "-" and takes the first three parts as year, month and day. A
	 * part that is not a plain integer makes Integer.parseInt throw. Both temp values start at
	 * today, so the first arrow step moves away from the current period.
	 */
	private void initDate() {
		String[] dates = DateUtil.now_1().split("-");
		year = Integer.parseInt(dates[0]);
		mon = Integer.parseInt(dates[1]);
		day = Integer.parseInt(dates[2]);
		tempYear = year;
		tempMon = mon;
	}

	/**
	 * Binds the views and sends the first request in year mode, from January 1 of the current year
	 * up to now. For current month 3 the label gets "Y.1" and "Y.3", where Y is the current year.
	 */
	@Override
	protected void initUI() {
		Intent intent = getIntent();
		classify_ident = intent.getStringExtra("classify_ident");
		
		// Built only when absent, so one dialog serves every request on this screen.
		if(dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
		}
		
		ll_classWeek = (LinearLayout) findViewById(R.id.ll_classWeek);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		titleRightButton = (Button) findViewById(R.id.titleRightButton);
		
		date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
		date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
		date_select_mon_rb = (RadioButton) findViewById(R.id.date_select_mon_rb);
		date_select_left = (ImageView) findViewById(R.id.date_select_left);
		date_select_right = (ImageView) findViewById(R.id.date_select_right);
		date_show_tv = (TextView) findViewById(R.id.date_show_tv);
		
		operation_body_ll = (RelativeLayout) findViewById(R.id.operation_body_ll);
		operation_classify_ll = (LinearLayout) findViewById(R.id.operation_classify_ll);
		operation_classify_subTv = (TextView) findViewById(R.id.operation_classify_subTv);
		operation_classify_teaTv = (TextView) findViewById(R.id.operation_classify_teaTv);
		operation_classify_list = (ListView) findViewById(R.id.operation_classify_list);
		operationNo_dataIv = (ImageView) findViewById(R.id.operationNo_dataIv);
		mRl_prompt = (RelativeLayout) this.findViewById(R.id.rl_prompt);
		mBt_prompt_kt = (Button) this.findViewById(R.id.bt_prompt_kt);
		mBt_prompt_exit = (Button) this.findViewById(R.id.bt_prompt_exit);
		mBt_prompt_back = (Button) this.findViewById(R.id.bt_prompt_back);
		
		
		iv_arrow.setVisibility(View.VISIBLE);

		// The first value is January of the current year and the second is the current month, so
		// the label covers January up to today.
		textString = UIUtils.getString(R.string.operation_date);
		String showText=String.format(textString, year+".1",year+"."+mon);
		
		// The begin string has no leading zeros on month or day. The same form is used for every
		// range in this class.
		String beginString = year+"-1-1 00:00:00";
		long beginTime = DateUtil.formatDateLong(beginString);
		// The end of the range is now, in whole seconds since the epoch; the integer division
		// drops the milliseconds.
		long endTime = System.currentTimeMillis()/1000;
		mTimePeriod.setBegin(beginTime);
		mTimePeriod.setEnd(endTime);
		
		date_show_tv.setText(showText);
		// These three parameters never change later; only the two time keys are rewritten for each
		// request.
		subMap.put("clientType", "3");
		subMap.put("userUuid", userUuid);
		subMap.put("orgId", orgId);
		teaMap.put("clientType", "3");
		teaMap.put("userUuid", userUuid);
		teaMap.put("orgId", orgId);
		
		// The title and endpoint follow the category the caller passed. titleRightButton is hidden
		// in both cases.
		if(classify_ident.equals("classify_sub")){
			titleText.setText(R.string.sales_statistics);
			titleRightButton.setVisibility(View.GONE);
			subMap.put("timeBegin", beginTime);
			subMap.put("timeEnd", endTime);
			// The task is built before execute, because execute runs on whatever asynTask holds at
			// that moment.
			initSubTask();
			asynTask.execute(subMap);
		}
		else if(classify_ident.equals("classify_tea")){
			titleText.setText(R.string.goods_statistics);
			titleRightButton.setVisibility(View.GONE);
			teaMap.put("timeBegin", beginTime);
			teaMap.put("timeEnd", endTime);
			initTeaTask();
			asynTask.execute(teaMap);
		}
		
	}

	@Override
	protected void setListener() {
		// Every click goes to onClick and radio changes go to onCheckedChanged, so both methods
		// tell the views apart by id.
		backButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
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
		// Opens the detail screen for the tapped row. The date mode picks year_check or mon_check
		// and the value of classify_date_ident. The category picks InventorySalespersonAct or
		// InventoryGoodsAct. Both screens get mTimePeriod, tempYear and tempMon, so they refer to
		// the same range as this list, plus the row's SalerSales under "sub".
		operation_classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parentView, itemView, position, id);
					if(date_select_year_rb.isChecked()){
						if(classify_ident.equals("classify_sub")){
							SalerSales sub = subList.get(position);
							Intent intent = new Intent(InventoryStatisticsAct.this, InventorySalespersonAct.class);
							intent.putExtra("year_check", true);
							intent.putExtra("classify_date_ident", "classify_year");
							intent.putExtra("timePeriod", mTimePeriod);
							intent.putExtra("tempYear", tempYear);
							intent.putExtra("tempMon", tempMon);
							intent.putExtra("classify_ident", "classify_sub");
							intent.putExtra("sub", sub);
							startActivity(intent);
						}
						else if(classify_ident.equals("classify_tea")){
							// teaAdapter wraps teaList itself, so this returns the same row as
							// teaList.get(position).
							SalerSales sub = (SalerSales) teaAdapter.getItem(position);
							Intent intent = new Intent(InventoryStatisticsAct.this, InventoryGoodsAct.class);
							intent.putExtra("year_check", true);
							intent.putExtra("classify_date_ident", "classify_year");
							intent.putExtra("timePeriod", mTimePeriod);
							intent.putExtra("tempYear", tempYear);
							intent.putExtra("tempMon", tempMon);
							intent.putExtra("classify_ident", "classify_tea");
							intent.putExtra("sub", sub);
							startActivity(intent);
						}
						
						
					}
					else if(date_select_mon_rb.isChecked()){
						if(classify_ident.equals("classify_sub")){
							SalerSales sub = subList.get(position);
							Intent intent = new Intent(InventoryStatisticsAct.this, InventorySalespersonAct.class);
							intent.putExtra("mon_check", true);
							intent.putExtra("classify_date_ident", "classify_mon");
							intent.putExtra("timePeriod", mTimePeriod);
							intent.putExtra("tempYear", tempYear);
							intent.putExtra("tempMon", tempMon);
							intent.putExtra("classify_ident", "classify_sub");
							intent.putExtra("sub", sub);
							startActivity(intent);
						}
						else if(classify_ident.equals("classify_tea")){
							SalerSales sub = (SalerSales) teaAdapter.getItem(position);
							Intent intent = new Intent(InventoryStatisticsAct.this, InventoryGoodsAct.class);
							intent.putExtra("mon_check", true);
							intent.putExtra("classify_date_ident", "classify_mon");
							intent.putExtra("timePeriod", mTimePeriod);
							intent.putExtra("tempYear", tempYear);
							intent.putExtra("tempMon", tempMon);
							intent.putExtra("classify_ident", "classify_tea");
							intent.putExtra("sub", sub);
							startActivity(intent);
						}
						
					}
				
			}
		});
	}

	/**
	 * Nothing is loaded here; the first request is sent from initUI.
	 */
	@Override
	protected void initData() {
	}
	

	/**
	 * Builds a fresh task for the sales endpoint under the "bossorg_saler_incomings_ident" tag.
	 * Before the call the callback shows the progress dialog. On the reply it fills subList and
	 * posts a code to handler; the views are changed in handler, not here.
	 */
	private void initSubTask() {
		asynTask = new NetAsynTask("bossorg_saler_incomings_ident","https://server.example:8902/AppSvr/BossOrgSalerIncomings/", 
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}
					@Override
					public void afterTask(String str) {
						// A blank reply counts as a failure. A toast is shown, no message is
						// posted, and subList and the list view keep what they had.
						if(StringUtils.isBlank(str)){
							Utils.toast(InventoryStatisticsAct.this);
							dismissDialog();
						}else{
							try {
								JSONObject json = new JSONObject(str);
								// getInt throws when "code" is missing, and the catch below then
								// posts 4.
								int code = json.getInt("code");
								
								if(code == 1){
									// The list is emptied before the array is read, so a reply
									// with an empty array leaves no old rows in memory.
									if(subList.size()>0) {
										subList.clear();
									}
									// With org.json, a missing "totalSales" key throws here, and
									// that case also ends in the catch with message 4.
									JSONArray totalSalesArray = json.getJSONArray("totalSales");
									if(totalSalesArray != null && totalSalesArray.length()>0){
										for(int i=0;i<totalSalesArray.length();i++){
											JSONObject totalJson = totalSalesArray.getJSONObject(i);
											// Each entry needs name, phone, sales and id. If a key
											// is missing, the exception stops the loop part way:
											// entries already added stay in subList, and message 4
											// hides the list.
											String name = totalJson.getString("name");
											String phone = totalJson.getString("phone");
											double sales = totalJson.getDouble("sales");
											int id = totalJson.getInt("id");
											
											SalerSales salerSales = new SalerSales();
											salerSales.setId(id);
											salerSales.setName(name);
											salerSales.setPhone(phone);
											salerSales.setSales(sales);
											subList.add(salerSales);
										}
										// Posted once, after the whole array is read, so handler
										// sets the adapter on a complete list.
										handler.sendEmptyMessage(1);
									}else{
										handler.sendEmptyMessage(4);
									}
									
								}
								else if(code == 8){
									handler.sendEmptyMessage(3);
								}
								else{
									handler.sendEmptyMessage(4);
									Utils.toast(InventoryStatisticsAct.this, code);
									dismissDialog();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4);
							}finally{
								dismissDialog();
							}			
						}
					}
				}
		);
	}
	
	/**
	 * Same flow as initSubTask, but for the goods endpoint under the
	 * "bossorg_goods_incomings_ident" tag. Entries carry no phone, results go to teaList, and
	 * success posts 2.
	 */
	private void initTeaTask() {
		asynTask = new NetAsynTask("bossorg_goods_incomings_ident","https://server.example:8902/AppSvr/BossOrgGoodsIncomings/", 
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}
					@Override
					public void afterTask(String str) {
						// As for sales: a blank reply gives a toast and leaves teaList unchanged.
						if(StringUtils.isBlank(str)){
							Utils.toast(InventoryStatisticsAct.this);
							dismissDialog();
						}else{
							try {
								JSONObject json = new JSONObject(str);
								int code = json.getInt("code");
								
								if(code == 1){
									if(teaList.size()>0){
										teaList.clear();
									}
									JSONArray totalSalesArray = json.getJSONArray("totalSales");
									if(totalSalesArray != null && totalSalesArray.length()>0){
										for(int i=0;i<totalSalesArray.length();i++){
											JSONObject totalJson = totalSalesArray.getJSONObject(i);
											String name = totalJson.getString("name");
											// Each goods entry needs name, sales and id. A missing
											// key throws, and message 4 hides the list.
											double sales = totalJson.getDouble("sales");
											int id = totalJson.getInt("id");
											
											SalerSales salerSales = new SalerSales();
											salerSales.setId(id);
											salerSales.setName(name);
											salerSales.setSales(sales);
											teaList.add(salerSales);
										}
										
										handler.sendEmptyMessage(2);
									}else{
										handler.sendEmptyMessage(4);
									}
								}
								else if(code == 8){
									handler.sendEmptyMessage(3);
								}
								else{
									handler.sendEmptyMessage(4);
									Utils.toast(InventoryStatisticsAct.this, code);
									dismissDialog();
								}
						
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4);
							}finally{
								dismissDialog();
							}
							
						}
					}
				}
		);
	}
	
	
	

	/**
	 * Handles every click registered in setListener. Each date step updates tempYear and tempMon,
	 * sets the label and computes a begin/end pair. It then writes the pair to mTimePeriod and to
	 * the current category's map, and builds and runs a new task.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.bt_prompt_exit:
				// Only hides the overlay; no request is repeated.
				mRl_prompt.setVisibility(View.GONE);
				break;
			case R.id.bt_prompt_kt:
				// A newly constructed BossInfo is passed, with no fields set here.
				BossInfo bossInfo = new BossInfo();
				Intent BossKtIntent = new Intent(this, ExpireTimeAct.class);
				BossKtIntent.putExtra("bossInfo", bossInfo);
				startActivity(BossKtIntent);
				break;
			case R.id.bt_prompt_back:
				finish();
				break;
			case R.id.operation_body_ll:
				// Tapping the body only closes the category panel and never opens it.
				if(operation_classify_ll.getVisibility() == View.VISIBLE){
					operation_classify_ll.setVisibility(View.GONE);
				}
				break;
			case R.id.operation_classify_teaTv:
				// The category choice acts only while the panel is open, and it closes the panel.
				if(operation_classify_ll.getVisibility() == View.VISIBLE){
					operation_classify_ll.setVisibility(View.GONE);
					
					// classify_ident is set before check() because check() calls onCheckedChanged
					// when the checked button changes, and that method reads classify_ident to
					// pick the endpoint.
					classify_ident = "classify_tea";
					titleText.setText(R.string.goods_statistics);
					titleRightButton.setVisibility(View.GONE);
					date_select_radio.check(R.id.date_select_year_rb);
					
					// Resets the shown period to the current year, from January to now, which is
					// the range initUI starts with.
					tempYear = year;
					tempMon = mon;
					String showText=String.format(textString, year+".1",year+"."+mon);
					date_show_tv.setText(showText);
					String beginString = year+"-1-1 00:00:00";
					long beginTime = DateUtil.formatDateLong(beginString);
					long endTime = System.currentTimeMillis()/1000;
					mTimePeriod.setBegin(beginTime);
					mTimePeriod.setEnd(endTime);
					teaMap.put("timeBegin", beginTime);
					teaMap.put("timeEnd", endTime);
					initTeaTask();
					asynTask.execute(teaMap);
				}
				break;
			case R.id.operation_classify_subTv:
				if(operation_classify_ll.getVisibility() == View.VISIBLE){
					operation_classify_ll.setVisibility(View.GONE);
					
					classify_ident = "classify_sub";
					titleText.setText(R.string.sales_statistics);
					titleRightButton.setVisibility(View.GONE);
					date_select_radio.check(R.id.date_select_year_rb);
					
					tempYear = year;
					tempMon = mon;
					String showText=String.format(textString, year+".1",year+"."+mon);
					date_show_tv.setText(showText);
					String beginString = year+"-1-1 00:00:00";
					long beginTime = DateUtil.formatDateLong(beginString);
					long endTime = System.currentTimeMillis()/1000;
					mTimePeriod.setBegin(beginTime);
					mTimePeriod.setEnd(endTime);
					subMap.put("timeBegin", beginTime);
					subMap.put("timeEnd", endTime);
					initSubTask();
					asynTask.execute(subMap);
				}
				break;
			case R.id.backButton:
				finish();
				break;
			case R.id.titleRightButton:
				// Opens the stock screen with no extras.
				Intent intent = new Intent(this, InventoryGoodsStockAct.class);
				startActivity(intent);
				break;
			case R.id.date_select_left:
				// The year and month blocks are separate if statements. The radio group lets at
				// most one button be checked, so at most one block runs.
				if(date_select_year_rb.isChecked()){
					// 2012 is the earliest year that can be reached. From 2013 one step goes to
					// 2012, and at 2012 a toast is shown instead.
					if(tempYear > 2012){
						tempYear -=1;
						// A past year is shown whole. tempMon is set to 12, and the range runs
						// from January 1 00:00:00 to December 31 23:59:59.
						tempMon = 12;
						date_show_tv.setText(String.format(textString, tempYear+".1",tempYear+".12"));
						if(classify_ident.equals("classify_sub")){
							String beginString = tempYear+"-1-1 00:00:00";
							String endString = tempYear+"-12-31 23:59:59";
							long beginTime = DateUtil.formatDateLong(beginString);
							long endTime = DateUtil.formatDateLong(endString);
							mTimePeriod.setBegin(beginTime);
							mTimePeriod.setEnd(endTime);
							subMap.put("timeBegin", beginTime);
							subMap.put("timeEnd", endTime);
							initSubTask();
							asynTask.execute(subMap);
						}
						else if(classify_ident.equals("classify_tea")){
							String beginString = tempYear+"-1-1 00:00:00";
							String endString = tempYear+"-12-31 23:59:59";
							long beginTime = DateUtil.formatDateLong(beginString);
							long endTime = DateUtil.formatDateLong(endString);
							mTimePeriod.setBegin(beginTime);
							mTimePeriod.setEnd(endTime);
							teaMap.put("timeBegin", beginTime);
							teaMap.put("timeEnd", endTime);
							initTeaTask();
							asynTask.execute(teaMap);
						}
					}else {
						Utils.toast(InventoryStatisticsAct.this, getResources().getString(R.string.not_data));
					}
					
				}
				if(date_select_mon_rb.isChecked()){
					// Within a year, a step from tempMon 3 gives month 2. days comes from
					// DateUtil.getDaysByYearMonth, and the range runs from the 1st at 00:00:00 to
					// the last day at 23:59:59.
					if(tempMon >1){
						tempMon -=1;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						// In the current year the label leaves out the year; for a 28-day month it
						// gets "2.1" and "2.28". In an earlier year the label is built by hand
						// with the year in both ends.
						if(tempYear == year){
							date_show_tv.setText(String.format(textString,tempMon+".1",tempMon+"."+days));
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
								
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
						}else{
							date_show_tv.setText(tempYear+"."+tempMon+".1 - "+tempYear+"."+tempMon+"."+days);
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
								
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
						}
						
					}
					else if(tempMon == 1){
						if(tempYear > 2012){
							tempYear -=1;
							tempMon = 12;
							// December has 31 days, so the range ends on the 31st at 23:59:59.
							int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
							
								date_show_tv.setText(tempYear+"."+tempMon+".1 - "+tempYear+"."+tempMon+"."+days);
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
								
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
						}else {
							Utils.toast(InventoryStatisticsAct.this, getResources().getString(R.string.not_data));
						}
					}
				}
				
				break;
			case R.id.date_select_right:
				// Steps forward only while tempYear is before the current year.
				if(date_select_year_rb.isChecked()){
					if(tempYear < year){
						tempYear += 1;
						// Reaching the current year shows January up to now, with tempMon set back
						// to the current month and the end set to the present moment. Any earlier
						// year is shown whole, with tempMon 12.
						if(tempYear == year){
							tempMon = mon;
							date_show_tv.setText(String.format(textString, tempYear+".1",tempYear+"."+mon));
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-1-1 00:00:00";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = System.currentTimeMillis()/1000;
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-1-1 00:00:00";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = System.currentTimeMillis()/1000;
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
							
						}else{
							tempMon = 12;
							date_show_tv.setText(String.format(textString, tempYear+".1",tempYear+".12"));
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-1-1 00:00:00";
								String endString = tempYear+"-12-31 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-1-1 00:00:00";
								String endString = tempYear+"-12-31 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
							
						}
					}else{
						// Already at the current year: only a toast is shown.
						Utils.toast(InventoryStatisticsAct.this, getResources().getString(R.string.not_data));
					}
				}
				if(date_select_mon_rb.isChecked()){
					// In the current year the month can only rise up to mon.
					if(tempYear == year){
						if(tempMon != mon){
							if(tempMon < mon){
								tempMon +=1;
								int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
								// The current month ends at now, and its label ends at today's day
								// rather than the month's last day. With current month 5 and day
								// 10, a step from month 4 shows "5.1" and "5.10".
								if(tempMon == mon){
									date_show_tv.setText(String.format(textString, tempMon+".1",tempMon+"."+day));
									if(classify_ident.equals("classify_sub")){
										String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
										long beginTime = DateUtil.formatDateLong(beginString);
										long endTime = System.currentTimeMillis()/1000;
										mTimePeriod.setBegin(beginTime);
										mTimePeriod.setEnd(endTime);
										subMap.put("timeBegin", beginTime);
										subMap.put("timeEnd", endTime);
										initSubTask();
										asynTask.execute(subMap);
									}
									else if(classify_ident.equals("classify_tea")){
										String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
										long beginTime = DateUtil.formatDateLong(beginString);
										long endTime = System.currentTimeMillis()/1000;
										mTimePeriod.setBegin(beginTime);
										mTimePeriod.setEnd(endTime);
										teaMap.put("timeBegin", beginTime);
										teaMap.put("timeEnd", endTime);
										initTeaTask();
										asynTask.execute(teaMap);
									}
									
								}else{
									date_show_tv.setText(String.format(textString, tempMon+".1",tempMon+"."+days));
									if(classify_ident.equals("classify_sub")){
										String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
										String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
										long beginTime = DateUtil.formatDateLong(beginString);
										long endTime = DateUtil.formatDateLong(endString);
										mTimePeriod.setBegin(beginTime);
										mTimePeriod.setEnd(endTime);
										subMap.put("timeBegin", beginTime);
										subMap.put("timeEnd", endTime);
										initSubTask();
										asynTask.execute(subMap);
									}
									else if(classify_ident.equals("classify_tea")){
										String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
										String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
										long beginTime = DateUtil.formatDateLong(beginString);
										long endTime = DateUtil.formatDateLong(endString);
										mTimePeriod.setBegin(beginTime);
										mTimePeriod.setEnd(endTime);
										teaMap.put("timeBegin", beginTime);
										teaMap.put("timeEnd", endTime);
										initTeaTask();
										asynTask.execute(teaMap);
									}
									
								}
							}
						}else{
							// Already at the current month: the label is reset to the current
							// month and a toast is shown, with no request.
							date_show_tv.setText(String.format(textString, mon+".1",mon+"."+day));
							Utils.toast(InventoryStatisticsAct.this, getResources().getString(R.string.not_data));
						}
						
					}else{
						// In an earlier year, December steps into January of the next year; any
						// other month steps within the same year.
						if(tempMon == 12){
							tempYear += 1;
							tempMon = 1;
							int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
							
							if(tempYear == year){
								// When January is the current month the label ends at today's day,
								// otherwise at the month's last day. The request range runs to the
								// last day of the month in both cases.
								date_show_tv.setText(String.format(textString, tempMon+".1",tempMon+"."+(tempMon == mon ? day : days)));
								if(classify_ident.equals("classify_sub")){
									String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
									String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
									long beginTime = DateUtil.formatDateLong(beginString);
									long endTime = DateUtil.formatDateLong(endString);
									mTimePeriod.setBegin(beginTime);
									mTimePeriod.setEnd(endTime);
									subMap.put("timeBegin", beginTime);
									subMap.put("timeEnd", endTime);
									initSubTask();
									asynTask.execute(subMap);
								}
								else if(classify_ident.equals("classify_tea")){
									String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
									String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
									long beginTime = DateUtil.formatDateLong(beginString);
									long endTime = DateUtil.formatDateLong(endString);
									mTimePeriod.setBegin(beginTime);
									mTimePeriod.setEnd(endTime);
									teaMap.put("timeBegin", beginTime);
									teaMap.put("timeEnd", endTime);
									initTeaTask();
									asynTask.execute(teaMap);
								}
								
							}else{
								// January of an earlier year is shown whole, with the year in both
								// ends of the label.
								date_show_tv.setText(String.format(textString, tempYear+"."+tempMon+".1",tempYear+"."+tempMon+"."+days));
								if(classify_ident.equals("classify_sub")){
									String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
									String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
									long beginTime = DateUtil.formatDateLong(beginString);
									long endTime = DateUtil.formatDateLong(endString);
									mTimePeriod.setBegin(beginTime);
									mTimePeriod.setEnd(endTime);
									subMap.put("timeBegin", beginTime);
									subMap.put("timeEnd", endTime);
									initSubTask();
									asynTask.execute(subMap);
								}
								else if(classify_ident.equals("classify_tea")){
									String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
									String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
									long beginTime = DateUtil.formatDateLong(beginString);
									long endTime = DateUtil.formatDateLong(endString);
									mTimePeriod.setBegin(beginTime);
									mTimePeriod.setEnd(endTime);
									teaMap.put("timeBegin", beginTime);
									teaMap.put("timeEnd", endTime);
									initTeaTask();
									asynTask.execute(teaMap);
								}
								
							}
						}else{
							// A month before December in an earlier year: the next month is shown
							// whole, with the year in the label.
							tempMon +=1;
							int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
							date_show_tv.setText(String.format(textString, tempYear+"."+tempMon+".1",tempYear+"."+tempMon+"."+days));
							if(classify_ident.equals("classify_sub")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								subMap.put("timeBegin", beginTime);
								subMap.put("timeEnd", endTime);
								initSubTask();
								asynTask.execute(subMap);
							}
							else if(classify_ident.equals("classify_tea")){
								String beginString = tempYear+"-"+tempMon+"-1 00:00:00";
								String endString = tempYear+"-"+tempMon+"-"+days+" 23:59:59";
								long beginTime = DateUtil.formatDateLong(beginString);
								long endTime = DateUtil.formatDateLong(endString);
								mTimePeriod.setBegin(beginTime);
								mTimePeriod.setEnd(endTime);
								teaMap.put("timeBegin", beginTime);
								teaMap.put("timeEnd", endTime);
								initTeaTask();
								asynTask.execute(teaMap);
							}
							
						}
					}
				}
				
				break;
			case R.id.ll_classWeek:
				// The category button toggles the panel, unlike the body, which can only close it.
				if(operation_classify_ll.getVisibility() == View.VISIBLE){
					operation_classify_ll.setVisibility(View.GONE);
				}
				else{	
					operation_classify_ll.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
	}
	
	/**
	 * Runs on a user tap and also on check() from the category switch. Both modes reset the shown
	 * period to today. Year mode covers January 1 up to now. Month mode covers the 1st of the
	 * current month up to now.
	 */
	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		switch (checkedId) {
		case R.id.date_select_year_rb:
			tempYear = year;
			tempMon = mon;
			String yshowText=String.format(textString, year+".1",year+"."+mon);
			date_show_tv.setText(yshowText);
			if(classify_ident.equals("classify_sub")){
				String beginString = year+"-1-1 00:00:00";
				long beginTime = DateUtil.formatDateLong(beginString);
				long endTime = System.currentTimeMillis()/1000;
				mTimePeriod.setBegin(beginTime);
				mTimePeriod.setEnd(endTime);
				subMap.put("timeBegin", beginTime);
				subMap.put("timeEnd", endTime);
				initSubTask();
				asynTask.execute(subMap);
			}
			else if(classify_ident.equals("classify_tea")){
				String beginString = year+"-1-1 00:00:00";
				long beginTime = DateUtil.formatDateLong(beginString);
				long endTime = System.currentTimeMillis()/1000;
				mTimePeriod.setBegin(beginTime);
				mTimePeriod.setEnd(endTime);
				teaMap.put("timeBegin", beginTime);
				teaMap.put("timeEnd", endTime);
				initTeaTask();
				asynTask.execute(teaMap);
			}
			
			break;
		case R.id.date_select_mon_rb:
			tempYear = year;
			tempMon = mon;
			// The month label has no year. With month 5 and day 10 it gets "5.1" and "5.10".
			yshowText=String.format(textString, tempMon+".1",tempMon+"."+day);
			date_show_tv.setText(yshowText);
			if(classify_ident.equals("classify_sub")){
				// The begin string uses the fixed year and mon, which equal tempYear and tempMon
				// just after the reset above.
				String beginString = year+"-"+mon+"-1 00:00:00";
				long beginTime = DateUtil.formatDateLong(beginString);
				long endTime = System.currentTimeMillis()/1000;
				mTimePeriod.setBegin(beginTime);
				mTimePeriod.setEnd(endTime);
				subMap.put("timeBegin", beginTime);
				subMap.put("timeEnd", endTime);
				initSubTask();
				asynTask.execute(subMap);
			}
			else if(classify_ident.equals("classify_tea")){
				String beginString = year+"-"+mon+"-1 00:00:00";
				long beginTime = DateUtil.formatDateLong(beginString);
				long endTime = System.currentTimeMillis()/1000;
				mTimePeriod.setBegin(beginTime);
				mTimePeriod.setEnd(endTime);
				teaMap.put("timeBegin", beginTime);
				teaMap.put("timeEnd", endTime);
				initTeaTask();
				asynTask.execute(teaMap);
			}
			
			break;
		default:
			break;
		}
		}

	
	/**
	 * Caches the three row views. It is stored as the row's tag on first inflate and read back
	 * when the ListView passes in a recycled row.
	 */
	class ViewHolder{
		SpringProgressView operation_classify_pro;
		TextView operation_classify_itemTv;
		TextView operation_classify_itemNameTv;
	}
		
	/**
	 * Draws goods rows from the list it was given, which is the activity's teaList, so a refill
	 * shows once handler sets the adapter again. Each row shows the truncated sales, the truncated
	 * share of the list total, and a bar scaled against row 0.
	 */
	class OperationClassifyTeaAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private List<SalerSales> teaList;
		private Context context;
		
		public OperationClassifyTeaAdapter(List<SalerSales> teaList ,Context context ){
			this.teaList = teaList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Reads the live list size, so a refill changes the count the next time the ListView
			// asks for it.
			return teaList.size();
		}

		@Override
		public Object getItem(int i) {
			return teaList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Row ids are just positions.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			ViewHolder holder = null;
			
			if(convertView == null){
				// Inflated with no parent, so layout attributes on the item's root element are not
				// applied.
				convertView = inflater.inflate(R.layout.operation_classify_item, null);
				holder = new ViewHolder();
				holder.operation_classify_pro = (SpringProgressView) convertView.findViewById(R.id.operation_classify_pro);
				holder.operation_classify_itemTv = (TextView) convertView.findViewById(R.id.operation_classify_itemTv);
				holder.operation_classify_itemNameTv = (TextView) convertView.findViewById(R.id.operation_classify_itemNameTv);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			SalerSales salerSales = teaList.get(i);
			// This local textString hides the activity's field. It is the row format, taking two
			// values: sales and share.
			String textString = getResources().getString(R.string.operation_classify_itemtext);
			NumberFormat nt = NumberFormat.getPercentInstance();
			
			// The total is recomputed each time a row is drawn.
			double count=0;
			for (int k = 0; k < teaList.size(); k++) {
				// The running total keeps fractions, so sales of 1.6 and 1.6 give 3.2. Shares
				// below are taken against this total.
				count = count + teaList.get(k).getSales();
			}
			
			double parcent = 0;
			// With a total of zero or less the share stays 0, so there is no division by zero.
			if(count>0){
				parcent =salerSales.getSales()/count;
				nt.setMinimumFractionDigits(2);
				nt.format(parcent);
			}
			
			
			// Both values are cut, not rounded. Sales of 2.9 show as 2, and a share of 1/3 gives
			// 33.33 and shows as 33%.
			String c = String.format(textString, ""+(int)salerSales.getSales(),(int)(parcent*100)+"%");
			holder.operation_classify_itemTv.setText(c);
			// Concatenating with "" turns a null name into the text "null".
			holder.operation_classify_itemNameTv.setText(""+salerSales.getName());
			// Bars run from 0 to 100.
			holder.operation_classify_pro.setMaxCount(100);
			// Row 0 is drawn full without any computation.
			if(i == 0){
				holder.operation_classify_pro.setCurrentCount(100);
			}else{
				// Same scaling as the sales list. If row 0 is at 50% and this row is at
				// 20%, the bar is 20*100/50 = 40 of 100.
				double first = teaList.get(0).getSales();
				// When row 0 has zero sales, every other bar is drawn at 0 instead of dividing by
				// zero.
				float cc = first > 0 ? (float) (salerSales.getSales()*100.0/first) : 0;
				holder.operation_classify_pro.setCurrentCount(cc);
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Same drawing as the goods adapter, but for the sales list; it holds the activity's subList
	 * object.
	 */
	class OperationClassifySubAdapter extends BaseAdapter{
		private List<SalerSales> subList;
		private Context context;
		private LayoutInflater inflater;
		public OperationClassifySubAdapter(List<SalerSales> subList ,Context context ){
			this.subList = subList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return subList.size();
		}

		@Override
		public Object getItem(int i) {
			return subList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			ViewHolder holder = null;
			
			// Rows are reused through ViewHolder, so every field below is set again for each
			// position.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.operation_classify_item, null);
				holder = new ViewHolder();
				holder.operation_classify_pro = (SpringProgressView) convertView.findViewById(R.id.operation_classify_pro);
				holder.operation_classify_itemTv = (TextView) convertView.findViewById(R.id.operation_classify_itemTv);
				holder.operation_classify_itemNameTv = (TextView) convertView.findViewById(R.id.operation_classify_itemNameTv);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			SalerSales salerSales = subList.get(i);
			String textString = getResources().getString(R.string.operation_classify_itemtext);
			NumberFormat nt = NumberFormat.getPercentInstance();
			
			double count=0;
			for (int k = 0; k < subList.size(); k++) {
				// The total keeps fractions, as in the goods adapter. Shares are taken
				// against it.
				count = count + subList.get(k).getSales();
			}
			
			double parcent = 0;
			if(count>0){
				parcent =salerSales.getSales()/count;
				nt.setMinimumFractionDigits(0);
				nt.format(parcent);
			}
			
			
			// As in the goods adapter, sales and share are cut to whole numbers. Sales of 5 out of
			// a total of 8 show as 5 and 62%.
			String c = String.format(textString, ""+(int)salerSales.getSales(),(int)(parcent*100)+"%");
			holder.operation_classify_itemTv.setText(c);
			holder.operation_classify_itemNameTv.setText(""+salerSales.getName());
			holder.operation_classify_pro.setMaxCount(100);
			if(i == 0){
				holder.operation_classify_pro.setCurrentCount(100);
			}else{
				// Bars are scaled against row 0, which is always drawn full. With row 0 at 40% and
				// this row at 10%, the bar is 10*100/40 = 25 of 100.
				double first = subList.get(0).getSales();
				// A zero first row gives bars of 0 rather than a division by zero.
				float cc = first > 0 ? (float) (salerSales.getSales()*100.0/first) : 0;
				holder.operation_classify_pro.setCurrentCount(cc);
			}
			
			return convertView;
		}
		
	}
	
	
}
