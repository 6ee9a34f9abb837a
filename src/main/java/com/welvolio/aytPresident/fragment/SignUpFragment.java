/*
 * Shows an organisation's sign-up counts. On view creation it builds today, this week and this
 * month as periods in epoch seconds, then posts them with the user uuid and org id from the
 * "userInfo" preferences through a NetAsynTask. The reply's totalSignUps array is read into
 * consultNumber. The field flag splits the flow in two: a successful reply while flag is true
 * fills the three count labels and sends a second request for all twelve months of the current
 * year. That request clears flag, so its reply reaches the handler as message 1 and draws a line
 * chart with one point per month. Tapping a row opens DetailActivity with a time index.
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpFragment extends BaseFra {

    private LinearLayout fl_chart;
    private RelativeLayout rl_today;
    private RelativeLayout rl_thisWeek;
    private RelativeLayout rl_toMonth;
    private RelativeLayout rl_defind;
    private TextView tv_org_contsult;
    private TextView contsult_month;
    private TextView tv_todayConsult;
    private TextView tv_thisWeekConsult;
    private TextView tv_toMonthConsult;
    private SharedPreferences sp;
    private String userUuid;
    /**
     * Defaults to 0 when the preference is missing; initData sends it as a string.
     */
    private int orgId;
    private FragmentActivity activity;
    /**
     * 日历对象
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Divisor that turns Calendar milliseconds into the seconds the periods carry.
     */
    private final long one = 1000;
    private NetAsynTask asynTask;
    /**
     * Replaced on every parsed reply; entry i is the count for the i-th period sent, so it holds 3
     * entries after the first request and 12 after the monthly one.
     */
    private List<Integer> consultNumber;
    private ProgressDialog dialog;
    /**
     * Filled once in createLoadedView in the order today, week, month, which the handler's indices
     * 0 to 2 rely on.
     */
    private List<TimePeriod> periods = new ArrayList<>();
    /**
     * True until getAllMonthData runs; afterTask uses it to choose between handler message 0
     * (labels) and 1 (chart).
     */
    private boolean flag = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Indices 0, 1 and 2 follow the order in which createLoadedView adds today,
                    // week and month to periods. Only a code-1 reply sends this message.
                    tv_todayConsult.setText(consultNumber.get(0) + "人报名");
                    tv_thisWeekConsult.setText(consultNumber.get(1) + "人报名");
                    tv_toMonthConsult.setText(consultNumber.get(2) + "人报名");
                    // getAllMonthData clears flag before this request is built, so its reply goes
                    // to case 1 instead of looping back here.
                    initData(getAllMonthData());
                    break;
                case 1:
                    // Reached by the reply to the twelve-month request, when consultNumber holds
                    // one count per month.
                    initChart();
                    break;
            }
        }
    };

    /**
     * Renderer and dataset are kept for the fragment's lifetime, and initChart adds a series and a
     * series renderer to them on each call.
     */
    private XYMultipleSeriesRenderer mRender = new XYMultipleSeriesRenderer();
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private GraphicalView graView;
    private XYSeriesRenderer currentXYRender;
    private XYSeries currentXY;

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(activity, R.layout.contsult_fragment, null);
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

        // An empty uuid or orgId 0 is still sent when the user info was never stored.
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        //通过时间段进行网络请求
        TimePeriod todayTimePeriod = new TimePeriod();
        // The long seconds value is turned into an int by parsing its text, so a value above
        // 2147483647 would throw NumberFormatException. getTodayStartTime moves the shared
        // calendar to midnight before getTodayEndTime moves it to 23:59:59.999 of the same day.
        todayTimePeriod.setBegin(Integer.parseInt(String.valueOf(getTodayStartTime())));
        todayTimePeriod.setEnd(Integer.parseInt(String.valueOf(getTodayEndTime())));

        TimePeriod toWeekTimePeriod = new TimePeriod();
        toWeekTimePeriod.setBegin(Integer.parseInt(String.valueOf(getToWeekStartTime())));
        toWeekTimePeriod.setEnd(Integer.parseInt(String.valueOf(getToWeekEndTime())));

        // getMonth is 1-based, e.g. 3 in March, and getAMonthTime(3) returns 1 March 00:00:00 to
        // 31 March 23:59:59.
        TimePeriod toMonthTimePeriod = getAMonthTime(getMonth());

        periods.add(todayTimePeriod);
        periods.add(toWeekTimePeriod);
        periods.add(toMonthTimePeriod);

        // First request; because flag is still true, a code-1 reply fills the three labels.
        initData(periods);
        initEvent();

        return view;
    }

    /**
     * 设置点击事件和标题
     */
    private void initEvent() {
        rl_today.setOnClickListener(this);
        rl_thisWeek.setOnClickListener(this);
        rl_toMonth.setOnClickListener(this);
        rl_defind.setOnClickListener(this);

        int month = getMonth();
        // E.g. in May this reads "1—5月", matching the chart that covers January up to the current
        // month's column.
        tv_org_contsult.setText("1—" + month + "月所有报名数据图表");
        contsult_month.setText(month + "月份报名详细数据");
    }

    /**
     * 跳转界面并传递值
     */
    private void bunldeToActivty(int time) {
        // The extra "time" is 0 for today, 1 for this week and 2 for this month, set by onClick.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("time", time);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // rl_defind matches a case that does nothing, but it still falls through to the preference
        // write below.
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

            case R.id.rl_defind:
                break;
        }
        // Runs for every click, including ones that open no screen; commit writes synchronously.
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("detail", 1);
        edit.commit();

    }

    /**
     * 网络请求服务器端
     */
    private void initData(List<TimePeriod> periods) {
        HashMap<String, Object> signUpMap = new HashMap<>();
        signUpMap.put("clientType", "3");
        signUpMap.put("userUuid", userUuid);
        signUpMap.put("orgId", "" + orgId);
        // The TimePeriod list is put into the map as an object; the wire format is left to
        // NetAsynTask.
        signUpMap.put("periods", periods);

        // Must run before execute because it assigns asynTask; a fresh task is built for each
        // request.
        getSignUpNumberData();

        asynTask.execute(new Map[]{signUpMap});
    }

    private void getSignUpNumberData() {
        // The first argument is the task identifier passed to NetAsynTask, and the URL is the
        // sign-up totals endpoint.
        asynTask = new NetAsynTask("bossorg_signupnumber_ident", "https://app.example:8902/AppSvr/BossOrgTotalSignUps/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                if (dialog != null) {
                }
            }

            @Override
            public void afterTask(String result) {
                // A blank reply ends here without a handler message, so the labels or chart keep
                // their last state.
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                    }
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");
                    // The list is replaced before the code is checked; on any code other than 1 it
                    // stays empty and no message is sent.
                    consultNumber = new ArrayList<>();
                    if (code == 1) {
                        JSONArray totalConsults = dataJson.getJSONArray("totalSignUps");
                        for (int i = 0; i < totalConsults.length(); i++) {
                            // The cast needs each element parsed as an Integer; any other type
                            // throws and lands in the catch below.
                            int number = (int) totalConsults.get(i);
                            consultNumber.add(number);
                        }
                    }

                    // Only code 1 sends a message; flag decides whether this is the three-period
                    // reply or the monthly one.
                    if (code == 1 && flag) {
                        handler.sendEmptyMessage(0);

                    } else if (code == 1) {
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

    private Long getTodayStartTime() {
        // Seconds at midnight today, taken from the shared calendar that getTodayStartMillsTime
        // resets.
        long time = getTodayStartMillsTime() / 1000;
        return time;
    }

    /**
     * @Description: 今天凌晨时间戳
     */
    private long getTodayStartMillsTime() {
        // Changes the shared calendar field, so later calls that read it start from today's
        // midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTime().getTime();
        return time;
    }

    /**
     * @Description: 今天凌晨到现在经过的毫秒数
     */
    private long getStartTimeGsp() {
        // E.g. at 09:30:00 this is 34,200,000 ms.
        return System.currentTimeMillis() - getTodayStartMillsTime();
    }

    private Long getTodayEndTime() {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Date endDate = calendar.getTime();
        // Seconds at the last millisecond of the calendar's current day.
        return endDate.getTime() / one;
    }

    private Long getToMonthStartTime() {
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);// 设置为该月第一天
        Date date = calendar.getTime();
        long monthFitstTime = date.getTime();
        // The first day of the month at the calendar's current time of day, less the milliseconds
        // elapsed since midnight, in seconds.
        return (monthFitstTime - getStartTimeGsp()) / one;
    }

    private Long getToMonthEndTime() {
        // getActualMaximum gives 28 to 31 depending on the calendar's month and year.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为该月最后一天
        Date date = calendar.getTime();
        long monthEndTime = date.getTime();
        return (monthEndTime - getStartTimeGsp()) / one;
    }

    /**
     * 得到本周的起始时间
     */
    private long getToWeekStartTime() {
        // Uses its own Calendar, so the shared field is untouched. With Monday as first day,
        // DAY_OF_WEEK MONDAY resolves to the Monday of the current week, e.g. six days back on a
        // Sunday. Milliseconds are not reset, but dividing by one drops them.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);// 设置一周的起始为那一天
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置为周一
        return currentDate.getTime().getTime() / one;
    }

    /**
     * 得到本周结束时间
     */
    private long getToWeekEndTime() {
        // With the week starting Monday, SUNDAY resolves to the Sunday that ends the current week,
        // not the previous one.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);// 设置一周的起始为那一天
        currentDate.set(Calendar.HOUR_OF_DAY, 23);
        currentDate.set(Calendar.MINUTE, 59);
        currentDate.set(Calendar.SECOND, 59);
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置为周日
        return currentDate.getTime().getTime() / one;
    }

    //  以下为报名图表方法

    private void initChart() {
        // Called only from the handler's message 1, after consultNumber holds the monthly counts.
        mRender.setApplyBackgroundColor(true);
        mRender.setBackgroundColor(Color.WHITE);
        mRender.setAxisTitleTextSize(20);
        mRender.setChartTitleTextSize(20);
        mRender.setLabelsTextSize(25);
        mRender.setLegendTextSize(15);
        // X positions 1 to 12 match the i + 1 positions at which the points are added below.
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
        mRender.setFitLegend(true);
        mRender.setPanLimits(new double[]{-10, 25, -10, 10});
        mRender.setZoomLimits(new double[]{-10, 10, -10, 10});
        mRender.setMarginsColor(Color.argb(0, 0xF3, 0xF3, 0xF3));
        mRender.setXLabelsColor(Color.BLACK);
        mRender.setYLabelsColor(0, Color.BLACK);
        // Zero numeric x labels, so only the month names above appear.
        mRender.setXLabels(0);

        // Collections.max throws NoSuchElementException if the reply's array was empty. Y-axis
        // tiers: a max of 42 gives 50, 80 gives 80, and anything of 10 or less gives 20.
        Integer max = Collections.max(consultNumber);
        if (max > 50) {
            mRender.setYAxisMax(Math.max(70, max));
            mRender.setYLabels(5);
        } else if (max > 30) {
            mRender.setYAxisMax(50);
            mRender.setYLabels(5);
        } else if (max > 20) {
            mRender.setYAxisMax(30);
            mRender.setYLabels(5);
        } else if (max > 10) {
            mRender.setYAxisMax(20);
            mRender.setYLabels(5);
        } else {
            mRender.setYAxisMax(20);
            mRender.setYLabels(5);
        }
        mRender.setShowGridX(true);
        mRender.setShowGridY(true);
        mRender.setXLabelsAlign(Paint.Align.CENTER);
        mRender.setYLabelsAlign(Paint.Align.RIGHT);
        mRender.setPanEnabled(false);
        // Zoom and pan are allowed on the x axis only.
        mRender.setZoomEnabled(true, false);
        mRender.setPanEnabled(true, false);


        // An untitled series; each call to initChart adds another one to mDataset.
        XYSeries series = new XYSeries("");// 表数据对象
        mDataset.addSeries(series);
        currentXY = series;

        currentXYRender = new XYSeriesRenderer();
        currentXYRender.setLineWidth(4);
        currentXYRender.setPointStyle(PointStyle.CIRCLE);// 数据点类型
        currentXYRender.setFillPoints(true);// 数据点是否增加背景色，即在数据点内部的填充色
        currentXYRender.setDisplayChartValues(true); // 是否显示每个点的值
        currentXYRender.setDisplayChartValuesDistance(28);
        currentXYRender.setChartValuesTextSize(22);
        currentXYRender.setHighlighted(true);// 图形颜色是否高亮
        currentXYRender.setDisplayBoundingPoints(true);// 显示折点
        mRender.addSeriesRenderer(currentXYRender);

        // The chart view is created and attached once; later calls only repaint it.
        if (graView == null) {
            graView = ChartFactory.getLineChartView(activity, mDataset, mRender);// 创建图表视图
            graView.setBackgroundColor(Color.WHITE);
            fl_chart.addView(graView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            graView.repaint();
        }

        //添加表格数据
        for (int i = 0; i < consultNumber.size(); i++) {
            // Point x = i + 1 is month i + 1, since getAllMonthData sent January first.
            currentXY.add(i + 1, consultNumber.get(i));
        }
        graView.repaint();
    }

    /**
     * 得到1月到12月的时间段
     */
    private List<TimePeriod> getAllMonthData() {
        // Cleared here so that the reply to the request these periods feed takes the chart branch.
        flag = false;
        List<TimePeriod> allPeriods = new ArrayList<>();

        // Months 1 to 12, in order, so the reply's index 0 is January.
        for (int i = 1; i < 13; i++) {

            allPeriods.add(getAMonthTime(i));
        }

        return allPeriods;
    }

    /**
     * month is 1 to 12, in the current year.
     */
    public TimePeriod getAMonthTime(int month) {

        // 设置时间
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so setting it to a 1-based month lands on the following
        // month, which the step back below relies on.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1); // 一号
        // Going back one day gives the last day of month n. For month = 2 that is 28 or 29
        // February. For month = 12, MONTH 12 rolls over to January of the next year and one day
        // back is 31 December.
        cal.add(Calendar.DAY_OF_MONTH, -1);// 日期减1，得到上个月的最后一天
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        // Milliseconds are not reset here, but dividing by 1000 drops them, giving the end second.
        long endTime = cal.getTime().getTime() / 1000;

        // Still in the same month after the step back, so this moves to its first day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime() / 1000;

        TimePeriod timePeriod = new TimePeriod();
        // Same text-to-int conversion as in createLoadedView, with the same int range limit.
        timePeriod.setBegin(Integer.parseInt("" + startTime));
        timePeriod.setEnd(Integer.parseInt("" + endTime));
        return timePeriod;
    }

    /**
     * 得到当前月份
     */
    private int getMonth() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1);

    }

}
