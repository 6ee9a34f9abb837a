/*
 * Shows one subject's or one teacher's income for a chosen year or month, as a total figure and a
 * line chart. The intent picks the subject or teacher and the starting period. Each period change
 * rebuilds the timeBegin list of time ranges and sends the shared request map through a new
 * NetAsynTask. The task's callback fills totalXFList and messages the handler, which shows element
 * 0 as the total and charts the rest. The left and right arrows step the period back or forward
 * between 2012 and today, and the radio buttons reset it to the current year or month.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossOrgSubjectIncomings;
import com.welvolio.aytPresident.model.TeacherOutputs;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.RoundImageView;
import com.welvolio.aytPresident.ztest.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationClassifyDetailsAct extends BaseAct 
	implements RadioGroup.OnCheckedChangeListener{
	
	private TextView titleText;
	private ImageView backButton;
	
	private RadioGroup date_select_radio;
	private RadioButton date_select_year_rb,date_select_mon_rb;
	private ImageView date_select_left,date_select_right;
	private TextView date_show_tv;
	private LineChart mChart;
	
	private TextView classify_details_teaNameTv;
	private RoundImageView classify_teaIconIv;
	private TextView classify_grossTv;
	
	/**
	 * Must be "classify_sub" or "classify_tea"; any other value sets no title and sends no
	 * request, here or on later navigation.
	 */
	private String classify_ident = "";
	/**
	 * "classify_year" or "classify_mon"; picks the checked radio button, the date label and
	 * whether timeBegin is built by year or by month.
	 */
	private String classify_date_ident = "";
	
	private BossOrgSubjectIncomings sub;
	private TeacherOutputs tea;
	
	private NetAsynTask asynTask;
	/**
	 * Request parameters shared by every fetch: the constant keys and teacheruuid/subjectId are
	 * set once in initUI, and only timeBegin is replaced on each period change.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Holds the last successful response: index 0 is the total for the whole period, and index i
	 * (i ≥ 1) is the value for month i or day i, matching the order getYearDate and getMonDate
	 * build their lists.
	 */
	private List<Integer> totalXFList = new ArrayList<Integer>();
	private ProgressDialog dialog;
	private String userUuid = "";
	private int orgId = 0;
	private SharedPreferences userSp;
	
	/**
	 * Created as a field, so it runs on the looper of the thread that builds the activity; the
	 * task callback only posts here after totalXFList has been refilled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The chart and total are updated only when data exists; the dialog is closed in both
			// cases.
			if(totalXFList.size()>0){
				classify_grossTv.setText(""+totalXFList.get(0));
				setCharData();
				mChart.animateX(1500);
				mChart.invalidate();
			}
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * Today's date, set once by initDate; comparing against these decides whether a period is the
	 * current, still-running one that ends at "now" instead of at its last day.
	 */
	private int year = -1;
	private int mon = -1;
	private int day = -1;
	
	/**
	 * The year and month being shown; changed by the arrows and the radio buttons and read when
	 * labels and time ranges are built.
	 */
	private int tempYear = -1;
	private int tempMon = -1;

	/**
	 * Format string for the date label, filled with two parts (start and end) by String.format.
	 */
	private String textString ;
	@Override
	protected void init() {
		setContentView(R.layout.operation_classify_details);
		//设置沉浸式状态栏
		UIUtils.setWindStatusBarGone(this);
		
		// Must run before initUI, since the label and time-range code compare against year, mon
		// and day.
		initDate();
		userSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);
	}
	
	private void initDate(){
		// Expects three dash-separated numbers (year, month, day); parseInt throws if the string
		// has another shape.
		String[] dates = DateUtil.now_1().split("-");
		year = Integer.parseInt(dates[0]);
		mon = Integer.parseInt(dates[1]);
		day = Integer.parseInt(dates[2]);
		
		// Both are replaced by intent extras in initUI, which default to -1 when an extra is
		// missing.
		tempYear = year;
		tempMon = mon;
	}

	@Override
	protected void initUI() {
		
		Intent intent = getIntent();
		classify_ident = intent.getStringExtra("classify_ident");
		classify_date_ident = intent.getStringExtra("classify_date_ident");
		// With no extra these become -1, which matches no real year and leads to the "past period"
		// branches below.
		tempYear = intent.getIntExtra("tempYear", -1);
		tempMon = intent.getIntExtra("tempMon", -1);
		
		// One dialog is made and reused by every request; beforeTask shows it, and each end path
		// of afterTask or the handler closes it.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.please_wait));
		}
		
		titleText = (TextView)findViewById(R.id.titleText);
		backButton = (ImageView)findViewById(R.id.backButton);
		
		date_select_radio = (RadioGroup)findViewById(R.id.date_select_radio);
		date_select_year_rb = (RadioButton)findViewById(R.id.date_select_year_rb);
		date_select_mon_rb = (RadioButton)findViewById(R.id.date_select_mon_rb);
		date_select_left = (ImageView)findViewById(R.id.date_select_left);
		date_select_right = (ImageView)findViewById(R.id.date_select_right);
		date_show_tv = (TextView)findViewById(R.id.date_show_tv);
		mChart = (LineChart)findViewById(R.id.operation_details_chart);
		
		classify_details_teaNameTv = (TextView)findViewById(R.id.classify_details_teaNameTv);
		classify_teaIconIv = (RoundImageView)findViewById(R.id.classify_teaIconIv);
		classify_grossTv = (TextView)findViewById(R.id.classify_grossTv);
		
		textString = UIUtils.getString(R.string.operation_date);
		// Example in year mode: if tempYear is the current year and mon is 3, the label runs from
		// "Y.1" to "Y.3"; for a past year it runs to "Y.12".
		if(classify_date_ident.equals("classify_year")){
			
			date_select_radio.check(R.id.date_select_year_rb);
			if(tempYear == year){
				String showText = String.format(textString, tempYear +".1",tempYear +"." + mon);
				date_show_tv.setText(showText);
			}else{
				String showText = String.format(textString, tempYear +".1",tempYear +".12");
				date_show_tv.setText(showText);
			}

		}else if(classify_date_ident.equals("classify_mon")){
			
			// In month mode the label uses month numbers only: the current month ends at today's
			// day, and any other month ends at its day count.
			date_select_radio.check(R.id.date_select_mon_rb);
			if(tempYear == year){
				if(tempMon == mon){
					String showText = String.format(textString, tempMon+".1",tempMon+"."+ day);
					date_show_tv.setText(showText);
					
				}else{
					int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					String showText = String.format(textString, tempMon +".1",tempMon +"."+days);
					date_show_tv.setText(showText);
				}
			}else{
				
				int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
				String showText = String.format(textString, tempMon +".1",tempMon +"."+days);
				date_show_tv.setText(showText);
			}
		}
		
		// These four values never change during the activity's life.
		map.put("clientType", "3");
		map.put("userUuid", userUuid);
		map.put("orgId", orgId);
		map.put("courseId", 0);
		
		// Subject mode: the request filters by subjectId with an empty teacheruuid, and the
		// teacher icon is hidden.
		if(classify_ident.equals("classify_sub")){ // 班级总收入
			titleText.setText(R.string.subject_count);
			sub = (BossOrgSubjectIncomings) intent.getSerializableExtra("sub");
			classify_details_teaNameTv.setText(""+sub.getName());
			classify_teaIconIv.setVisibility(View.GONE);
			map.put("teacheruuid", "");
			map.put("subjectId", sub.getId());
			if(classify_date_ident.equals("classify_year")){
				map.put("timeBegin",getYearDate(tempYear));
			}else if(classify_date_ident.equals("classify_mon")){
				map.put("timeBegin",getMonDate(tempYear,tempMon));
			}
			// The task must be built just before execute, since execute is called on the object
			// stored in asynTask.
			initTotalOutputsTask();
			asynTask.execute(map);
		}else if(classify_ident.equals("classify_tea")){ // 老师总收入
			titleText.setText(R.string.teacher_count);
			tea = (TeacherOutputs)intent.getSerializableExtra("tea");
			classify_details_teaNameTv.setText(""+tea.getName());
			if (StringUtils.isNotBlank(tea.getPhotoURL())) {
				Picasso.with(this).load(tea.getPhotoURL())
				.placeholder(R.drawable.sticon)
				.error(R.drawable.sticon).into(classify_teaIconIv);
		    }
			classify_teaIconIv.setVisibility(View.VISIBLE);
			
			map.put("teacheruuid", tea.getUuid());
			map.put("subjectId", 0);
			if(classify_date_ident.equals("classify_year")){
				map.put("timeBegin",getYearDate(tempYear));
			}else if(classify_date_ident.equals("classify_mon")){
				map.put("timeBegin",getMonDate(tempYear,tempMon));
			}
			initTotalOutputsTask();
			asynTask.execute(map);
		}
		
		// Sets the chart's look only; the data comes later from setCharData through the handler.
		setChar();
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		date_select_radio.setOnCheckedChangeListener(this);
		date_select_left.setOnClickListener(this);
		date_select_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * 下载总收入数据
	 */
	private void initTotalOutputsTask() {
		// Builds a new task for BossOrgTotalOutputs. beforeTask shows the dialog. afterTask reads
		// "code" and, on 1, copies "totalCosts" as ints into totalXFList, then messages the
		// handler. Every other outcome closes the dialog without touching the list.
		asynTask = new NetAsynTask("bossorg_total_ident",
				"https://api.example:8902/AppSvr/BossOrgTotalOutputs/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
						VdsAgent.showDialog(dialog);
					}

					@Override
					public void afterTask(String result) {
						// A blank result shows a generic toast instead of a code-specific one.
						if(StringUtils.isBlank(result)){
							Utils.toast(OperationClassifyDetailsAct.this);
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						}else{
							try {
								JSONObject jsonData = new JSONObject(result);
								int code = jsonData.getInt("code");
								if(code == 1){
									JSONArray jsonArray = jsonData.getJSONArray("totalCosts");
									// The list is replaced only when a non-empty array arrives. An
									// empty array leaves the previous values and chart as they
									// were, and closes the dialog.
									if(jsonArray != null && jsonArray.length()>0){
										if(totalXFList.size() > 0){
											totalXFList.clear();
										}
										for (int i = 0; i < jsonArray.length(); i++) {
											totalXFList.add(jsonArray.getInt(i));
										}
										handler.sendEmptyMessage(0);
									}else if(dialog.isShowing()){
										dialog.dismiss();
									}
								}else{
									// A non-1 code does not message the handler, so the chart
									// keeps its previous data; the dialog closes.
									Utils.toast(OperationClassifyDetailsAct.this, code);
									if(dialog.isShowing()){
										dialog.dismiss();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if(dialog.isShowing()){
									dialog.dismiss();
								}
							}
						}
					}

				});
	}
	
	/**
	 * One-time chart setup: no grid, description, legend or highlight; drag and scale on, pinch
	 * zoom off; labels on the bottom X axis, left Y axis only; marker view from
	 * custom_marker_view.
	 */
	private void setChar() {
		mChart.setDescription("");
		mChart.setDrawGridBackground(false);
		mChart.setNoDataTextDescription("没有数据");
		mChart.setDrawBorders(false);
		mChart.setAlpha(0.8f);
		mChart.setHighlightEnabled(false);

		// enable scaling and dragging
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setPinchZoom(false);
		
		mChart.setBackgroundColor(Color.TRANSPARENT);
		
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mChart.setMarkerView(mv);
		
		mChart.fitScreen();

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setAxisLineColor(Color.TRANSPARENT);
		xAxis.setLabelsToSkip(0);
		// Resets the skip count just set to 0, so the library chooses how many X labels to skip.
		xAxis.resetLabelsToSkip();
		xAxis.setDrawLabels(true);
		xAxis.setAxisLineColor(Color.rgb(223, 223, 223));
		xAxis.setAvoidFirstLastClipping(false);
		

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));
		// The left axis minimum is fixed at -100, so points with value 0 are drawn above the
		// bottom edge.
		leftAxis.setAxisMinValue(-100f);
		
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
	}
	
	/**
	 * Rebuilds the chart data from totalXFList and the checked radio button; it is only called
	 * from the handler after the list was found non-empty. If neither button is checked, the chart
	 * gets no labels and no data set.
	 */
	private void setCharData(){
		
		ArrayList<LineDataSet> listData = new ArrayList<LineDataSet>();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		
		if(date_select_year_rb.isChecked()){
			
			// One label per month: months 1..mon for the current year, 12 for a past year. Each
			// label is the number plus the "month" string.
			if(tempYear == year ){
				for (int i = 0; i < mon; i++) {
					xVals.add((i+1)+getResources().getString(R.string.month));
				}
			}else{
				for (int i = 0; i < 12; i++) {
					xVals.add((i+1)+getResources().getString(R.string.month));
				}
			}
			
			if(totalXFList.size()>0){
				// Starts at 1 to skip the total at index 0. Example: a list [T, a, b, c] gives
				// entries (a, x=0), (b, x=1), (c, x=2), drawn at months 1, 2 and 3.
				for (int i = 1; i < totalXFList.size(); i++) {
					yVals.add(new Entry(totalXFList.get(i), i-1)); 
				}
				
				LineDataSet set1 = new LineDataSet(yVals, "");
				set1.setDrawCubic(false);
				set1.setDrawFilled(false);
				set1.setDrawCircles(true);
				set1.setDrawValues(true);
				set1.setLineWidth(2f);
				set1.setCircleSize(3f);
				set1.setValueTextSize(9f);
				set1.setCircleColor(Color.rgb(79, 175, 237));
				set1.setColor(Color.rgb(79, 175, 237));
				listData.add(set1);
			}
			
		}else if(date_select_mon_rb.isChecked()){
			
			// One label per day: up to today for the current month, otherwise DateUtil's day
			// count. The first label shows the month instead of "1".
			if(tempYear == year){
				if(tempMon == mon){
					for (int i = 0; i < day; i++) {
						if(i==0){
							xVals.add(mon+getResources().getString(R.string.month));
						} else{
							xVals.add(""+(i+1));
						}
					}
				}else{
					int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					for (int i = 0; i < days; i++) {
						if(i==0){
							xVals.add(tempMon+getResources().getString(R.string.month));
						}  else {
							xVals.add(""+(i+1));
						}
					}
				}
			}else{
				int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
				for (int i = 0; i < days; i++) {
					if(i==0){
						xVals.add(tempMon+getResources().getString(R.string.month));
					} else {
						xVals.add(""+(i+1));
					}
				}
			}
			
			if(totalXFList.size()>0){
				
				// Same index shift as the year case: list element i is drawn at day i, x index
				// i-1.
				for (int i = 1; i < totalXFList.size(); i++) {
					yVals.add(new Entry(totalXFList.get(i),i-1)); 
				}
				
				LineDataSet set1 = new LineDataSet(yVals, "");
				set1.setDrawCubic(false);
				set1.setDrawFilled(false);
				set1.setDrawCircles(true);
				set1.setDrawValues(true);
				set1.setLineWidth(2f);
				set1.setCircleSize(3f);
				set1.setValueTextSize(9f);
				set1.setCircleColor(Color.rgb(79, 175, 237));
				set1.setColor(Color.rgb(79, 175, 237));
				listData.add(set1);
			}
		}
		
		// The X labels fix the axis length even when fewer values came back, so later points may
		// be missing on the right.
		LineData data = new LineData(xVals, listData);
		mChart.setData(data);
	}

	/**
	 * Handles the back button and the two arrows. Each arrow updates tempYear/tempMon and the
	 * label, then replaces timeBegin and sends a new request. At a limit it shows the "not_data"
	 * toast and sends nothing.
	 */
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.date_select_left:
			
			if(date_select_year_rb.isChecked()){
				
				// 2012 is the earliest year reachable; from there the left arrow only shows the
				// toast.
				if(tempYear > 2012){
					tempYear--;
					// A year reached by going back is always a past year, so the label runs to
					// month 12.
					date_show_tv.setText(String.format(textString, tempYear + ".1",tempYear+".12"));
					
					if(classify_ident.equals("classify_sub")){
						map.put("timeBegin", getYearDate(tempYear));
						initTotalOutputsTask();
						asynTask.execute(map);
						
					}else if(classify_ident.equals("classify_tea")){
						map.put("timeBegin", getYearDate(tempYear));
						initTotalOutputsTask();
						asynTask.execute(map);
					}
				}else{
					Utils.toast(this, getResources().getString(R.string.not_data));
				}
			}
			
			if(date_select_mon_rb.isChecked()){
				// Within a year, step back one month; a past year's label carries the year, while
				// the current year's label shows months only.
				if(tempMon>1){
					tempMon --;
					int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
					
					if(tempYear == year){
						date_show_tv.setText(String.format(textString, tempMon + ".1",tempMon+"."+days));
					}else{
						date_show_tv.setText(tempYear+"."+tempMon +".1"+" - "+tempYear+"."+tempMon+"."+days);
					}
					
					if(classify_ident.equals("classify_sub")){
						map.put("timeBegin", getMonDate(tempYear, tempMon));
						initTotalOutputsTask();
						asynTask.execute(map);
						
					}else if(classify_ident.equals("classify_tea")){
						map.put("timeBegin", getMonDate(tempYear, tempMon));
						initTotalOutputsTask();
						asynTask.execute(map);
					}
				}else if(tempMon == 1){
					if(tempYear > 2012 ){
						tempYear--;
						tempMon = 12;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						date_show_tv.setText(tempYear+"."+tempMon +".1"+" - "+tempYear+"."+tempMon+"."+days);
					
						if(classify_ident.equals("classify_sub")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
							
						}else if(classify_ident.equals("classify_tea")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
						}
					}else{
						Utils.toast(this, getResources().getString(R.string.not_data));
					}
				}
			}
			break;
		case R.id.date_select_right:
			
			if(date_select_year_rb.isChecked()){
				// Cannot pass the current year; on reaching it, the label ends at the current
				// month instead of 12.
				if(tempYear < year){
					tempYear++;
					if(tempYear == year){
						date_show_tv.setText(String.format(textString, tempYear + ".1",tempYear+"." + mon));
						
						if(classify_ident.equals("classify_sub")){
							map.put("timeBegin", getYearDate(tempYear));
							initTotalOutputsTask();
							asynTask.execute(map);
						}else if(classify_ident.equals("classify_tea")){
							map.put("timeBegin", getYearDate(tempYear));
							initTotalOutputsTask();
							asynTask.execute(map);
						}
					}else{
						date_show_tv.setText(String.format(textString, tempYear + ".1",tempYear+".12"));
						
						if(classify_ident.equals("classify_sub")){
							map.put("timeBegin", getYearDate(tempYear));
							initTotalOutputsTask();
							asynTask.execute(map);
						}else if(classify_ident.equals("classify_tea")){
							map.put("timeBegin", getYearDate(tempYear));
							initTotalOutputsTask();
							asynTask.execute(map);
						}
					}
						
				}else{
					Utils.toast(this, getResources().getString(R.string.not_data));
				}
			}
			
			if(date_select_mon_rb.isChecked()){
				// In the current year the arrow stops at the current month: at it, only the label
				// is reset and the toast shown, with no request.
				if(tempYear == year){
					if(tempMon == mon){
						date_show_tv.setText(String.format(textString, mon+ ".1",mon+"." + day));
						Utils.toast(this, getResources().getString(R.string.not_data));
					}else if(tempMon < mon){
						tempMon++;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						if(tempMon == mon){
							date_show_tv.setText(String.format(textString, tempMon +".1",tempMon+"."+day));
							
							if(classify_ident.equals("classify_sub")){
								map.put("timeBegin", getMonDate(tempYear, tempMon));
								initTotalOutputsTask();
								asynTask.execute(map);
								
							}else if(classify_ident.equals("classify_tea")){
								map.put("timeBegin", getMonDate(tempYear, tempMon));
								initTotalOutputsTask();
								asynTask.execute(map);
							}
						}else{
							date_show_tv.setText(String.format(textString, tempMon +".1",tempMon+"."+days));
							
							if(classify_ident.equals("classify_sub")){
								map.put("timeBegin", getMonDate(tempYear, tempMon));
								initTotalOutputsTask();
								asynTask.execute(map);
								
							}else if(classify_ident.equals("classify_tea")){
								map.put("timeBegin", getMonDate(tempYear, tempMon));
								initTotalOutputsTask();
								asynTask.execute(map);
							}
						}
					}
				}else{
					// December rolls over to January of the next year. If that is the current year
					// and the current month is January, the label ends at today's day instead of
					// the month's length.
					if(tempMon == 12){
						tempYear++;
						tempMon = 1;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						if(tempYear == year){
							date_show_tv.setText(String.format(textString, tempMon +".1",tempMon+"."+(tempMon == mon ? day : days)));
						}else{
							date_show_tv.setText(String.format(textString, tempYear+"."+tempMon +".1",tempYear+"."+tempMon+"."+days));
						}
						
						if(classify_ident.equals("classify_sub")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
							
						}else if(classify_ident.equals("classify_tea")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
						}
					}else{
						tempMon++;
						int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
						date_show_tv.setText(String.format(textString, tempYear+"."+tempMon +".1",tempYear+"."+tempMon+"."+days));
						
						if(classify_ident.equals("classify_sub")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
							
						}else if(classify_ident.equals("classify_tea")){
							map.put("timeBegin", getMonDate(tempYear, tempMon));
							initTotalOutputsTask();
							asynTask.execute(map);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Either radio button resets the period to the current year or month, whatever was shown
	 * before, and sends a new request. The year label runs from January to the current month; the
	 * month label runs from day 1 to today.
	 */
	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int i) {
		VdsAgent.onCheckedChanged(this, group, i);
		switch (i) {
		case R.id.date_select_year_rb:// 年
			tempYear = year;
			tempMon = mon;
			date_show_tv.setText(String.format(textString, year + ".1",year+"." + mon));
			if(classify_ident.equals("classify_sub")){
				map.put("timeBegin", getYearDate(tempYear));
				initTotalOutputsTask();
				asynTask.execute(map);
			}else if(classify_ident.equals("classify_tea")){
				map.put("timeBegin", getYearDate(tempYear));
				initTotalOutputsTask();
				asynTask.execute(map);
			}
			break;
		case R.id.date_select_mon_rb:// 本月
			tempYear = year;
			tempMon = mon;
			date_show_tv.setText(String.format(textString, mon +".1",mon+"."+day));
			if(classify_ident.equals("classify_sub")){
				map.put("timeBegin", getMonDate(tempYear, tempMon));
				initTotalOutputsTask();
				asynTask.execute(map);
			}else if(classify_ident.equals("classify_tea")){
				map.put("timeBegin", getMonDate(tempYear, tempMon));
				initTotalOutputsTask();
				asynTask.execute(map);
			}
		default:
			break;
		}
	}

	/**
	 * 全年时间段，后接每个月的时间段
	 */
	private List<TimePeriod> getYearDate(int year){
		// Returns the whole year as element 0, then one range per month. For the current year the
		// list stops at the current month, and both the year and that month end at the current
		// time in seconds; past years give 13 ranges, each month ending at 23:59:59 on its last
		// day.
		List<TimePeriod> list = new ArrayList<TimePeriod>();
		TimePeriod time1 = new TimePeriod();
		TimePeriod tempTime;
		String beginString,endString;
		String beginDateString,endDateString;
		// The parameter hides the field, so this.year is today's year and decides whether the year
		// is still running.
		if(year == this.year){
			beginString = year+"-1-1 00:00:00";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			time1.setEnd(System.currentTimeMillis()/1000);
			list.add(time1);
			for (int i = 0; i < mon; i++) {
				tempTime = new TimePeriod();
				beginDateString = year +"-"+(i+1) +"-1 00:00:00";
				tempTime.setBegin(DateUtil.formatDateLong(beginDateString));
				// Only the current month (i+1 == mon) ends at "now"; earlier months end on their
				// last day from getDaysByYearMonth.
				if(i+1 == mon){
					tempTime.setEnd(System.currentTimeMillis()/1000);
				}else{
					int days = DateUtil.getDaysByYearMonth(year, (i+1));
					endDateString = year +"-"+(i+1) +"-"+days+" 23:59:59";
					tempTime.setEnd(DateUtil.formatDateLong(endDateString));
				}
				list.add(tempTime);
			}
		}else{
			beginString = year+"-1-1 00:00:00";
			endString = year+"-12-31 23:59:59";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			time1.setEnd(DateUtil.formatDateLong(endString));
			list.add(time1);
			for (int i = 0; i < 12; i++) {
				tempTime = new TimePeriod();
				beginDateString = year +"-"+(i+1) +"-1 00:00:00";
				tempTime.setBegin(DateUtil.formatDateLong(beginDateString));
				
				int days = DateUtil.getDaysByYearMonth(year, (i+1));
				endDateString = year +"-"+(i+1) +"-"+days+" 23:59:59";
				tempTime.setEnd(DateUtil.formatDateLong(endDateString));
				
				list.add(tempTime);
			}
		}
		return list;
	}
	
	/**
	 * 整月时间段，后接每一天的时间段
	 */
	private List<TimePeriod> getMonDate(int year, int mon){
		// Returns the whole month as element 0, then one range per day. For the current month the
		// list stops at today, and both the month and today end at the current time in seconds;
		// any other month gives its day count plus one range, each day running 00:00:00 to
		// 23:59:59.
		List<TimePeriod> list = new ArrayList<TimePeriod>();
		TimePeriod time1 = new TimePeriod();
		TimePeriod dayTime;
		String beginString,endString;
		String beginDay,endDay;
		if(year == this.year){
			// A month counts as current only when both year and month match today; a month with
			// the same number in another year takes the full-month branch.
			if(mon == this.mon){
				beginString = year+"-"+mon+"-1 00:00:00";
				time1.setBegin(DateUtil.formatDateLong(beginString));
				time1.setEnd(System.currentTimeMillis()/1000);
				list.add(time1);
				for (int i = 0; i < day; i++) {
					dayTime = new TimePeriod();
					beginDay = year+"-"+mon +"-"+(i+1)+" 00:00:00";
					dayTime.setBegin(DateUtil.formatDateLong(beginDay));
					// Only today's range ends at "now"; earlier days end at 23:59:59.
					if(i+1 == day){
						dayTime.setEnd(System.currentTimeMillis()/1000);
						list.add(dayTime);
					}else{
						endDay = year+"-"+mon +"-"+(i+1)+" 23:59:59";
						dayTime.setEnd(DateUtil.formatDateLong(endDay));
						list.add(dayTime);
					}
				}
			}else{
				beginString = year+"-"+mon+"-1 00:00:00";
				int days = DateUtil.getDaysByYearMonth(year, mon);
				endString = year+"-"+mon+"-"+days+" 23:59:59";
				time1.setBegin(DateUtil.formatDateLong(beginString));
				time1.setEnd(DateUtil.formatDateLong(endString));
				list.add(time1);
				// Day count comes from DateUtil, so February's length follows the given year.
				for(int i = 0; i < days; i ++){
					dayTime = new TimePeriod();
					beginDay = year+"-"+mon +"-"+(i+1)+" 00:00:00";
					endDay = year+"-"+mon +"-"+(i+1)+" 23:59:59";
					dayTime.setBegin(DateUtil.formatDateLong(beginDay));
					dayTime.setEnd(DateUtil.formatDateLong(endDay));
					list.add(dayTime);
				}
			}
		}else{
			beginString = year+"-"+mon+"-1 00:00:00";
			int days = DateUtil.getDaysByYearMonth(year, mon);
			endString = year+"-"+mon+"-"+days+" 23:59:59";
			time1.setBegin(DateUtil.formatDateLong(beginString));
			time1.setEnd(DateUtil.formatDateLong(endString));
			list.add(time1);
			for(int i = 0; i < days; i ++){
				dayTime = new TimePeriod();
				beginDay = year+"-"+mon +"-"+(i+1)+" 00:00:00";
				endDay = year+"-"+mon +"-"+(i+1)+" 23:59:59";
				dayTime.setBegin(DateUtil.formatDateLong(beginDay));
				dayTime.setEnd(DateUtil.formatDateLong(endDay));
				list.add(dayTime);
			}
		}
		return list;
	}
}
