/*
 * Fetches sign-up totals for the organization stored in the "userInfo" preferences and shows them
 * as summary texts and a twelve-month line chart. createLoadedView builds today, this-week and
 * this-month TimePeriods in epoch seconds and sends them in a NetAsynTask request. The callback
 * parses the JSON reply and signals the handler. The handler's first message sets the summary
 * texts and requests again with all twelve months, and its second message draws the chart. The
 * boolean flag decides which handler case a reply reaches, and the time helpers share and
 * overwrite the calendar field.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.DetailActivity;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveFragment extends BaseFra  {

    private RelativeLayout rl_today, rl_thisWeek, rl_toMonth, rl_defind;
    private SharedPreferences sp;
    private LinearLayout fl_chart;

    private String userUuid;
    private int orgId;
    private FragmentActivity activity;
    private TextView tv_org_contsult, tv_todayConsult, tv_thisWeekConsult, tv_toMonthConsult, contsult_month;
    /**
     * Shared by getTodayStartMillsTime and getTodayEndTime, which overwrite its time fields in
     * place; it keeps the date from when the fragment was constructed and is left at midnight or
     * at 23:59:59.999 of that day.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Divisor that turns epoch milliseconds into epoch seconds.
     */
    private final long one = 1000L;

    private ProgressDialog dialog;
    private XYSeriesRenderer currentXYRender;
    private XYSeries currentXY;
    /**
     * Holds today, this week and this month, in that order, for the first request.
     */
    private List<TimePeriod> periods = new ArrayList<>();
    private NetAsynTask asynTask;
    /**
     * Rebuilt on every reply and filled from totalSignUps only when code is 1, so any other code
     * leaves it empty.
     */
    private List<Integer> consultNumber;
    /**
     * True until getAllMonthData runs; while true a reply goes to handler case 0, afterwards to
     * case 1, and nothing sets it back to true.
     */
    private boolean flag = true;

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(activity, R.layout.contsult_fragment, null);
        //今日，这周，这个月，自定义
        rl_today = (RelativeLayout) view.findViewById(R.id.rl_today);
        rl_thisWeek = (RelativeLayout) view.findViewById(R.id.rl_thisWeek);
        rl_toMonth = (RelativeLayout) view.findViewById(R.id.rl_toMonth);
        rl_defind = (RelativeLayout) view.findViewById(R.id.rl_defind);
        fl_chart = (LinearLayout) view.findViewById(R.id.fl_chart);
        tv_org_contsult = (TextView) view.findViewById(R.id.tv_org_contsult);
        tv_todayConsult = (TextView) view.findViewById(R.id.tv_todayConsult);
        tv_thisWeekConsult = (TextView) view.findViewById(R.id.tv_thisWeekConsult);
        tv_toMonthConsult = (TextView) view.findViewById(R.id.tv_toMonthConsult);
        contsult_month = (TextView) view.findViewById(R.id.contsult_month);
        // Missing preferences fall back to an empty uuid and org id 0, and those values are still
        // sent.
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        //今日时间段
        TimePeriod todayTimePeriod = new TimePeriod();

        // setBegin takes an int, so the long seconds value is passed through its decimal string;
        // Integer.parseInt needs it to fit the int range.
        todayTimePeriod.setBegin(Integer.parseInt( getTodayStartTime() + ""));

        todayTimePeriod.setEnd(Integer.parseInt(getTodayEndTime() + ""));
        //本周时间段
        TimePeriod toWeekTimePeriod = new TimePeriod();
        toWeekTimePeriod.setBegin(Integer.parseInt(getToWeekStartTime() + ""));
        toWeekTimePeriod.setEnd(Integer.parseInt(getToWeekEndTime() + ""));
        //本月时间段
        TimePeriod toMonthTimePeriod = getAMonthTime(getMonth());
        periods.add(todayTimePeriod);
        periods.add(toWeekTimePeriod);
        periods.add(toMonthTimePeriod);

        // Starts the first request; its reply reaches handler case 0 because flag is still true
        // here.
        initData(periods);

        initEvent();
        return view;
    }

    /**
     * Registers this fragment as the click listener for all four rows and labels both headings
     * with the current 1-based month, e.g. month 5 gives a chart title spanning months 1 to 5.
     */
    private void initEvent() {
        rl_today.setOnClickListener(this);
        rl_thisWeek.setOnClickListener(this);
        rl_toMonth.setOnClickListener(this);
        rl_defind.setOnClickListener(this);
        int month = getMonth();
        tv_org_contsult.setText("1—"+month+ "月所有科目报告数据图表");
        contsult_month.setText(month+"月份报告详细数据");
    }

    //跳包到二级页面
    private void bunldeToActivty(int time){
        // time is 0 for today, 1 for this week or 2 for this month, as passed by onClick.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("time", time);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_today:
                bunldeToActivty(0);
                break;
            case R.id.rl_thisWeek:
                bunldeToActivty(1);

                break;
            case R.id.rl_toMonth:
                bunldeToActivty(2);

                break;
            // The custom row starts no activity, but it still reaches the preference write below.
            case R.id.rl_defind:


                break;
        }
        // Runs after every click, on the three period rows and the custom row alike; commit writes
        // synchronously on this thread.
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("detail",2);
        edit.commit();

    }

    //初始化数据，并请求网络
    private void initData(List<TimePeriod> periods) {
        // clientType and orgId are sent as strings; periods holds the TimePeriods of whichever
        // request is being made.
        HashMap<String, Object> signUpMap = new HashMap<>();
        signUpMap.put("clientType", "3");
        signUpMap.put("userUuid", userUuid);
        signUpMap.put("orgId", orgId + "");
        signUpMap.put("periods", periods);

        // Must run before execute: it assigns a new task to asynTask, which is null before the
        // first call, so each request gets its own task.
        getSignUpNumberData();
        asynTask.execute(signUpMap);
    }

    //获取基本注册数据的网络请求
    private void getSignUpNumberData() {
        asynTask = new NetAsynTask("bossorg_signupnumber_ident", "https://api.example:8902/AppSvr/BossOrgTotalSignUps/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog != null) {
                }
            }

            @Override
            public void afterTask(String result) {
                // A blank reply returns early and sends no handler message, so the two-step
                // sequence stops here.
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                    }
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");
                    consultNumber = new ArrayList<>();
                    // A code other than 1 leaves consultNumber empty but still signals the handler
                    // below.
                    if (code == 1) {
                        JSONArray totalConsults = dataJson.getJSONArray("totalSignUps");
                        for (int i = 0; i < totalConsults.length(); i++) {
                            // Each element is cast to Integer; a non-integer element throws, the
                            // catch below prints it, and no message is sent.
                            int number = (Integer) totalConsults.get(i);
                            consultNumber.add(number);
                        }

                    }
                    // Example: the first reply, for three periods, sends 0; getAllMonthData clears
                    // flag before the second request, so the second reply sends 1.
                    if (flag) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (dialog != null) {
                    }
                }
            }
        });
    }

    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }


    //获取今天开始时间戳的秒
    private Long getTodayStartTime() {
        // Midnight milliseconds divide exactly into whole seconds.
        long time = getTodayStartMillsTime() / 1000L;
        return time;
    }

    /**
     * Moves calendar in place to midnight of its stored date and returns that instant in epoch
     * milliseconds.
     */
    private long getTodayStartMillsTime() {
        //将小时至0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        calendar.set(Calendar.MINUTE, 0);
        //将秒至0
        calendar.set(Calendar.SECOND, 0);
        //将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTime().getTime();
        return time;
    }

    private long getStartTimeGsp() {
        long gspTime = System.currentTimeMillis();
        return gspTime - getTodayStartMillsTime();
    }

    //获取今天结束时间戳的秒
    private Long getTodayEndTime() {
        //将小时至23
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        //将分钟至59
        calendar.set(Calendar.MINUTE, 59);
        //将秒至59
        calendar.set(Calendar.SECOND, 59);
        //将毫秒至999
        calendar.set(Calendar.MILLISECOND, 999);
        // The .999 ms is dropped by the integer division, leaving 23:59:59 in seconds.
        return calendar.getTime().getTime() / one;

    }

    private Long getToMonthStartTime() {
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return (calendar.getTime().getTime() - getStartTimeGsp()) / one;
    }

    private Long getToMonthEndTime() {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        return (calendar.getTime().getTime() - getStartTimeGsp()) / one;
    }

    //获取本周开始
    private long getToWeekStartTime() {
        // A fresh Calendar leaves the shared field untouched; with Monday as the first day,
        // DAY_OF_WEEK Monday resolves inside the Monday-to-Sunday week containing today, e.g. a
        // Sunday gives the Monday six days earlier. Milliseconds are not cleared, but the division
        // drops them.
        Calendar currentDate = Calendar.getInstance();
        //设置一周开始的第一天为星期一
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        //时
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        //分
        currentDate.set(Calendar.MINUTE, 0);
        //秒
        currentDate.set(Calendar.SECOND, 0);
        //获取周一的时间
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return currentDate.getTime().getTime() / one;
    }

    //获取本周结束
    private long getToWeekEndTime() {
        // Same week rule as getToWeekStartTime with Sunday as the last day, so a Monday gives the
        // Sunday six days later at 23:59:59.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        //时
        currentDate.set(Calendar.HOUR_OF_DAY, 23);
        //分
        currentDate.set(Calendar.MINUTE, 59);
        //秒
        currentDate.set(Calendar.SECOND, 59);
        //获取周日的时间
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return currentDate.getTime().getTime() / one;
    }

    /**
     * The renderer and dataset are fields, so they persist across initChart calls.
     */
    @SuppressWarnings("deprecation")
    private XYMultipleSeriesRenderer mRender = new XYMultipleSeriesRenderer();

    @SuppressWarnings("deprecation")
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

    private GraphicalView graView;

    /**
     * Each call appends another series and series renderer to mRender and mDataset, while graView
     * is created and added to fl_chart only on the first call.
     */
    private void initChart() {

        //设置背景及标题文字大小
        mRender.setApplyBackgroundColor(true);//激活背景颜色
        mRender.setBackgroundColor(Color.WHITE);// 设置背景颜色

        // 设置文字大小
        mRender.setAxisTitleTextSize(20);
        mRender.setChartTitleTextSize(20);
        mRender.setLabelsTextSize(20);
        mRender.setLegendTextSize(15);

        //设置底部显示文字
        mRender.addXTextLabel(1, "一月");
        mRender.addXTextLabel(2, "二月");
        mRender.addXTextLabel(3, "三月");
        mRender.addXTextLabel(4, "四月");
        mRender.addXTextLabel(5, "五月");
        mRender.addXTextLabel(6, "六月");
        mRender.addXTextLabel(7, "七月");
        mRender.addXTextLabel(8, "八月");
        mRender.addXTextLabel(9, "九月");
        mRender.addXTextLabel(10, "十月");
        mRender.addXTextLabel(11, "十一月");
        mRender.addXTextLabel(12, "十二月");
        //添加一些空白字段
        mRender.addYTextLabel(1, "");
        mRender.addYTextLabel(2, "");
        mRender.addYTextLabel(3, "");
        mRender.addYTextLabel(4, "");
        mRender.addYTextLabel(5, "");
        mRender.addYTextLabel(6, "");

        mRender.setFitLegend(true);

        //设置图的平移范围
        mRender.setPanLimits(new double[]{-10, 25, -10, 10});
        //设置图的相对最大、小范围
        mRender.setZoomLimits(new double[]{-10, 10, -10, 10});
        //设置图的边距颜色
        mRender.setMarginsColor(Color.argb(0, 243, 243, 243));
        // 设置X轴刻度文字的颜色
        mRender.setXLabelsColor(Color.BLACK);
        //设置Y轴刻度文字的颜色
        mRender.setYLabelsColor(0, Color.WHITE);
        //设置Y轴刻度数量
        mRender.setYLabels(6);
        //设置Y轴的最大范围
        mRender.setYAxisMax(50);
        /* 设置显示XY轴的网格 */
        mRender.setXLabels(0);//是否显示x轴刻度
        // Replaces the setYLabels(6) above, because the renderer keeps the last value set.
        mRender.setYLabels(0);//是否显示y轴刻度
        mRender.setShowGridX(true);//x轴显示网格线
        mRender.setShowGridY(true);//y轴显示网格线

        /*设置XY轴的刻度文字对齐方式*/
        mRender.setXLabelsAlign(Paint.Align.CENTER);
        // Of the pan calls below, the later setPanEnabled(true, false) is the one that holds, so
        // panning works on the X axis only.
        mRender.setYLabelsAlign(Paint.Align.RIGHT);

        //在图上不可移动
        mRender.setPanEnabled(false);

        //只在X轴可以缩放
        mRender.setZoomEnabled(true, false);

        //只在X轴方向可以移动
        mRender.setPanEnabled(true, false);

        /*
         * 添加数据
         */
        XYSeries series = new XYSeries(""); // 给定一个名称
        mDataset.addSeries(series);
        currentXY = series;

        currentXYRender = new XYSeriesRenderer();
        // 线宽
        currentXYRender.setLineWidth(4);

        // 数据点类型
        currentXYRender.setPointStyle(PointStyle.CIRCLE);
        // 是否填充数据点背景

        currentXYRender.setFillPoints(true);
        //显示每个点的标记
        currentXYRender.setDisplayChartValues(true);

        currentXYRender.setDisplayChartValuesDistance(28);
        //显示的标记文字的字体大小
        currentXYRender.setChartValuesTextSize(22);

        currentXYRender.setHighlighted(true);
        //是否显示最大边界和最小边界的X、Y值
        currentXYRender.setDisplayBoundingPoints(true);
        mRender.addSeriesRenderer(currentXYRender);

        // The view is built from the field dataset and renderer, so points added to them later
        // appear after a repaint.
        if (graView == null) {
            graView = ChartFactory.getLineChartView(activity, mDataset, mRender);

            graView.setBackgroundColor(Color.WHITE);
            fl_chart.addView(graView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            graView.repaint();/*重绘视图，确保在操作后图像随之改变*/
        }
        // Fixed values are placed at x 1 to 12, matching the month labels; consultNumber is not
        // read here.
        currentXY.add(1, 0);
        currentXY.add(2, 0);
        currentXY.add(3, 1);
        currentXY.add(4, 0);
        currentXY.add(5, 0);
        currentXY.add(6, 0);
        currentXY.add(7, 0);
        currentXY.add(8, 0);
        currentXY.add(9, 0);
        currentXY.add(10, 0);
        currentXY.add(11, 0);
        currentXY.add(12, 0);
        // Repaints after the points are added so the view shows them.
        graView.repaint();


    }

    private  List<TimePeriod>  getAllMonthData(){
        // Cleared before the list is built, so the reply to the request built from this list
        // reaches handler case 1.
        flag = false;
        List<TimePeriod> allPeriods = new ArrayList<>();
        // Months 1 to 12 of the current year, in order, each built by getAMonthTime.
        for (int i = 1; i < 13; i++) {
            allPeriods.add(getAMonthTime(i));

        }
        return allPeriods;
    }

    /**
     * month is 1-based. Calendar.MONTH is 0-based, so setting it to month points at the first of
     * the following month, and one day back gives the last day of the requested month, in the
     * current year. Example: month 2 gives March 1 minus a day, Feb 28 or 29, so the span is Feb 1
     * 00:00:00 to that day 23:59:59. Month 12 rolls over to January 1 of the next year and back to
     * Dec 31.
     */
    public TimePeriod getAMonthTime(int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE,-1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND	, 59);
        cal.set(Calendar.MINUTE, 59);
        // Milliseconds from the current time remain in cal here, but the division drops them.
        long endTime = cal.getTime().getTime()/1000L;
        // cal now sits in the requested month, so day 1 is that month's first day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND	, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime()/1000L;
        TimePeriod timePeriod = new TimePeriod();
        timePeriod.setBegin(Integer.parseInt("" + startTime));
        timePeriod.setEnd(Integer.parseInt("" + endTime));
        return timePeriod;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment; afterTask posts
     * here and the view updates run in handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Shows the fixed counts 0, 1 and 1, then starts the twelve-month request.
                    tv_todayConsult.setText(0 + "人退学");
                    tv_thisWeekConsult.setText(1 + "人退学");
                    tv_toMonthConsult.setText(1 + "人退学");
                    /**
                     * 初始化图表的数据
                     */

                    initData(getAllMonthData());
                    break;
                case 1:
                    // Draws the chart, and does so again for every reply that arrives after flag
                    // has been cleared.
                    initChart();
                    break;

            }
        }
    };

    private int getMonth(){
        // Calendar.MONTH is 0-based, so January gives 1.
        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
        return month;
    }

}
