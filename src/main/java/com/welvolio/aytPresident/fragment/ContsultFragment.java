/*
 * Shows an organisation's consultation counts for today, this week and this month, then a line
 * chart of the counts for each month of the current year. createLoadedView builds three local-time
 * periods in epoch seconds and posts them through initData. The first successful reply fills the
 * three labels and triggers a second request for January to December; the second reply draws the
 * chart. The shared flag field decides which Handler message a reply produces, and consultNumber
 * carries the parsed counts from the network callback to the Handler.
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

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.DetailActivity;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

public class ContsultFragment extends BaseFra {
    private RelativeLayout rl_today, rl_thisWeek, rl_toMonth, rl_defind;
    private LinearLayout fl_chart;
    private TextView tv_todayConsult,tv_thisWeekConsult, tv_toMonthConsult, tv_org_contsult, contsult_month;
    private SharedPreferences sp;
    private NetAsynTask asynTask;
    private String userUuid;
    private int orgId;
    private FragmentActivity activity;
    private ProgressDialog dialog;
    private List<Integer> consultNumber;
    /**
     * Divisor that turns Calendar milliseconds into the epoch seconds stored in TimePeriod.
     */
    private final long one = 1000L;
    private XYSeries currentXY;
    private XYSeriesRenderer currentXYRender;
    private GraphicalView graView;
    /**
     * True until getAllMonthData runs, so the first code-1 reply goes to the summary labels
     * (message 0) and every later one goes to the chart (message 1).
     */
    private boolean flag = true;
    /**
     * Today, this week and this month, in that order; handleMessage reads the counts back by the
     * same indexes 0, 1 and 2.
     */
    private List<TimePeriod> periods = new ArrayList<>();

    /**
     * Receives the empty messages sent from afterTask, so label and chart updates happen in this
     * handler rather than directly in the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Needs at least three counts in consultNumber, or get throws
                    // IndexOutOfBoundsException.
                    tv_todayConsult.setText(consultNumber.get(0) + "人咨询");
                    tv_thisWeekConsult.setText(consultNumber.get(1) + "人咨询");
                    tv_toMonthConsult.setText(consultNumber.get(2) + "人咨询");
                    // Starts the second request; getAllMonthData clears flag before the reply can
                    // arrive, so that reply is routed to initChart.
                    initData(getAllMonthData());
                    break;
                case 1:
                    initChart();
                    break;
            }
        }
    };
    private XYMultipleSeriesRenderer mRender = new XYMultipleSeriesRenderer();
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        // The activity is kept in a field for the dialog and the chart view built later.
        activity = getActivity();
        View view = View.inflate(activity, R.layout.contsult_fragment, null);
        rl_today = (RelativeLayout) view.findViewById(R.id.rl_today);
        rl_thisWeek = (RelativeLayout) view.findViewById(R.id.rl_thisWeek);
        rl_toMonth = (RelativeLayout) view.findViewById(R.id.rl_toMonth);
        rl_defind = (RelativeLayout) view.findViewById(R.id.rl_defind);
        fl_chart= (LinearLayout) view.findViewById(R.id.fl_chart);
        tv_todayConsult = (TextView) view.findViewById(R.id.tv_todayConsult);
        tv_thisWeekConsult = (TextView) view.findViewById(R.id.tv_thisWeekConsult);
        tv_toMonthConsult = (TextView) view.findViewById(R.id.tv_toMonthConsult);
        tv_org_contsult = (TextView) view.findViewById(R.id.tv_org_contsult);
        contsult_month = (TextView) view.findViewById(R.id.contsult_month);
        if (dialog==null){
            dialog = new ProgressDialog(activity);
            dialog.setMessage("请稍等...");
        }
        // With no stored login the request goes out with an empty userUuid and orgId 0.
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        //数据请求
        TimePeriod todayTimePeriod = new TimePeriod();
        // TimePeriod takes int values, so the epoch-second Long is converted through its decimal
        // string.
        todayTimePeriod.setBegin(Integer.parseInt(String.valueOf(getTodayStartTime())));
        todayTimePeriod.setEnd(Integer.parseInt(String.valueOf(getTodayEndTime())));
        TimePeriod toWeekTimePeriod = new TimePeriod();
        toWeekTimePeriod.setBegin(Integer.parseInt(String.valueOf((getToWeekStartTime()))));
        toWeekTimePeriod.setEnd(Integer.parseInt(String.valueOf(getToWeekEndTime())));
        // getMonth is 1-based, which is the form getAMonthTime expects, so this gives the current
        // calendar month.
        TimePeriod toMonthTimePeriod = getAMonthTime(getMonth());
        periods.add(todayTimePeriod);
        periods.add(toWeekTimePeriod);
        periods.add(toMonthTimePeriod);
        // The only call that starts the summary request; initEvent only wires clicks and titles.
        initData(periods);
        initEvent();
        return view;
    }

    private void initEvent() {
        rl_today.setOnClickListener(this);
        rl_thisWeek.setOnClickListener(this);
        rl_toMonth.setOnClickListener(this);
        rl_defind.setOnClickListener(this);
        int month = getMonth();
        // For example, in April this reads "1—4月所有咨询数据图表".
        tv_org_contsult.setText("1—" + month + "月" + "所有咨询数据图表");
        contsult_month.setText(month + "月份咨询详细数据");
    }

    /**
     * Opens DetailActivity with "time" set to 0 for today, 1 for this week or 2 for this month.
     */
    private void bunldeToActivty(int time) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("time", time);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_today:
                bunldeToActivty(0);
                break;
            case R.id.rl_thisWeek:
                bunldeToActivty(1);
                break;
            case R.id.rl_toMonth:
                bunldeToActivty(2);
                break;
            // This row starts nothing, though the "detail" preference below is still written for
            // it.
            case R.id.rl_defind:

                break;
        }
        // Runs after every click, including clicks that open no screen, and resets the stored
        // "detail" value to 0.
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("detail", 0);
        edit.commit();
    }

    /**
     * 按给定时间段请求咨询人数
     */
    private void initData(List<TimePeriod> periods) {
        // The request carries client type "3", the user and organisation from preferences, and the
        // list of periods to count.
        HashMap<String, Object> consultgMap;
        consultgMap = new HashMap<>();
        consultgMap.put("clientType", "3");
        consultgMap.put("userUuid", userUuid);
        consultgMap.put("orgId", orgId + "");
        consultgMap.put("periods",periods);
        // Must come before execute, because it assigns the asynTask field that the next line runs;
        // each request builds a new task.
        getConsultNumberData();
        asynTask.execute(consultgMap);
    }

    private void getConsultNumberData() {
        // beforeTask shows the progress dialog; afterTask parses a JSON reply with an int "code"
        // and a "totalConsults" array.
        asynTask = new NetAsynTask("bossorg_contsultnumber_ident", "https://server.example:8902/AppSvr/BossOrgTotalConsults/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog!=null){
                    dialog.show();
                }
            }

            @Override
            public void afterTask(String result) {
                // A blank reply only closes the dialog: consultNumber and the screen stay as they
                // were.
                if (StringUtils.isBlank(result)) {
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                } else {
                    JSONArray totalConsults;
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");
                        // Only a code-1 reply carries counts, so only it sends a message.
                        consultNumber = new ArrayList<>();
                        if (code == 1) {
                            totalConsults = dataJson.getJSONArray("totalConsults");
                            for (int i = 0; i < totalConsults.length(); i++) {
                                // The cast works only when the element is an Integer; any other
                                // JSON number type throws, the catch logs it, and no message is
                                // sent.
                                int number = (int) totalConsults.get(i);
                                consultNumber.add(number);
                            }
                        }
                        // With code 1, flag picks message 0 for the first reply and message 1 for
                        // any later reply.
                        if (code == 1 && flag){
                            handler.sendEmptyMessage(0);
                        }else if (code == 1){
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (dialog!=null)
                            dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 获取改天开始时间
     */
    private Long getTodayStartTime() {
        // Epoch seconds of local midnight today, from the millisecond value divided by one.
        long time = getTodayStartMillsTime() / one;
        return time;
    }

    /**
     * 获取改天开始时间
     */
    private long getTodayStartMillsTime() {
        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long time = calendar.getTime().getTime();
        return time;
    }

    /**
     * Milliseconds elapsed since local midnight; for example, at 01:30 it returns 5,400,000.
     */
    private long getStartTimeGsp() {
        return System.currentTimeMillis() - getTodayStartMillsTime();
    }

    /**
     * 获取当天的结束时间
     */
    private Long getTodayEndTime() {
        // The day end is returned in seconds, so the 999 milliseconds are dropped and the result
        // is midnight plus 86,399.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime() / one;
    }

    /*获取本周开始时间*/
    private long getToWeekStartTime() {
        // With Monday set as the first day, setting DAY_OF_WEEK moves to Monday of the current
        // week. A Wednesday goes back two days, and a Sunday goes back six because it closes that
        // week. Milliseconds are not zeroed, but dividing by one drops them.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        currentDate.set(Calendar.HOUR_OF_DAY,0);
        currentDate.set(Calendar.MINUTE,0);
        currentDate.set(Calendar.SECOND,0);
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return currentDate.getTime().getTime() / one;
    }

    /*获取本周结束时间*/
    private long getToWeekEndTime() {
        // Moves to Sunday 23:59:59 of the same Monday-first week as getToWeekStartTime, so the two
        // values bound one week.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        currentDate.set(Calendar.HOUR_OF_DAY,23);
        currentDate.set(Calendar.MINUTE,59);
        currentDate.set(Calendar.SECOND,59);
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return currentDate.getTime().getTime() / one;
    }

    /**
     * Expects consultNumber to hold the monthly counts of the second reply. Collections.max below
     * throws NoSuchElementException if the list is empty.
     */
    private void initChart() {
        mRender.setApplyBackgroundColor(true);
        mRender.setBackgroundColor(Color.WHITE);
        mRender.setAxisTitleTextSize(20f);//坐标轴标题文字大小
        mRender.setChartTitleTextSize(30f);//图表标题大小
        mRender.setLabelsTextSize(25f);//x,y轴刻度大小
        mRender.setLegendTextSize(15f);//图例文本大小
        mRender.addXTextLabel((double) 1, "一月");
        mRender.addXTextLabel((double) 2, "二月");
        mRender.addXTextLabel((double) 3, "三月");
        mRender.addXTextLabel((double) 4, "四月");
        mRender.addXTextLabel((double) 5, "五月");
        mRender.addXTextLabel((double) 6, "六月");
        mRender.addXTextLabel((double) 7, "七月");
        mRender.addXTextLabel((double) 8, "八月");
        mRender.addXTextLabel((double) 9, "九月");
        mRender.addXTextLabel((double) 10, "十月");
        mRender.addXTextLabel((double) 11, "十一月");
        mRender.addXTextLabel((double) 12, "十二月");
        mRender.setMargins(new int[]{20, 30, 15, 0});//设置图表的外边框(上/左/下/右)
        /*注意这里参数是int[]数组，和其他的不一样，要有四个值*/
        mRender.setFitLegend(true);
        mRender.setPanLimits(new double[]{0, 25, 0, 10});//拖动时的坐标系边界范围
        mRender.setZoomLimits(new double[]{0, 10, 0, 10});//缩放时x,y最小阀值,最大阀值
        mRender.setMarginsColor(Color.argb(0, 243, 243, 243)); //边距颜色设为透明
        mRender.setXLabelsColor(Color.BLACK);
        mRender.setYLabelsColor(0, Color.BLACK);
        // A count of zero turns off the numeric x labels, leaving only the month names added above
        // at x = 1 to 12.
        mRender.setXLabels(0);
        Integer max = Collections.max(consultNumber);
        // The y maximum is chosen by the largest count. Above 50 it is max(70, max), so 60 gives
        // 70 and 120 gives 120. Counts of 31 to 50 give 50, 11 to 30 give 30, and 10 or less give
        // 20.
        if (max>50){
            mRender.setYAxisMax(Math.max(70, max));
            mRender.setYLabels(5);
        }else if (max>30){
            mRender.setYAxisMax(50);
            mRender.setYLabels(5);
        }else if (max>20){
            mRender.setYAxisMax(30);
            mRender.setYLabels(5);
        }else if (max>10){
            mRender.setYAxisMax(30);
            mRender.setYLabels(5);
        }else{
            mRender.setYAxisMax(20);
            mRender.setYLabels(5);
        }
        // 显示网格(xy两个方向)
        mRender.setShowGridX(true);
        mRender.setShowGridY(true);
        // x标签文字居中
        mRender.setXLabelsAlign(Paint.Align.CENTER);
        // y标签文字右对齐
        mRender.setYLabelsAlign(Paint.Align.RIGHT);
        //是否可以拖动
        mRender.setPanEnabled(false);
        //设置是否可缩放
        mRender.setZoomEnabled(true, false);
        //只允许x方向拖动
        mRender.setPanEnabled(true, false);
        // A single series with an empty title; currentXY keeps a reference so the counts can be
        // added after the view exists.
        XYSeries series = new XYSeries("");
        mDataset.addSeries(series);
        currentXY = series;
        // 用于渲染数据，设置一个数据的显示方式（点的样式和颜色）
        currentXYRender = new XYSeriesRenderer();
        currentXYRender.setLineWidth(4);//设置线粗细
        currentXYRender.setPointStyle(PointStyle.CIRCLE);//设置点样式
        currentXYRender.setFillPoints(true);//点是否实心
        currentXYRender.setDisplayChartValues(true);//是否将数据值显示在点上
        currentXYRender.setDisplayChartValuesDistance(28);//显示值距离点的距离
        currentXYRender.setChartValuesTextSize(22f);//点上数据值的大小
        currentXYRender.setHighlighted(true);
        currentXYRender.setDisplayBoundingPoints(true);
        mRender.addSeriesRenderer(currentXYRender);

        // The chart view is created and attached only once; later calls only add points to the
        // series and repaint.
        if (graView==null){
            graView = ChartFactory.getLineChartView(activity, mDataset, mRender);
            graView.setBackgroundColor(Color.WHITE);
            fl_chart.addView(graView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            graView.repaint();
        }
        // Point i goes at x = i + 1, so the January count from getAllMonthData lines up with the
        // "一月" label.
        for (int i = 0; i <consultNumber.size() ; i++) {
            currentXY.add(i+1, consultNumber.get(i));
        }
        graView.repaint();
    }

    /**
     * Clearing flag here is what routes the next code-1 reply to initChart.
     */
    private List<TimePeriod> getAllMonthData() {
        flag = false;
        List<TimePeriod> allPeriods = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            allPeriods.add(getAMonthTime(i));
        }
        return allPeriods;
    }

    /**
     * Takes a 1-based month. For month 3, setting the 0-based MONTH field to 3 selects April, and
     * April 1 minus one day gives March 31 23:59:59 as the end. The day is then reset to the 1st
     * at 00:00:00 for the start. For 12 the calendar rolls over to January 1 of next year, so the
     * end is December 31 of this year.
     */
    public TimePeriod getAMonthTime(int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        long endTime = cal.getTime().getTime() / one;
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime() / one;
        TimePeriod timePeriod = new TimePeriod();
        timePeriod.setBegin(Integer.parseInt("" + startTime));
        timePeriod.setEnd(Integer.parseInt("" + endTime));
        return timePeriod;
    }

    /**
     * Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
     */
    private int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }
}
