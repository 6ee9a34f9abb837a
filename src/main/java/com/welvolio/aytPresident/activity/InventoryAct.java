/*
 * Shows four totals and a line chart for a year or a month, picked with radio buttons and stepped
 * with left and right arrows, with the data loaded from a server request. Each period change
 * builds a TimePeriod list with getYearDate or getMonDate, stores it under "timeBegin" in the
 * shared request map, builds a fresh NetAsynTask and executes it. The task callback fills four
 * Double lists, where index 0 is the whole-period total and later indices hold per-month or
 * per-day values. It then posts to the handler, which writes the totals and redraws the chart
 * through setChartData. year, mon and day hold today; tempYear and tempMon hold the period on
 * screen.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.ztest.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 库存
 */
public class InventoryAct extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	private LinearLayout operation_linear_1, operation_classify_ll,operation_body_ll;
	private RadioGroup  date_select_radio;
	private RadioButton date_select_year_rb, date_select_mon_rb;
	private ImageView titleImage;
	private ImageView backButton;
	private TextView titleText;
	private ImageView date_select_left, date_select_right;
	private TextView date_show_tv, operation_RZTV, operation_XFTV_1, operation_XFTV_2, operation_QFTV,mTv_goods_stock;
	private ProgressDialog dialog;
	private NetAsynTask asynTask;
	private LineChart operation_chart;
	private TextView operation_classify_subTv, operation_classify_teaTv;

	/**
	 * Request parameters sent with every fetch; clientType, userUuid and orgId are set once in
	 * initUI, and only "timeBegin" is replaced on each period change.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private Map<String, Object> xfMap = new HashMap<String, Object>();
	private String textString;
	private Map<String, Object> qfMap = new HashMap<String, Object>();
	private String userUuid = "";
	private int orgId = 0;
	private int totalRZ = 0;
	private SharedPreferences userSp;
	private List<TimePeriod> mTimePeriods;
	/**
	 * Each of the four lists mirrors one JSON array from the response: index 0 is the total for
	 * the whole period, shown as text, and indices 1..n are the bucket values plotted on the
	 * chart.
	 */
	private List<Double> totalRZList = new ArrayList<Double>();
	private List<Double> totalQFList = new ArrayList<Double>();
	private List<Double> totalSVList = new ArrayList<Double>();
	private List<Double> totalXFList = new ArrayList<Double>();


	//过期提示
	private RelativeLayout rl_prompt;//过期提示框
	private Button bt_prompt_exit;//取消按钮
	private Button bt_prompt_kt;//开通按钮
	private Button bt_prompt_back;//返回按钮

	/**
	 * Created along with the activity, so messages posted from afterTask are handled on that
	 * thread, where the views are updated. Message 1 means data arrived; message 2 means the
	 * server reported code 8 and the expiry prompt must be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Views are only touched when at least one list has data, so an empty response
				// leaves the previous numbers and chart in place.
				if(totalRZList.size()>0 ||totalXFList.size()>0 || totalQFList.size()>0|| totalSVList.size()>0){
					if(totalRZList.size()>0)
						operation_RZTV.setText(Utils.forMatNumber(totalRZList.get(0)));
					// Only this total falls back to "0" when its list is empty; the other three
					// keep whatever text they had before.
					if(totalQFList.size()>0)
						operation_QFTV.setText(Utils.forMatNumber(totalQFList.get(0)));
					else
						operation_QFTV.setText("0");
					if(totalSVList.size()>0)
						operation_XFTV_2.setText(Utils.forMatNumber(totalSVList.get(0)));
					if(totalXFList.size()>0)
						operation_XFTV_1.setText(Utils.forMatNumber(totalXFList.get(0)));

					// The chart is rebuilt from the lists on every success, then animated along X
					// over 1500 ms and redrawn.
					setChartData();
					operation_chart.animateX(1500);
					operation_chart.invalidate();
				}
				// The progress dialog shown in beforeTask is closed on both paths, whether or not
				// any view was updated.
				if (dialog.isShowing()) dialog.dismiss();
				break;
			case 2:
				rl_prompt.setVisibility(View.VISIBLE);
				if (dialog.isShowing()) dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * year, mon and day are today's date, set once by initDate; they bound how far the arrows can
	 * move forward and decide when a bucket ends at "now".
	 */
	private int year = -1;
	private int mon = -1;
	private int day = -1;
	/**
	 * tempYear and tempMon track the year and month on screen; in year mode tempMon is 12 for past
	 * years and mon for the current one.
	 */
	private int tempYear = -1;
	private int tempMon = -1;
	private int tempYear1 = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: init sets the layout before initUI looks up views, initDate must fill
		// year and mon before initUI builds the first label and request, and setListener needs the
		// views that initUI found.
		init();
		initDate();
		initUI();
		setListener();
	}

	/**
	 * 时间初始化
	 */
	private void initDate(){
		// Expects DateUtil.now_1() to give year, month and day separated by dashes; parseInt turns
		// a padded part such as "03" into 3.
		String [] dates = DateUtil.now_1().split("-");
		year = Integer.parseInt(dates[0]);
		mon = Integer.parseInt(dates[1]);
		day = Integer.parseInt(dates[2]);

		tempYear = year;
		tempMon = mon;
		tempYear1 = year;
	}

	protected void init() {
		setContentView(R.layout.act_inventory);
		UIUtils.setWindStatusBarGone(this);

		// The user id and org id come from the "userInfo" preferences and default to "" and 0 when
		// absent.
		userSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);
	}

	protected void initUI() {
		backButton = (ImageView)findViewById(R.id.backButton);
		titleText  =  (TextView)findViewById(R.id.titleText);
		titleImage =  (ImageView) findViewById(R.id.titleImage);
		// The dialog is created only once and reused by every request's beforeTask and afterTask.
		if(dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
		}

		date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
		date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
		date_select_mon_rb  = (RadioButton) findViewById(R.id.date_select_mon_rb);
		date_select_left    = (ImageView) findViewById(R.id.date_select_left);
		date_select_right   = (ImageView) findViewById(R.id.date_select_right);
		date_show_tv        = (TextView) findViewById(R.id.date_show_tv);
		operation_RZTV      = (TextView) findViewById(R.id.operation_RZTV);
		operation_XFTV_1    = (TextView) findViewById(R.id.operation_XFTV_1);
		operation_XFTV_2    = (TextView) findViewById(R.id.operation_XFTV_2);
		operation_QFTV      = (TextView) findViewById(R.id.operation_QFTV);
		operation_linear_1  = (LinearLayout) findViewById(R.id.operation_linear_1);
		operation_classify_ll = (LinearLayout) findViewById(R.id.operation_classify_ll);
		mTv_goods_stock     = (TextView) findViewById(R.id.tv_goods_stock);
		operation_body_ll   = (LinearLayout) findViewById(R.id.operation_body_ll);
		operation_classify_subTv   = (TextView) findViewById(R.id.operation_classify_subTv);
		operation_classify_teaTv   = (TextView) findViewById(R.id.operation_classify_teaTv);
		operation_chart            = (LineChart) findViewById(R.id.operation_chart);

		//过期提示控件
		rl_prompt = (RelativeLayout)findViewById(R.id.rl_prompt);
		bt_prompt_exit =(Button)findViewById(R.id.bt_prompt_exit);
		bt_prompt_kt =(Button)findViewById(R.id.bt_prompt_kt);
		bt_prompt_back =(Button)findViewById(R.id.bt_prompt_back);

		textString = UIUtils.getString(R.string.operation_date);
		// textString is a format with two placeholders, the start and end of the range; for the
		// current year it reads from year.1 to year.mon.
		String showText = String.format(textString, year + ".1", year + "." + mon);
		date_show_tv.setText(showText);
		titleText.setText(R.string.inventory);
		titleImage.setVisibility(View.VISIBLE);

		setChart();

		// The first request always covers the current year, from January up to now.
		mTimePeriods = getYearDate(year);
		map.put("clientType", "3");
		map.put("userUuid", userUuid);
		map.put("orgId", orgId);
		map.put("timeBegin", mTimePeriods);

		initTotalIncomingsTask();
		asynTask.execute(map);
	}

	/**
	 * 得到年份的时间段
	 */
	private List<TimePeriod> getYearDate(int year){
		List<TimePeriod> list = new ArrayList<TimePeriod>();
		TimePeriod time = null;
		TimePeriod time1 = null;

		time1 = new TimePeriod();
		if(year == this.year){
			String beginString = year + "-1-1 00:00:00";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			// "Now" is given in epoch seconds (currentTimeMillis divided by 1000), so the range is
			// cut off at the present moment.
			time1.setEnd(System.currentTimeMillis()/1000);
			list.add(time1);


			// Only the months up to the current one get a bucket, so the chart for the current
			// year has mon points.
			for(int i=0;i<mon;i++){
				time = new TimePeriod();

				String beginDateString = year + "-" + (i+1) + "-1 00:00:00";
				time.setBegin(DateUtil.formatDateLong(beginDateString));
				// The current month ends now rather than at its last day.
				if(i+1 == mon){
					time.setEnd(System.currentTimeMillis()/1000);
				}else{
					int days = DateUtil.getDaysByYearMonth(year, i+1);
					String endDateString = year + "-" + (i+1) + "-" + days + " 23:59:59";
					time.setEnd(DateUtil.formatDateLong(endDateString));
				}
				list.add(time);
			}
		}else{
			// Past years always give 13 entries: the full year followed by the twelve full months,
			// with each month's end taken from getDaysByYearMonth.
			String beginString = year + "-1-1 00:00:00";
			String endString   = year + "-12-31 23:59:59";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			time1.setEnd(DateUtil.formatDateLong(endString));
			list.add(time1);

			//月份的时间段
			for(int i=0;i<12;i++){
				time = new TimePeriod();

				String beginDateString = year + "-" + (i+1) + "-1 00:00:00";
				time.setBegin(DateUtil.formatDateLong(beginDateString));
				int days = DateUtil.getDaysByYearMonth(year, i+1);
				String endDateString = year + "-" + (i+1) + "-" + days + " 23:59:59";
				time.setEnd(DateUtil.formatDateLong(endDateString));

				list.add(time);
			}
		}

		return list;
	}

	/**
	 * 得到月份的时间段
	 */
	private List<TimePeriod> getMonDate(int year, int mon){
		List<TimePeriod> list = new ArrayList<TimePeriod>();
		TimePeriod time = null;
		TimePeriod time1 = null;

		time1 = new TimePeriod();
		if(year == this.year){
			// Only the month holding today is cut short; every other month, in this year or an
			// earlier one, gets all its days.
			if(mon == this.mon){
				String beginString = year + "-" + mon +"-1 00:00:00";
				time1.setBegin(DateUtil.formatDateLong(beginString));
				time1.setEnd(System.currentTimeMillis()/1000);
				list.add(time1);

				String beginDay = null;
				String endDay = null;
				// Days run from 1 to today's day, so no future day is requested.
				for(int i=0;i<day;i++){
					time = new TimePeriod();
					beginDay = year + "-" + mon +"-" + (i+1) + " 00:00:00";
					time.setBegin(DateUtil.formatDateLong(beginDay));
					if(i+1 == day){
						time.setEnd(System.currentTimeMillis()/1000);
						list.add(time);
					}else{
						endDay = year + "-" + mon +"-" + (i+1) + " 23:59:59";
						time.setEnd(DateUtil.formatDateLong(endDay));
						list.add(time);
					}
				}
			}else{
				String beginString = year + "-" + mon + "-" + 1 + " 00:00:00";
				int days = DateUtil.getDaysByYearMonth(year, mon);
				String endString = year + "-" + mon + "-" + days + " 23:59:59";
				time1.setBegin(DateUtil.formatDateLong(beginString));
				time1.setEnd(DateUtil.formatDateLong(endString));
				list.add(time1);

				String beginDay = null;
				String endDay = null;
				// days comes from getDaysByYearMonth, so February and 30-day months get the right
				// number of daily buckets.
				for(int i=0;i<days;i++){
					time = new TimePeriod();
					beginDay = year + "-" + mon + "-" + (i+1) + " 00:00:00";
					endDay = year + "-" + mon + "-" + (i+1) + " 23:59:59";
					time.setBegin(DateUtil.formatDateLong(beginDay));
					time.setEnd(DateUtil.formatDateLong(endDay));
					list.add(time);
				}
			}

		}else{
			String beginString = year + "-" + mon + "-" + 1 + " 00:00:00";
			int days = DateUtil.getDaysByYearMonth(year, mon);
			String endString = year + "-" + mon + "-" + days + " 23:59:59";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			time1.setEnd(DateUtil.formatDateLong(endString));
			list.add(time1);

			String beginDay = null;
			String endDay = null;
			for(int i=0;i<days;i++){
				time = new TimePeriod();
				beginDay = year + "-" + mon + "-" + (i+1) + " 00:00:00";
				endDay = year + "-" + mon + "-" + (i+1) + " 23:59:59";
				time.setBegin(DateUtil.formatDateLong(beginDay));
				time.setEnd(DateUtil.formatDateLong(endDay));
				list.add(time);
			}
		}

		return list;
	}

	/**
	 * 初始化总进货任务任务
	 */
	private void initTotalIncomingsTask(){
		asynTask = new NetAsynTask("bossorg_totalorgsales_ident",
				"https://server.example:8902/AppSvr/BossOrgSales/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				VdsAgent.showDialog(dialog);
			}

			@Override
			public void afterTask(String result) {
				// A blank response shows the generic toast and closes the dialog.
				if (StringUtils.isBlank(result)){
					Utils.toast(InventoryAct.this);
					if (dialog.isShowing()) dialog.dismiss();
				}
				try {
					JSONObject jsonData = new JSONObject(result);
					int code = jsonData.getInt("code");
					// code 1 is success, code 8 means the account has expired and raises the
					// prompt, and any other code is passed to Utils.toast and closes the dialog.
					if (code == 1) {
						JSONArray totalSales       = jsonData.optJSONArray("totalSales");
						JSONArray totalCosts       = jsonData.optJSONArray("totalCosts");
						JSONArray totalCommissions = jsonData.optJSONArray("totalCommissions");
						JSONArray totalProfits     = jsonData.optJSONArray("totalProfits");

						// A list is replaced only when its array is present and non-empty;
						// otherwise it keeps the values from the last request, which the handler
						// and chart will then show again.
						if(totalSales != null && totalSales.length() > 0){
							if(totalRZList.size() > 0){
								totalRZList.clear();
							}
							for (int i = 0; i < totalSales.length(); i++) {
								// getDouble throws on a non-numeric element; the catch below then
								// closes the dialog, and the handler is never told.
								totalRZList.add(totalSales.getDouble(i));
							}
						}

						if(totalCosts != null && totalCosts.length() > 0){
							if(totalQFList.size() > 0){
								totalQFList.clear();
							}
							for(int i = 0; i < totalCosts.length(); i++){
								totalQFList.add(totalCosts.getDouble(i));
							}
						}

						if(totalCommissions != null && totalCommissions.length() > 0){
							if(totalSVList.size() > 0){
								totalSVList.clear();
							}
							for(int i = 0; i < totalCommissions.length(); i++){
								totalSVList.add(totalCommissions.getDouble(i));
							}
						}

						if(totalProfits != null && totalProfits.length() > 0){
							if(totalXFList.size() > 0){
								totalXFList.clear();
							}
							for(int i = 0; i < totalProfits.length(); i++){
								totalXFList.add(totalProfits.getDouble(i));
							}
						}
						// Posting through the handler rather than touching views here keeps all
						// view updates in handleMessage.
						handler.sendEmptyMessage(1);
					} else if(code==8){
						//过期
						handler.sendEmptyMessage(2);
					}else {
						// Any code other than 1 or 8 is handed to Utils.toast, and the lists are
						// left unchanged.
						Utils.toast(InventoryAct.this, code);
						if (dialog.isShowing()) dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (dialog.isShowing()) dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sets up the chart's look once, before any data arrives; setChartData later supplies only the
	 * data sets.
	 */
	private void setChart(){

		operation_chart.setDescription("");
		operation_chart.setDrawGridBackground(false);
		operation_chart.setNoDataText("没有数据");
		operation_chart.setDrawBorders(false);
		operation_chart.setAlpha(0.8f);
		operation_chart.setHighlightEnabled(false);
		operation_chart.setDragEnabled(true);
		operation_chart.setScaleEnabled(true);
		operation_chart.setPinchZoom(false);
		operation_chart.setBackgroundColor(Color.TRANSPARENT);

		//自定义点击点
		MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
		operation_chart.setMarkerView(markerView);

		//x轴
		XAxis xAxis = operation_chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(0);
		// resetLabelsToSkip turns label skipping back to automatic, so the X axis thins its own
		// labels rather than keeping the fixed 50.
		xAxis.setLabelsToSkip(50);
		xAxis.resetLabelsToSkip();
		xAxis.setDrawLabels(true);
		xAxis.setAxisLineColor(Color.rgb(223, 223, 223));
		// Keeps the first and last X labels inside the chart's bounds instead of letting them be
		// cut off at the edges.
		xAxis.setAvoidFirstLastClipping(true);

		YAxis leftAxis = operation_chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));
		YAxis rightAxis = operation_chart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

		Legend legend = operation_chart.getLegend();
		// The legend is hidden, and every data set is built with an empty label.
		legend.setEnabled(false);
	}

	/**
	 * Builds the X labels from the selected period and one line per non-empty list. Y entries
	 * start at list index 1, because index 0 is the total shown as text. For totalRZList = [100,
	 * 40, 60], the text shows 100 and the line plots 40 at x = 0 and 60 at x = 1.
	 */
	private void setChartData(){
		List<LineDataSet> listData = new ArrayList<LineDataSet>();
		listData.clear();

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		LineDataSet set1 = null;
		// Year mode labels one point per month, up to mon for the current year or twelve
		// otherwise, matching the buckets from getYearDate.
		if(date_select_year_rb.isChecked()){
			if(tempYear == year){
				for(int i=0;i<mon;i++){
					xVals.add((i+1) + "月");
				}
			}else{
				for(int i=0;i<12;i++){
					xVals.add((i+1) + "月");
				}
			}

			if(totalRZList.size()>0){
				// Index 1 becomes x = 0, so each bucket value lines up with its month label.
				for(int i=1;i<totalRZList.size();i++){
					yVals.add(new Entry(Float.parseFloat(totalRZList.get(i).toString()), i-1));
				}

				set1 = new LineDataSet(yVals, "");
				set1.setDrawCubic(false); //是否圆滑
				set1.setDrawFilled(false);//下方是否填充
				set1.setDrawCircles(true);  

				set1.setDrawValues(true);//设置是否显示点上的值
				set1.setLineWidth(2f);//设置曲线宽度
				set1.setCircleSize(4f);//设置节点的大小
				set1.setCircleColor(Color.rgb(79, 175, 237));//设置节点颜色
				set1.setValueTextSize(9.0f);//设置值字体的大小
				set1.setValueTextColor(Color.rgb(79, 175, 237));//设置值字体的颜色
				set1.setColor(Color.rgb(79, 175, 237)); //设置第一条线的颜色

				listData.add(set1);
			}
			
			if(totalXFList.size() >0){
				ArrayList<Entry> yVals2 = new ArrayList<Entry>();
				for(int i=1;i<totalXFList.size();i++){
					yVals2.add(new Entry(Float.parseFloat(totalXFList.get(i).toString()), i-1));
				}

				LineDataSet set2 = new LineDataSet(yVals2, "");
				set2.setDrawCubic(false);
				set2.setCubicIntensity(0.2f);
				set2.setDrawFilled(false);
				set2.setFillAlpha(20);
				set2.setFillColor(Color.rgb(233, 148, 21));
				set2.setDrawCircles(true);
				set2.setLineWidth(2f);
				set2.setCircleSize(4f);
				set2.setValueTextSize(9.0f);
				set2.setValueTextColor(Color.rgb(233, 148, 21));
				set2.setCircleColor(Color.rgb(233, 148, 21));
				set2.setColor(Color.rgb(233, 148, 21));

				listData.add(set2);
			}
		}else if(date_select_mon_rb.isChecked()){
			if(tempYear == year){
				int days = 0;
				// This branch only runs when tempYear == year, so tempMon == mon here means the
				// month being shown is the current one.
				if(tempMon == mon){
					for(int i=0;i<day;i++){
						if(i == 0){
							xVals.add(mon + "月");
						}else{
							xVals.add((i+1) + "");
						}
					}
				}else{
					days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					for(int i=0;i<days;i++){
						if(i == 0){
							xVals.add(tempMon + "月");
						}else{
							xVals.add((i+1) + "");
						}
					}
				}
			}else{
				int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
				for(int i=0;i<days;i++){
					if(i == 0){
						xVals.add(tempMon + "月");
					}else{
						xVals.add((i+1) + "");
					}
				}
			}
			// In month mode the same two lines are drawn, plus a third from totalQFList; in year
			// mode that list appears only as text.
			if(totalRZList.size()>0){
				for(int i=1;i<totalRZList.size();i++){
					yVals.add(new Entry(Float.parseFloat(totalRZList.get(i).toString()), i-1));
				}
				set1 = new LineDataSet(yVals, "");
				set1.setDrawCubic(false); //是否圆滑
				set1.setDrawFilled(false);//下方是否填充
				set1.setDrawCircles(true);  
				set1.setDrawValues(true);
				set1.setLineWidth(2f);
				set1.setCircleSize(4f);
				set1.setValueTextSize(9.0f);
				set1.setValueTextColor(Color.rgb(79, 175, 237));
				set1.setCircleColor(Color.rgb(79, 175, 237));
				set1.setColor(Color.rgb(79, 175, 237));
				listData.add(set1);
			}

			if(totalXFList.size()>0){
				ArrayList<Entry> yVals2 = new ArrayList<Entry>();
				for(int i=1;i<totalXFList.size();i++){
					yVals2.add(new Entry(Float.parseFloat(totalXFList.get(i).toString()), i-1));
				}
				LineDataSet set2 = new LineDataSet(yVals2, "");
				set2.setDrawCubic(false);
				set2.setCubicIntensity(0.2f);
				set2.setDrawFilled(false);
				set2.setFillAlpha(20);
				set2.setFillColor(Color.rgb(233, 148, 21));
				
				set2.setDrawCircles(true);//折线点是否用圆点表现
				set2.setLineWidth(2f);//线条宽度
				set2.setCircleSize(4f);//点的尺寸
				set2.setValueTextSize(9.0f);
				set2.setValueTextColor(Color.rgb(233, 148, 21));
				set2.setCircleColor(Color.rgb(233, 148, 21));
				set2.setColor(Color.rgb(233, 148, 21));
				listData.add(set2);
			}
			// This third line uses the red color, so it can be told apart from the blue and orange
			// lines.
			if(totalQFList.size() > 0){
				ArrayList<Entry> yVals3 = new ArrayList<Entry>();
				for(int i=1;i<totalQFList.size();i++){
					yVals3.add(new Entry(Float.parseFloat(totalQFList.get(i).toString()), i-1));
				}
				LineDataSet set3 = new LineDataSet(yVals3, "");
				set3.setDrawCubic(false);//是否圆滑
				set3.setCubicIntensity(0.2f);
				set3.setDrawFilled(false);
				set3.setFillAlpha(20);
				set3.setFillColor(Color.rgb(219, 76, 63));
				set3.setDrawCircles(true);//折线点是否用圆点表现
				set3.setLineWidth(2f);//线条宽度
				set3.setCircleSize(4f);//点的尺寸
				set3.setValueTextSize(9.0f);
				set3.setValueTextColor(Color.rgb(219, 76, 63));
				set3.setCircleColor(Color.rgb(219, 76, 63));
				set3.setColor(Color.rgb(219, 76, 63));
				listData.add(set3);
			}
		}

		// The X labels and data sets are joined in one LineData; the handler then animates and
		// invalidates the chart so the new data is drawn.
		LineData data = new LineData(xVals, listData);
		operation_chart.setData(data);
	}

	protected void setListener() {
		backButton.setOnClickListener(this);
		date_select_radio.setOnCheckedChangeListener(this);
		date_select_left.setOnClickListener(this);
		date_select_right.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		operation_body_ll.setOnClickListener(this);
		operation_classify_teaTv.setOnClickListener(this);
		operation_classify_subTv.setOnClickListener(this);
		operation_linear_1.setOnClickListener(this);
		bt_prompt_exit.setOnClickListener(this);
		bt_prompt_kt.setOnClickListener(this);
		bt_prompt_back.setOnClickListener(this);
		mTv_goods_stock.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = null;
		Intent intent1 = null;
		switch (v.getId()) {
			// Closes the expiry prompt and shows the main body again, without leaving the screen.
			case R.id.bt_prompt_exit:
				operation_body_ll.setVisibility(View.VISIBLE);
				rl_prompt.setVisibility(View.GONE);
				break;
			case R.id.bt_prompt_kt:
				// Opens ExpireTimeAct with a newly built BossInfo passed under "bossInfo".
				BossInfo bossInfo =new BossInfo();
				intent = new Intent(this, ExpireTimeAct.class);
				intent.putExtra("bossInfo", bossInfo);
				startActivity(intent);
				break;
			case R.id.bt_prompt_back:
				finish();
				break;
		case R.id.operation_body_ll:
			if(operation_classify_ll.getVisibility() == View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.operation_linear_1:
			intent = new Intent(this, SalesOrderDetailAct.class);
			// Entry 0 of the current buckets is the whole period on screen, so the detail screen
			// gets that full range. The mode flag goes with it so the detail screen knows if the
			// range is a year or a month.
			TimePeriod timePeriod = mTimePeriods.get(0);
			intent.putExtra("timeBegin", timePeriod.getBegin());
			intent.putExtra("timeEnd",timePeriod.getEnd());
			if(date_select_year_rb.isChecked()){
				intent.putExtra("checkDate_ident", "classify_year");
			}else if(date_select_mon_rb.isChecked()){
				intent.putExtra("checkDate_ident", "classify_mon");
			}
			startActivity(intent);
			break;

		// Each menu choice opens InventoryStatisticsAct with a type flag, then closes the menu
		// that titleImage toggles.
		case R.id.operation_classify_teaTv:
			intent = new Intent(this, InventoryStatisticsAct.class);
			intent.putExtra("classify_ident", "classify_tea");
			startActivity(intent);
			if(operation_classify_ll.getVisibility() == View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.operation_classify_subTv:
			intent1 = new Intent(this, InventoryStatisticsAct.class);
			intent1.putExtra("classify_ident", "classify_sub");
			startActivity(intent1);
			if(operation_classify_ll.getVisibility() == View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_goods_stock:
			if(operation_classify_ll.getVisibility() == View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}
			Intent intent2 = new Intent(this,InventoryGoodsStockAct.class);
			startActivity(intent2);
			break;

		case R.id.backButton:
			finish();
			break;
		case R.id.date_select_left:
			//上一个
			if(date_select_year_rb.isChecked()){
				// Going back stops at 2012; a past year always shows all twelve months, so tempMon
				// becomes 12.
				if(tempYear > 2012){
					tempYear--;
					tempMon = 12;
					date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
					mTimePeriods = getYearDate(tempYear);
					map.put("timeBegin", mTimePeriods);
					xfMap.put("timeBegin", mTimePeriods);

					initTotalIncomingsTask();
					asynTask.execute(map);
				}else{
					Utils.toast(this, getResources().getString(R.string.not_data));
				}
			}
			if(date_select_mon_rb.isChecked()){
				// Going back a month within the year only decrements tempMon. The year is printed
				// only when the shown year is not the current one.
				if(tempMon > 1){
					tempMon--;
					int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					if(tempYear == year){
						date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + days));
					}else{
						date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + days);
					}
					mTimePeriods = getMonDate(tempYear, tempMon);
					map.put("timeBegin", mTimePeriods);
					xfMap.put("timeBegin", mTimePeriods);

					initTotalIncomingsTask();
					asynTask.execute(map);
				}else if(tempMon == 1){
					if(tempYear > 2012){
						tempYear--;
						tempMon = 12;

						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + days);
						mTimePeriods = getMonDate(tempYear, tempMon);
						map.put("timeBegin", mTimePeriods);
						xfMap.put("timeBegin", mTimePeriods);

						initTotalIncomingsTask();
						asynTask.execute(map);
					}else{
						Utils.toast(this, getResources().getString(R.string.not_data));
					}
				}
			}
			break;

		case R.id.date_select_right:
			//下一个
			if(date_select_year_rb.isChecked()){
				// Going forward stops at the current year. Reaching it resets tempMon to mon, so
				// the label and chart end at the current month.
				if(tempYear < year){
					tempYear++;
					if(tempYear == year){
						tempMon = mon;
						date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + "." + mon));
					}else{
						tempMon = 12;
						date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
					}
					mTimePeriods = getYearDate(tempYear);
					map.put("timeBegin", mTimePeriods);
					xfMap.put("timeBegin", mTimePeriods);

					initTotalIncomingsTask();
					asynTask.execute(map);
				}else{
					Utils.toast(this, getResources().getString(R.string.not_data));
				}
			}
			if(date_select_mon_rb.isChecked()){
				// Within the current year, months cannot pass mon. On the current month the label
				// is only reset to today's range and a toast is shown, without any new request.
				if(tempYear == year){
					if(tempMon == mon){
						date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
						Utils.toast(this, getResources().getString(R.string.not_data));
					}else if(tempMon < mon){
						tempMon++;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						if(tempMon == mon){
							date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day));
						}else{
							date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + days));
						}
						mTimePeriods = getMonDate(tempYear, tempMon);
						map.put("timeBegin", mTimePeriods);
						xfMap.put("timeBegin", mTimePeriods);

						initTotalIncomingsTask();
						asynTask.execute(map);
					}
				}else{
					// In an earlier year, December rolls over to January of the next year. If that
					// next year is the current one, the label ends at today when January is also
					// the current month.
					if(tempMon == 12){
						tempYear++;
						tempMon = 1;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						if(tempYear == year){
							date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + (tempMon == mon ? day : days)));
						}else{
							date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + days));
						}
						mTimePeriods = getMonDate(tempYear, tempMon);
						map.put("timeBegin", mTimePeriods);
						xfMap.put("timeBegin", mTimePeriods);

						initTotalIncomingsTask();
						asynTask.execute(map);
					}else{
						tempMon++;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + days));
						mTimePeriods = getMonDate(tempYear, tempMon);
						map.put("timeBegin", mTimePeriods);
						xfMap.put("timeBegin", mTimePeriods);

						initTotalIncomingsTask();
						asynTask.execute(map);
					}
				}
			}
			break;
		// The title image shows or hides the menu; the body and the menu entries hide it again.
		case R.id.titleImage:
			if(operation_classify_ll.getVisibility() == View.VISIBLE){
				operation_classify_ll.setVisibility(View.GONE);
			}else{
				operation_classify_ll.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		// Switching mode always jumps back to today's period, in either year or month mode, and
		// fetches it again.
		switch (checkedId) {
		case R.id.date_select_year_rb:
			//年
			tempYear = year;
			tempMon = mon;
			// Clearing this list means that, if the year response has no totalCosts array, the
			// handler shows "0" instead of the month-mode total from before.
			if(totalQFList.size() > 0){
				totalQFList.clear();
			}

			date_show_tv.setText(String.format(textString, year + ".1", year + "." + mon));
			mTimePeriods = getYearDate(year);
			map.put("timeBegin", mTimePeriods);
			xfMap.put("timeBegin", mTimePeriods);

			initTotalIncomingsTask();
			asynTask.execute(map);

			break;
		// Month mode starts at the current month and covers days 1 to today.
		case R.id.date_select_mon_rb:
			//月
			tempYear = year;
			tempMon = mon;
			date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
			mTimePeriods = getMonDate(year, mon);
			map.put("timeBegin", mTimePeriods);
			xfMap.put("timeBegin", mTimePeriods);

			initTotalIncomingsTask();
			asynTask.execute(map);
			break;

		default:
			break;
		}
	}
}
