/*
 * Shows one product's stock and sales figures for a chosen month or year, plus a line chart of
 * per-day or per-month values. initData reads the user and organisation from the "userInfo"
 * preferences and the product and period from the launching intent. It then builds a list of time
 * periods: the first element spans the whole range, and each later element is a single day or
 * month. That list is posted with the product id through NetAsynTask, and the callback parses the
 * JSON reply into a BossOrgGoodsIncomingDetails object and four lists of doubles before signalling
 * mHandler. The handler fills the text views and calls setChartData, which reads the same lists
 * and flags, so chart labels follow the same rules as the requested periods.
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
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.ztest.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 盘存商品
 */
public class InventoryGoodsAct extends BaseAct {
    private TextView mTitleText;
    private ImageView mBackButton;
    /**
     * Created by getNetGoodsDetail and executed by initNetGoodsDetail, so the former must run
     * first.
     */
    private NetAsynTask asynTask;
    private SharedPreferences sp;
    private String userUuid;
    /**
     * 0 when the preference is absent.
     */
    private int orgId;
    /**
     * Request body; the whole map is handed to asynTask.execute.
     */
    private HashMap<String, Object> netMap;
    /**
     * Stays null until a reply with code 1 arrives; the handler checks it before touching any
     * view.
     */
    private BossOrgGoodsIncomingDetails bossOrgGoodsIncomingDetails;
    private TextView mTv_cost_price, mTv_market_price, mTv_commission_rate,
            mTv_total_purchase, mTv_total, mTv_stock, mTv_thisWeek_in,
            mTv_thisWeek_sale, mTv_thisWeek_sale_amount, mTv_to_lastMonth,
            mTv_thisMonth_profit, mTv_to_lastMonth_sale;
    private LineChart mGoods_chart;
    /**
     * Product passed by the caller under the "sub" extra. Its id goes into the request and its
     * name into the header, so it must be non-null.
     */
    private SalerSales mSub;
    private TextView mGoods_name;
    private TextView mGoods_type;
    /**
     * Element 0 covers the whole selected month or year, and each later element covers one day or
     * one month in order. The list is sent to the server as "periods".
     */
    private List<TimePeriod> mTimePeriodList = new ArrayList<>();
    /**
     * Chosen by the caller. When the year flag is set, periods and labels are per month; otherwise
     * periods are per day.
     */
    private boolean mMon_check;
    private boolean mYear_check;
    /**
     * Year and month being shown, taken from the intent extras; 0 when an extra is absent.
     */
    private int tempYear;
    private int tempMon;
    /**
     * Filled from the reply's totalSales array. As in the three lists below, index 0 is read as
     * the total for the whole period, and indices from 1 hold one value per day or month,
     * mirroring mTimePeriodList.
     */
    private List<Double> totalRZList = new ArrayList<>();
    /**
     * Filled from totalCosts; drawn only in month mode.
     */
    private List<Double> totalQFList = new ArrayList<>();
    /**
     * Filled from totalCommissions.
     */
    private List<Double> totalSVList = new ArrayList<>();
    /**
     * Filled from totalProfits; index 0 is shown as the profit figure.
     */
    private List<Double> totalXFList = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.act_inventory_goods);
        UIUtils.setWindStatusBarGone(this);
    }

    @Override
    protected void initUI() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        mTv_cost_price = (TextView) findViewById(R.id.tv_cost_price);
        mTv_market_price = (TextView) findViewById(R.id.tv_market_price);
        mTv_commission_rate = (TextView) findViewById(R.id.tv_commission_rate);
        mTv_total_purchase = (TextView) findViewById(R.id.tv_total_purchase);
        mTv_total = (TextView) findViewById(R.id.tv_total);
        mTv_stock = (TextView) findViewById(R.id.tv_stock);
        mTv_thisWeek_in = (TextView) findViewById(R.id.tv_thisWeek_in);
        mTv_thisWeek_sale = (TextView) findViewById(R.id.tv_thisWeek_sale);
        mTv_thisWeek_sale_amount = (TextView) findViewById(R.id.tv_thisWeek_sale_amount);
        mTv_to_lastMonth = (TextView) findViewById(R.id.tv_to_lastMonth);
        mTv_thisMonth_profit = (TextView) findViewById(R.id.tv_thisMonth_profit);
        mTv_to_lastMonth_sale = (TextView) findViewById(R.id.tv_to_lastMonth_sale);
        mGoods_name = (TextView) findViewById(R.id.goods_name);
        mGoods_type = (TextView) findViewById(R.id.goods_type);
        mGoods_chart = (LineChart) findViewById(R.id.goods_chart);
        mTitleText.setText(R.string.goods_name);

    }

    @Override
    protected void setListener() {
        // The activity itself receives the click; see onClick.
        mBackButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Missing keys give an empty uuid and an orgId of 0.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        Intent intent = getIntent();
        // now_1 is split on '-', so its first three parts must parse as year, month and day. These
        // set the fields that getMonDate, getYearDate and setChartData compare against.
        String[] dates = DateUtil.now_1().split("-");
        year = Integer.parseInt(dates[0]);
        mon = Integer.parseInt(dates[1]);
        day = Integer.parseInt(dates[2]);
        // These defaults are replaced at once by the intent extras below, which fall back to 0
        // rather than to the current date.
        tempYear = year;
        tempMon = mon;
        // Extras from the caller: the product, the selected year and month, and which of the two
        // views was chosen.
        mSub = (SalerSales) intent.getSerializableExtra("sub");
        tempYear = intent.getIntExtra("tempYear", 0);
        tempMon = intent.getIntExtra("tempMon", 0);
        mMon_check = intent.getBooleanExtra("mon_check", false);
        mYear_check = intent.getBooleanExtra("year_check", false);
        // Year mode asks for per-month periods. Any other case, including neither flag set, asks
        // for per-day periods of tempMon.
        if (mYear_check) {
            mTimePeriodList = getYearDate(tempYear);
        } else {
            mTimePeriodList = getMonDate(tempYear, tempMon);
        }
        Log.d("InventoryGoodsAct", "mTimePeriodList:" + mTimePeriodList);
        Log.d("InventoryGoodsAct", "mTimePeriodList.size ():" + mTimePeriodList.size());
        // The reply is handled in a callback that posts to mHandler, so setChart styles the
        // still-empty chart first and the data arrives later.
        initNetGoodsDetail();
        setChart();
    }

    /**
     * 获取指定月份每天的Timer
     */
    private List<TimePeriod> getMonDate(int tempYear, int num) {
        // Builds the periods for month num of tempYear. Element 0 spans the month, then there is
        // one element per day from 00:00:00 to 23:59:59. Dates are written without zero padding
        // and parsed by DateUtil.formatDateLong.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time1 = new TimePeriod();
        // For the current month, only days up to today are listed, and both the month total and
        // today's period end at the current time in seconds. Example: on day 15 the list has 16
        // elements: month-to-date, days 1 to 14 in full, and day 15 up to now.
        if (tempYear == year) {
            if (num == mon) {
                String string = tempYear + "-" + num + "-1 00:00:00";
                time1.setBegin(DateUtil.formatDateLong(string));
                time1.setEnd(System.currentTimeMillis() / 1000);
                list.add(time1);
                for (int i = 0; i < day; i++) {
                    TimePeriod timer = new TimePeriod();
                    String longStr = tempYear + "-" + num + "-" + (i + 1) + " 00:00:00";
                    timer.setBegin(DateUtil.formatDateLong(longStr));
                    if ((i + 1) == day) {
                        timer.setEnd(System.currentTimeMillis() / 1000);
                        list.add(timer);
                    } else {
                        String endStr = tempYear + "-" + num + "-" + (i + 1) + " 23:59:59";
                        timer.setEnd(DateUtil.formatDateLong(endStr));
                        list.add(timer);
                    }
                }
            } else {
                // Another month of the current year covers the whole month at its real length; a
                // 30-day month gives 31 elements.
                String string = tempYear + "-" + num + "-1 00:00:00";
                int i = DateUtil.getDaysByYearMonth(tempYear, num);//今年此月的天数
                String end = tempYear + "-" + num + "-" + i + " 23:59:59";
                time1.setBegin(DateUtil.formatDateLong(string));
                time1.setEnd(DateUtil.formatDateLong(end));
                list.add(time1);
                for (int j = 0; j < i; j++) {
                    TimePeriod timer = new TimePeriod();
                    String str = tempYear + "-" + num + "-" + (j + 1) + " 00:00:00";
                    String end_1 = tempYear + "-" + num + "-" + (j + 1) + " 23:59:59";
                    timer.setBegin(DateUtil.formatDateLong(str));
                    timer.setEnd(DateUtil.formatDateLong(end_1));
                    list.add(timer);
                }
            }
        } else {
            // Any other year uses the same whole-month layout; getDaysByYearMonth supplies the
            // length, so a 28-day month gives 29 elements.
            String string = tempYear + "-" + num + "-1 00:00:00";
            int i = DateUtil.getDaysByYearMonth(tempYear, num);//该年此月的天数
            String end = tempYear + "-" + num + "-" + i + " 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(string));
            time1.setEnd(DateUtil.formatDateLong(end));
            list.add(time1);
            for (int j = 0; j < i; j++) {
                TimePeriod timer = new TimePeriod();
                String str = tempYear + "-" + num + "-" + (j + 1) + " 00:00:00";
                String end_1 = tempYear + "-" + num + "-" + (j + 1) + " 23:59:59";
                timer.setBegin(DateUtil.formatDateLong(str));
                timer.setEnd(DateUtil.formatDateLong(end_1));
                list.add(timer);
            }
        }
        return list;
    }

    /**
     * 获取指定年份每个月的Timer
     */
    private List<TimePeriod> getYearDate(int num) {
        // Builds the periods for year num. Element 0 spans the year, then there is one element per
        // month from its first day at 00:00:00 to its last day at 23:59:59.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time1 = new TimePeriod();
        // For the current year, only months up to the current one are listed, and both the year
        // total and the current month end now. Example: in month 4 the list has 5 elements:
        // year-to-date, months 1 to 3 in full, and month 4 up to now.
        if (num == year) {
            String string = num + "-1-1 00:00:00";
            time1.setBegin(DateUtil.formatDateLong(string));
            time1.setEnd(System.currentTimeMillis() / 1000);
            list.add(time1);
            for (int i = 0; i < mon; i++) {
                TimePeriod timer = new TimePeriod();
                String startDate = num + "-" + (i + 1) + "-1 00:00:00";
                timer.setBegin(DateUtil.formatDateLong(startDate));
                if ((i + 1) == mon) {
                    timer.setEnd(System.currentTimeMillis() / 1000);
                } else {
                    // Month lengths come from DateUtil, so each month ends on its own last day.
                    int days = DateUtil.getDaysByYearMonth(num, (i + 1));
                    String endDate = num + "-" + (i + 1) + "-" + days + " 23:59:59";
                    timer.setEnd(DateUtil.formatDateLong(endDate));
                }
                list.add(timer);
            }
        } else {
            // A year other than the current one always yields 13 elements: the year total, then
            // all twelve months.
            String string = num + "-1-1 00:00:00";
            String end = num + "-12-31 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(string));
            time1.setEnd(DateUtil.formatDateLong(end));
            list.add(time1);
            for (int i = 0; i < 12; i++) {
                TimePeriod timer = new TimePeriod();
                String startDate = num + "-" + (i + 1) + "-1 00:00:00";
                timer.setBegin(DateUtil.formatDateLong(startDate));
                int days = DateUtil.getDaysByYearMonth(num, (i + 1));
                String endDate = num + "-" + (i + 1) + "-" + days + " 23:59:59";
                timer.setEnd(DateUtil.formatDateLong(endDate));
                list.add(timer);
            }
        }
        return list;
    }

    private void initNetGoodsDetail() {
        // A fresh map is built on each call. "periods" carries the list built in initData, so that
        // list must be ready before this runs.
        netMap = new HashMap<>();
        netMap.put("clientType", "3");
        netMap.put("userUuid", userUuid);
        netMap.put("orgId", orgId);
        netMap.put("goodsId", mSub.getId());
        netMap.put("periods", mTimePeriodList);
        // Creates asynTask; it must come before execute, which would otherwise act on null.
        getNetGoodsDetail();
        asynTask.execute(netMap);
    }

    private void getNetGoodsDetail() {
        asynTask = new NetAsynTask("bossgoodsincomings_ident",
                "https://app.example:8902/AppSvr/BossOrgGoodsIncomingDetails/",
                new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public void afterTask(String result) {
                        // Any parse failure is caught below, including a missing key, since
                        // getString, getDouble and getJSONArray throw for those. In that case the
                        // handler is never signalled and the screen keeps its empty state.
                        try {
                            JSONObject dataJson = new JSONObject(result);
                            int code = dataJson.getInt("code");
                            // Only code 1 counts as success; other codes are ignored without
                            // notice.
                            if (code == 1) {
                                // A new object replaces any earlier one, so the handler reads the
                                // latest reply.
                                bossOrgGoodsIncomingDetails = new BossOrgGoodsIncomingDetails();
                                String category = dataJson.getString("category");
                                double cost = dataJson.getDouble("cost");
                                double sale = dataJson.getDouble("sale");
                                double totalstockin = dataJson.getDouble("totalStockIn");
                                double totalsaleout = dataJson.getDouble("totalSaleOut");
                                double stocks = dataJson.getDouble("stocks");
                                double stockin = dataJson.getDouble("stockIn");
                                double saleout = dataJson.getDouble("saleOut");
                                bossOrgGoodsIncomingDetails.setCategory(category);
                                bossOrgGoodsIncomingDetails.setCost(cost);
                                bossOrgGoodsIncomingDetails.setSale(sale);
                                bossOrgGoodsIncomingDetails.setTotalStockIn(totalstockin);
                                bossOrgGoodsIncomingDetails.setTotalSaleOut(totalsaleout);
                                bossOrgGoodsIncomingDetails.setStocks(stocks);
                                bossOrgGoodsIncomingDetails.setStockIn(stockin);
                                bossOrgGoodsIncomingDetails.setSaleOut(saleout);
                                JSONArray totalSales = dataJson.getJSONArray("totalSales");
                                JSONArray totalCosts = dataJson.getJSONArray("totalCosts");
                                JSONArray totalCommissions = dataJson.getJSONArray("totalCommissions");
                                JSONArray totalProfits = dataJson.getJSONArray("totalProfits");
                                // Each list is cleared and refilled only when its array has items;
                                // an empty array leaves the previous contents in place.
                                if (totalSales != null && totalSales.length() > 0) {
                                    if (totalRZList.size() > 0) {
                                        totalRZList.clear();
                                    }
                                    for (int i = 0; i < totalSales.length(); i++) {
                                        totalRZList.add(totalSales.getDouble(i));
                                    }
                                }
                                if (totalCosts != null && totalCosts.length() > 0) {
                                    if (totalQFList.size() > 0) {
                                        totalQFList.clear();
                                    }
                                    for (int i = 0; i < totalCosts.length(); i++) {
                                        totalQFList.add(totalCosts.getDouble(i));
                                    }
                                }
                                if (totalCommissions != null && totalCommissions.length() > 0) {
                                    if (totalSVList.size() > 0) {
                                        totalSVList.clear();
                                    }
                                    for (int i = 0; i < totalCommissions.length(); i++) {
                                        totalSVList.add(totalCommissions.getDouble(i));
                                    }
                                }
                                if (totalProfits != null && totalProfits.length() > 0) {
                                    if (totalXFList.size() > 0) {
                                        totalXFList.clear();
                                    }
                                    for (int i = 0; i < totalProfits.length(); i++) {
                                        totalXFList.add(totalProfits.getDouble(i));
                                    }
                                }
                                // Hands off to mHandler, so view updates run on the thread that
                                // created the handler, the activity's main thread.
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper. The
     * message contents are ignored, and any message refreshes the whole screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Index 0 is the whole-period total, matching element 0 of mTimePeriodList; the list
            // must hold at least one value at this point.
            Log.d("InventoryGoodsAct", "totalRZList.get ( 1 ):" + totalRZList.get(0));
            if (bossOrgGoodsIncomingDetails != null) {
                mGoods_name.setText(mSub.getName());
                mGoods_type.setText(bossOrgGoodsIncomingDetails.getCategory());
                // Cost goes through Utils.forMatNumber, while the other figures use Java's default
                // double-to-string form, for example 12.0.
                mTv_cost_price.setText(Utils.forMatNumber(bossOrgGoodsIncomingDetails.getCost()));
                mTv_market_price.setText(bossOrgGoodsIncomingDetails.getSale() + "");
                // The commission rate is always shown as a fixed 0.
                mTv_commission_rate.setText(0 + "");
                mTv_total_purchase.setText(bossOrgGoodsIncomingDetails.getTotalStockIn() + "");
                mTv_total.setText(bossOrgGoodsIncomingDetails.getTotalSaleOut() + "");
                mTv_thisWeek_in.setText(bossOrgGoodsIncomingDetails.getStockIn() + "");
                mTv_thisWeek_sale.setText(bossOrgGoodsIncomingDetails.getSaleOut() + "");
                mTv_stock.setText(bossOrgGoodsIncomingDetails.getStocks() + "");
                // Whole-period totals: sales from totalRZList and profit from totalXFList, both at
                // index 0.
                mTv_thisWeek_sale_amount.setText(totalRZList.get(0) + "");
                mTv_thisMonth_profit.setText(Utils.forMatNumber(totalXFList.get(0)));
                // The chart data is rebuilt from the lists and then drawn with a 1500 ms
                // left-to-right animation; invalidate forces the redraw.
                setChartData();
                mGoods_chart.animateX(1500);
                mGoods_chart.invalidate();
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The back button closes the screen; other views fall through.
            case R.id.backButton:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Today's date, filled by initData and -1 until then. getMonDate, getYearDate and setChartData
     * compare the selected period with these to decide whether it is still in progress.
     */
    private int year = -1;
    private int mon = -1;
    private int day = -1;

    private void setChart() {
        // Applies fixed styling once; data is attached later by setChartData.
        mGoods_chart.setDescription("");
        mGoods_chart.setDrawGridBackground(false);
        mGoods_chart.setNoDataText("没有数据");
        mGoods_chart.setDrawBorders(false);
        mGoods_chart.setAlpha(.8f);
        mGoods_chart.setHighlightEnabled(false);
        // enable dragging
        mGoods_chart.setDragEnabled(true);
        mGoods_chart.setScaleEnabled(true);
        mGoods_chart.setPinchZoom(false);
        mGoods_chart.setBackgroundColor(Color.TRANSPARENT);
        // Marker view for touched values, using the custom_marker_view layout.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mGoods_chart.setMarkerView(mv);
        //获取此图表的x轴
        XAxis xAxis = mGoods_chart.getXAxis();
        // X labels sit at the bottom without grid lines; setAvoidFirstLastClipping keeps the first
        // and last labels inside the chart.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setLabelsToSkip(50);
        xAxis.resetLabelsToSkip();
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        xAxis.setAvoidFirstLastClipping(true);
        YAxis leftAxis = mGoods_chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        // The right axis is hidden entirely, so only the left axis shows values.
        YAxis rightAxis = mGoods_chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The legend is off, since every data set is created with an empty label.
        Legend l = mGoods_chart.getLegend();
        l.setEnabled(false);
    }

    private void setChartData() {
        List<LineDataSet> listData = new ArrayList<>();
        listData.clear();
        // xVals holds one label per x index; the entries added below use the same indices.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Year mode gives one label per month: up to the current month in the current year, or all
        // twelve otherwise, matching the months getYearDate requested.
        if (mYear_check) {
            if (tempYear == year) {
                for (int i = 0; i < mon; i++) {
                    xVals.add((i + 1) + "月");
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    xVals.add((i + 1) + "月");
                }
            }
            // 下标0为整个时段的合计，逐项数据从下标1开始
            if (totalRZList.size() > 0) {
                // Entry i-1 takes list element i, so the total at index 0 is skipped and the value
                // for month k lands on label k-1. Example: [total, 5.0, 7.5] gives entries (0,
                // 5.0) and (1, 7.5). The double becomes a float by parsing its string form.
                for (int i = 1; i < totalRZList.size(); i++) {
                    yVals.add(new Entry(Float.parseFloat(totalRZList.get(i) + ""), (i - 1)));
                }
                // Blue line for sales, with values printed at each point.
                LineDataSet set1 = new LineDataSet(yVals, "");
                Log.d("InventoryGoodsAct", "yVals.size ():" + yVals.size());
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
            // Orange line for profit, built the same way from totalXFList.
            if (totalXFList.size() > 0) {
                ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                for (int i = 1; i < totalXFList.size(); i++) {
                    yVals2.add(new Entry(Float.parseFloat(totalXFList.get(i) + ""), i - 1));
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
                set2.setValueTextSize(9f);
                set2.setValueTextColor(Color.rgb(233, 148, 21));
                set2.setCircleColor(Color.rgb(233, 148, 21));
                set2.setColor(Color.rgb(233, 148, 21));
                listData.add(set2);
            }
        } else if (mMon_check) {
            if (tempYear == year) {
                if (tempMon == mon) {
                    for (int i = 0; i < day; i++) {
                        if (i == 0) {
                            xVals.add(mon + "月");
                        } else {
                            xVals.add("" + (i + 1));
                        }
                    }
                } else {
                    // Another month of the current year uses the full month length.
                    int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                    for (int i = 0; i < days; i++) {
                        if (i == 0) {
                            xVals.add(tempMon + "月");
                        } else {
                            xVals.add("" + (i + 1));
                        }
                    }
                }
            } else {
                int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                for (int i = 0; i < days; i++) {
                    if (i == 0) {
                        xVals.add(tempMon + "月");
                    } else {
                        xVals.add("" + (i + 1));
                    }
                }
            }
            // Same index shift as the year branch: the value for day k sits on label k-1.
            if (totalRZList.size() > 0) {
                for (int i = 1; i < totalRZList.size(); i++) {
                    yVals.add(new Entry(Float.parseFloat(totalRZList.get(i) + ""), i - 1));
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
                ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                for (int i = 1; i < totalXFList.size(); i++) {
                    yVals2.add(new Entry(Float.parseFloat(totalXFList.get(i) + ""), i - 1));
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
                set2.setValueTextSize(9f);
                set2.setValueTextColor(Color.rgb(233, 148, 21));
                set2.setCircleColor(Color.rgb(233, 148, 21));
                set2.setColor(Color.rgb(233, 148, 21));
                listData.add(set2);
            }
            // Month mode also draws a red line from totalQFList, filled from totalCosts, giving
            // three lines instead of two.
            if (totalQFList.size() > 0) {
                ArrayList<Entry> yVals3 = new ArrayList<Entry>();
                for (int i = 1; i < totalQFList.size(); i++) {
                    yVals3.add(new Entry(Float.parseFloat(totalQFList.get(i) + ""), i - 1));
                }
                LineDataSet set3 = new LineDataSet(yVals3, "");
                set3.setDrawCubic(false);
                set3.setCubicIntensity(0.2f);
                set3.setDrawFilled(false);
                set3.setFillAlpha(20);
                set3.setFillColor(Color.rgb(219, 76, 63));
                set3.setDrawCircles(true);
                set3.setLineWidth(2f);
                set3.setCircleSize(4f);
                set3.setValueTextSize(9f);
                set3.setValueTextColor(Color.rgb(219, 76, 63));
                set3.setCircleColor(Color.rgb(219, 76, 63));
                set3.setColor(Color.rgb(219, 76, 63));
                listData.add(set3);
            }
        }
        // LineData pairs the labels with the data sets by x index. When neither flag is set, no
        // branch above runs, and the chart gets empty labels and no data sets.
        LineData data = new LineData(xVals, listData);
        // add data
        mGoods_chart.setData(data);
    }

}
