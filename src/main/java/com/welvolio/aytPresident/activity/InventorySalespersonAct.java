/*
 * Shows one salesperson's sales for a chosen month or year as a total and a line chart. initData
 * reads the login values from the "userInfo" preferences and the salesperson and chosen period
 * from the launching intent. It then builds a list of time periods: the first entry spans the
 * whole range, and each later entry covers one day or one month. initNetSalersDetail sends those
 * periods with the ids through a NetAsynTask, whose callback parses the returned totalSales array
 * into totalRZList and signals mHandler. The handler shows the first value as the total and calls
 * setChartData, which plots the remaining values against labels built by the same period rules, on
 * a chart styled once in setChart.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossOrgGoodsIncomingDetails;
import com.welvolio.aytPresident.model.SalerSales;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.ztest.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initUI must run before initData, because initData writes into the views it looks up.
 */
public class InventorySalespersonAct extends BaseAct {

    private ImageView mBackButton = null;
    private TextView mTitleText = null;
    private TextView mTv_phone_number = null;
    private TextView mTv_sales_number = null;
    private TextView mTv_commission = null;
    private TextView mTo_last_number = null;
    private LineChart mSalesperson_chart = null;
    private String userUuid;
    private int orgId;
    private SharedPreferences sp;
    /**
     * Salesperson passed in the intent under "sub"; its phone, name and id feed the header, the
     * title and the request.
     */
    private SalerSales mSub;
    /**
     * Periods sent to the server: index 0 covers the whole selected month or year and each later
     * index covers one day or one month in order, and totalSales positions are read the same way.
     */
    private List<TimePeriod> mTimePeriodList = new ArrayList<>();
    private HashMap<String, Object> netMap;
    private NetAsynTask asynTask;
    private BossOrgGoodsIncomingDetails bossOrgGoodsIncomingDetails;
    /**
     * Selected year and month from the intent, compared with the current year, mon and day to
     * decide whether the range stops at the current time.
     */
    private int tempYear;
    private int year;
    private int mon;
    private int day;
    private int tempMon;
    /**
     * Chart mode flags from the intent; initData and setChartData both test year mode first.
     */
    private boolean mMon_check;
    private boolean mYear_check;


    @Override
    protected void init() {
        this.setContentView(R.layout.act_inventory_salesperson);
        UIUtils.setWindStatusBarGone(this);
    }

    @Override
    protected void initUI() {
        this.mTitleText = (TextView) findViewById(R.id.titleText);
        this.mBackButton = (ImageView) findViewById(R.id.backButton);
        this.mTv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        this.mTv_sales_number = (TextView) findViewById(R.id.tv_sales_number);
        this.mTv_commission = (TextView) findViewById(R.id.tv_commission);
        this.mTo_last_number = (TextView) findViewById(R.id.to_last_number);
        this.mSalesperson_chart = (LineChart) findViewById(R.id.salesperson_chart);

    }

    @Override
    protected void setListener() {
        this.mBackButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read from the private "userInfo" preferences; a missing entry becomes an empty uuid or
        // org id 0, and these values are sent as they are.
        sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        Intent intent = getIntent();
        mSub = (SalerSales) intent.getSerializableExtra("sub");
        if (null != mSub) {
            mTv_phone_number.setText(mSub.getPhone());
        }
        //当前的日期
        String now_1 = DateUtil.now_1();
        // The first three parts of DateUtil.now_1 split on "-" are parsed as integers, so each
        // must be purely numeric or parseInt throws NumberFormatException.
        String[] split = now_1.split("-");
        year = Integer.parseInt(split[0]);
        mon = Integer.parseInt(split[1]);
        day = Integer.parseInt(split[2]);

        tempYear = year;
        tempMon = mon;
        // The extras replace the values just copied from the current date; a missing extra gives
        // 0.
        tempYear = intent.getIntExtra("tempYear", 0);
        tempMon = intent.getIntExtra("tempMon", 0);

        mMon_check = intent.getBooleanExtra("mon_check", false);
        mYear_check = intent.getBooleanExtra("year_check", false);

        mTitleText.setText(mSub.getName());

        // Year mode builds month buckets and any other case builds day buckets for tempMon; the
        // list must be ready before initNetSalersDetail puts it in the request.
        if (mYear_check) {
            mTimePeriodList = getYearDate(tempYear);
        } else {
            mTimePeriodList = getMonDate(tempYear, tempMon);
        }
        Log.d("InventorySalespersonAct", "mTimePeriodList:" + mTimePeriodList);
        Log.d("InventorySalespersonAct", "mTimePeriodList.size ():" + mTimePeriodList.size());
        // The request is sent before setChart runs; the chart receives data only later, through
        // mHandler.
        initNetSalersDetail();
        setChart();
    }

    /**
     * 获取月的数据
     */
    private List<TimePeriod> getMonDate(int tempYear, int tempMon) {

        // Periods are begin/end pairs from DateUtil.formatDateLong over "year-month-day hh:mm:ss"
        // strings whose months and days are not zero-padded; entry 0 is the whole month, then one
        // entry per day from day 1.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod entity2 = new TimePeriod();

        // Only the current year and month stop at now. On day 5 the list holds 6 entries: month
        // start to now, days 1 to 4 each ending 23:59:59, and day 5 ending now.
        if (tempYear == year) {
            if (tempMon == mon) {
                //同一年
                String starTime = tempYear + "-" + tempMon + "-" + 1 + " 00:00:00";
                entity2.setBegin(DateUtil.formatDateLong(starTime));
                entity2.setEnd(System.currentTimeMillis() / 1000);
                list.add(entity2);
                for (int i = 0; i < day; i++) {
                    TimePeriod entity = new TimePeriod();
                    String startDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 00:00:00";
                    entity.setBegin(DateUtil.formatDateLong(startDate));
                    // Today's bucket ends at the current time in seconds instead of 23:59:59.
                    if ((i + 1) == day) {
                        entity.setEnd(System.currentTimeMillis() / 1000);
                        list.add(entity);
                    } else {
                        String endDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 23:59:59";
                        entity.setEnd(DateUtil.formatDateLong(endDate));
                        list.add(entity);
                    }
                }
            } else {
                //同一年
                String starTime = tempYear + "-" + tempMon + "-" + 1 + " 00:00:00";
                // Another month of this year is a full month; for a 30-day month temp is 30 and
                // the list gets 31 entries, with the whole month first.
                int temp = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                String endTime = tempYear + "-" + tempMon + "-" + temp + " 23:59:59";
                entity2.setBegin(DateUtil.formatDateLong(starTime));
                entity2.setEnd(DateUtil.formatDateLong(endTime));
                list.add(entity2);
                for (int i = 0; i < temp; i++) {
                    TimePeriod entity = new TimePeriod();
                    String startDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 00:00:00";
                    String endDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 23:59:59";
                    entity.setBegin(DateUtil.formatDateLong(startDate));
                    entity.setEnd(DateUtil.formatDateLong(endDate));
                    list.add(entity);
                }
            }
        } else {
            //不同年
            String starTime = tempYear + "-" + tempMon + "-" + 1 + " 00:00:00";
            // Another year uses the same full-month layout, with month length, leap years
            // included, taken from DateUtil.getDaysByYearMonth.
            int temp = DateUtil.getDaysByYearMonth(tempYear, tempMon);
            String endTime = tempYear + "-" + tempMon + "-" + temp + " 23:59:59";
            entity2.setBegin(DateUtil.formatDateLong(starTime));
            entity2.setEnd(DateUtil.formatDateLong(endTime));
            list.add(entity2);
            for (int i = 0; i < temp; i++) {
                TimePeriod entity = new TimePeriod();
                String startDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 00:00:00";
                String endDate = tempYear + "-" + tempMon + "-" + (i + 1) + " 23:59:59";
                entity.setBegin(DateUtil.formatDateLong(startDate));
                entity.setEnd(DateUtil.formatDateLong(endDate));
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 获取年的数据
     */
    private List<TimePeriod> getYearDate(int tempYear) {

        // Same layout by month: entry 0 spans the year, then one entry per month.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod entity2 = new TimePeriod();
        // Current year covers months 1 to mon; with mon 4 the list has 5 entries, and both entry 0
        // and the fourth-month entry end at the current time.
        if (tempYear == year) {
            //如果是选中的年 等于当前的年份
            String starTime = tempYear + "-" + 1 + "-" + 1 + " 00:00:00";

            entity2.setBegin(DateUtil.formatDateLong(starTime));
            entity2.setEnd(System.currentTimeMillis() / 1000);
            list.add(entity2);
            for (int i = 0; i < mon; i++) {
                TimePeriod entity = new TimePeriod();
                String startDate = tempYear + "-" + (i + 1) + "-" + 1 + " 00:00:00";
                entity.setBegin(DateUtil.formatDateLong(startDate));
                if ((i + 1) == mon) {
                    entity.setEnd(System.currentTimeMillis() / 1000);
                } else {
                    // Earlier months end at 23:59:59 on their last day, found through
                    // DateUtil.getDaysByYearMonth.
                    int days = DateUtil.getDaysByYearMonth(tempYear, i + 1);

                    String endDate = tempYear + "-" + (i + 1) + "-" + days + " " + "23:59:59";
                    entity.setEnd(DateUtil.formatDateLong(endDate));
                }
                list.add(entity);
            }
        } else {
            //不同年
            String starTime = tempYear + "-" + 1 + "-" + 1 + " 00:00:00";
            // Another year has January 1 to December 31 as entry 0, then all 12 months, so 13
            // entries in total.
            String endTime = tempYear + "-" + 12 + "-" + 31 + " 23:59:59";
            entity2.setBegin(DateUtil.formatDateLong(starTime));
            entity2.setEnd(DateUtil.formatDateLong(endTime));
            list.add(entity2);
            for (int i = 0; i < 12; i++) {
                TimePeriod entity = new TimePeriod();
                String startDate = tempYear + "-" + (i + 1) + "-" + 1 + " 00:00:00";

                int days = DateUtil.getDaysByYearMonth(tempYear, i + 1);

                String endDate = tempYear + "-" + (i + 1) + "-" + days + " 23:59:59";
                entity.setBegin(DateUtil.formatDateLong(startDate));
                entity.setEnd(DateUtil.formatDateLong(endDate));
                list.add(entity);
            }
        }
        return list;
    }

    private void initNetSalersDetail() {
        // clientType goes in as the string "3" and orgId as an int; the TimePeriod list is put in
        // as is, so its encoding depends on NetAsynTask.
        netMap = new HashMap<>();
        netMap.put("clientType", "3");
        netMap.put("userUuid", userUuid);
        netMap.put("orgId", orgId);
        netMap.put("salerId", mSub.getId());

        netMap.put("periods", mTimePeriodList);
        // getNetSalersDetail must run first because it creates asynTask; each call makes a new
        // task, which execute then runs with netMap as its single argument.
        getNetSalersDetail();
        asynTask.execute(new Map[]{netMap});
    }

    /**
     * totalRZList receives totalSales from the response; setChartData draws one line for each of
     * these lists that is non-empty, leaving out index 0.
     */
    private List<Double> totalRZList = new ArrayList<>();
    private List<Double> totalQFList = new ArrayList<>();
    private List<Double> totalSVList = new ArrayList<>();
    private List<Double> totalXFList = new ArrayList<>();

    private void getNetSalersDetail() {
        // The task is built with an identifier string and the service address; beforeTask does
        // nothing, and afterTask receives the raw response text.
        asynTask = new NetAsynTask("bosssalerincomings_ident",
                "https://server.example:8902/AppSvr/BossOrgSalerIncomingDetails/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                try {
                    JSONObject dataJson = new JSONObject(result);
                    // Any code other than 1 leaves the lists and the screen unchanged; getInt and
                    // getJSONArray throw when their key is missing, which lands in the catch
                    // below.
                    int code = dataJson.getInt("code");
                    if (code == 1) {
                        bossOrgGoodsIncomingDetails = new BossOrgGoodsIncomingDetails();
                        JSONArray totalSales = dataJson.getJSONArray("totalSales");
                        // Old values are cleared only when the new array has entries, so an empty
                        // totalSales keeps the previous values.
                        if (null != totalSales && totalSales.length() > 0) {
                            if (totalRZList.size() > 0) {
                                totalRZList.clear();
                            }

                                for (int i = 0; i < totalSales.length(); i++) {
                                    totalRZList.add(totalSales.getDouble(i));
                                }
                        }
                        // Screen updates go through mHandler instead of being made here.
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed and no message is sent, so the chart keeps its
                    // no-data text.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is bound
     * to that thread's Looper; the message content is ignored, and every message redraws from the
     * current lists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Value 0 belongs to the whole-range period and is shown as the total: for 6.0, 1.0,
            // 5.0 the text reads "6.0", and 1.0 and 5.0 are plotted.
            if (null != totalRZList && totalRZList.size() > 0)
                mTv_sales_number.setText("" + totalRZList.get(0));
            // setData must come before animateX so the animation plays over the new entries;
            // invalidate then redraws.
            setChartData();
            mSalesperson_chart.animateX(1500);
            mSalesperson_chart.invalidate();
        }
    };

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is passed to the instrumentation agent first; only the back button is then
        // handled, by closing the screen.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }

    private void setChart() {
        // One-time look of the chart: no description, grid, border, highlight or legend, with
        // dragging and scaling allowed.
        mSalesperson_chart.setDescription("");
        mSalesperson_chart.setDrawGridBackground(false);
        //设置没有数据时的文字
        mSalesperson_chart.setNoDataText("没有数据");
        //隐藏外面的线
        mSalesperson_chart.setDrawBorders(false);
        mSalesperson_chart.setAlpha(0.8f);
        mSalesperson_chart.setHighlightEnabled(false);
        mSalesperson_chart.setDragEnabled(true);
        mSalesperson_chart.setScaleEnabled(true);
        mSalesperson_chart.setPinchZoom(false);
        mSalesperson_chart.setBackgroundColor(Color.TRANSPARENT);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mSalesperson_chart.setMarkerView(mv);
        //x轴坐标位置设置在底部(默认在顶部)
        XAxis xAxis = mSalesperson_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setLabelsToSkip(50);
        // resetLabelsToSkip returns label skipping to automatic, so the fixed 50 set just before
        // does not stay in effect.
        xAxis.resetLabelsToSkip();
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mSalesperson_chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));

        // The right axis draws no line or labels, leaving only the left axis visible.
        YAxis rightAxis = mSalesperson_chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        Legend l = mSalesperson_chart.getLegend();
        l.setEnabled(false);
    }

    private void setChartData() {

        // Builds the x labels and one LineDataSet per non-empty series; each series skips index 0
        // and places value i at x position i - 1, so the first daily or monthly value lines up
        // with the first label.
        List<LineDataSet> listData = new ArrayList<LineDataSet>();
        listData.clear();

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        // Year mode gives one label per month, from "1月" up to the current month in the current
        // year or all twelve otherwise; 13 returned values give 12 points for the 12 labels.
        if (mYear_check) {
            if (tempYear == year) {
                for (int j = 0; j < mon; j++) {
                    xVals.add((j + 1) + "月");
                }
            } else {
                for (int j = 0; j < 12; j++) {
                    xVals.add((j + 1) + "月");
                }
            }
            if (totalRZList.size() > 0) {
                for (int i = 1; i < totalRZList.size(); i++) {
                    // The Double is turned into a float through its string form; this blue series
                    // is the only one that uses yVals.
                    yVals.add(new Entry(Float.parseFloat(totalRZList.get(i).toString()), i - 1));
                }
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);
                set1.setDrawFilled(false);
                set1.setDrawCircles(true);
                set1.setDrawValues(true);
                set1.setLineWidth(2f);
                set1.setCircleSize(4f);
                set1.setCircleColor(Color.rgb(79, 175, 237));
                set1.setValueTextSize(9f);
                set1.setValueTextColor(Color.rgb(79, 175, 237));
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }
            // Second line in orange, built in the same way as the blue one from totalXFList.
            if (totalXFList.size() > 0) {
                ArrayList<Entry> yVals1 = new ArrayList<>();
                for (int i = 1; i < totalXFList.size(); i++) {
                    yVals1.add(new Entry(Float.parseFloat(totalXFList.get(i).toString()), i - 1));
                }
                LineDataSet set3 = new LineDataSet(yVals1, "");
                set3.setDrawCubic(false);
                set3.setCubicIntensity(0.2f);
                set3.setDrawFilled(false);
                set3.setFillAlpha(20);
                set3.setFillColor(Color.rgb(233, 148, 21));
                set3.setDrawCircles(true);
                set3.setLineWidth(2f);
                set3.setCircleSize(4f);
                set3.setValueTextSize(9f);
                set3.setValueTextColor(Color.rgb(233, 148, 21));
                set3.setCircleColor(Color.rgb(233, 148, 21));
                set3.setColor(Color.rgb(233, 148, 21));
                listData.add(set3);
            }
        } else if (mMon_check) {
            // Month mode gives one label per day: the first is the month as "N月" and the rest are
            // day numbers from "2". On day 5 of the current month the labels are the month, 2, 3,
            // 4 and 5.
            if (tempYear == year) {
                if (tempMon == mon) {
                    for (int j = 0; j < day; j++) {
                        if (j == 0) {
                            xVals.add(mon + "月");
                        } else {
                            xVals.add("" + (j + 1));
                        }
                    }
                } else {
                    // Any other month gets one label for each of its days, e.g. 31 labels for a
                    // 31-day month.
                    int temp = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                    for (int j = 0; j < temp; j++) {
                        if (j == 0) {
                            xVals.add(tempMon + "月");
                        } else {
                            xVals.add("" + (j + 1));
                        }
                    }
                }
            } else {
                int temp = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                for (int j = 0; j < temp; j++) {
                    if (j == 0) {
                        xVals.add(tempMon + "月");
                    } else {
                        xVals.add("" + (j + 1));
                    }
                }
            }
            if (totalRZList.size() > 0) {
                for (int i = 1; i < totalRZList.size(); i++) {
                    yVals.add(new Entry(Float.parseFloat(totalRZList.get(i).toString()), i - 1));
                }
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);
                set1.setDrawFilled(false);
                set1.setDrawCircles(true);
                set1.setDrawValues(true);
                set1.setLineWidth(2f);
                set1.setCircleSize(4f);
                set1.setValueTextSize(9f);
                set1.setValueTextColor(Color.rgb(79, 175, 237));
                set1.setCircleColor(Color.rgb(79, 175, 237));
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }
            if (totalXFList.size() > 0) {
                ArrayList<Entry> yVals1 = new ArrayList<>();
                for (int i = 1; i < totalXFList.size(); i++) {
                    yVals1.add(new Entry(Float.parseFloat(totalXFList.get(i).toString()), i - 1));
                }
                LineDataSet set3 = new LineDataSet(yVals1, "");
                set3.setDrawCubic(false);
                set3.setCubicIntensity(0.2f);
                set3.setDrawFilled(false);
                set3.setFillAlpha(20);
                set3.setFillColor(Color.rgb(233, 148, 21));
                set3.setDrawCircles(true);
                set3.setLineWidth(2f);
                set3.setCircleSize(4f);
                set3.setValueTextSize(9f);
                set3.setValueTextColor(Color.rgb(233, 148, 21));
                set3.setCircleColor(Color.rgb(233, 148, 21));
                set3.setColor(Color.rgb(233, 148, 21));
                listData.add(set3);
            }
            // Third line in red, drawn only in month mode and only when totalQFList has values.
            if (totalQFList.size() > 0) {
                ArrayList<Entry> yVals4 = new ArrayList<>();
                for (int i = 1; i < totalQFList.size(); i++) {
                    yVals4.add(new Entry(Float.parseFloat(totalQFList.get(i).toString()), i - 1));
                }
                LineDataSet set4 = new LineDataSet(yVals4, "");
                set4.setDrawCubic(false);
                set4.setCubicIntensity(0.2f);
                set4.setDrawFilled(false);
                set4.setFillAlpha(20);
                set4.setFillColor(Color.rgb(219, 76, 63));
                set4.setDrawCircles(true);
                set4.setLineWidth(2f);
                set4.setCircleSize(4f);
                set4.setValueTextSize(9f);
                set4.setValueTextColor(Color.rgb(219, 76, 63));
                set4.setCircleColor(Color.rgb(219, 76, 63));
                set4.setColor(Color.rgb(219, 76, 63));
                listData.add(set4);
            }
        }
        // When neither mode flag is set, both lists stay empty and the chart is given data with no
        // labels and no lines.
        LineData data = new LineData(xVals, listData);
        mSalesperson_chart.setData(data);
    }
}
