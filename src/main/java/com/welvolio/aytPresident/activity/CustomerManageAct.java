/*
 * Shows an organization's sign-up and consultation counts for a chosen year or month, as two
 * totals, a conversion percentage and a two-line chart. init reads today's date and the stored
 * user identity, and initUI binds the views, styles the chart and starts the first request for the
 * current year. Each period change runs the same chain: it rewrites "periods" in signMap and
 * contsMap, runs the sign-up request, and that request's callback starts the consultation request.
 * The consultation callback posts message 1 so the handler redraws from signList and contsList.
 * tempYear and tempMon hold the period being browsed, while year, mon and day stay fixed at today.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * 模块:客户管理
 */

public class CustomerManageAct extends BaseAct {
    //title
    private TextView titleText;
    private ImageView backButton;
    /**
     * Picks which count the screen is labelled with: customer_bmrb sets the enroll_number label
     * and customer_zyrb the consultation_number label. Both options refetch the same two series.
     */
    private RadioGroup customer_radio;
    private RadioButton customer_zyrb, customer_bmrb;
    /**
     * Switches between year mode (one point per month) and month mode (one point per day).
     * setChartData, the arrow handlers and the detail click all branch on which of these buttons
     * is checked.
     */
    private RadioGroup date_select_radio;
    //日期选择区
    private RadioButton date_select_year_rb, date_select_mon_rb;
    /**
     * Arrows that step tempYear or tempMon back or forward and refetch. Their limits are checked
     * in onClick.
     */
    private ImageView date_select_left, date_select_right;
    private TextView date_show_tv;
    //用户
    private TextView customer_identTv, customer_numTv;
    private RelativeLayout customer_numRl;
    //chart
    private LineChart customer_chart;
    //滑动主体
    private ScrollView sv_bodyMain;
    //报名数,咨询数,转化率
    private TextView customer_ZHL, customer_enroll, customer_consultation;
    private LinearLayout customer_enroll_linear, customer_consultation_linear;
    //提示版本信息
    private RelativeLayout rl_prompt;
    private Button bt_prompt_exit, bt_prompt_back, bt_prompt_kt;
    /**
     * Holds whichever request was built last. initSignUpTask and initContsultTask each replace it,
     * and every call site builds a new task right before calling execute.
     */
    private NetAsynTask asynTask;
    private SharedPreferences userSp;
    /**
     * Falls back to an empty uuid and org 0 when the "userInfo" preferences have no stored values.
     */
    private String userUuid = "";
    private int orgId = 0;
    /**
     * Format string from R.string.operation_date with two placeholders, the start and end of the
     * shown range, for example "Y.1" and "Y.5".
     */
    private String textString;
    /**
     * Request parameters for the two endpoints. Only the "periods" entry changes after initUI;
     * every period change overwrites it in both maps before the sign-up request runs.
     */
    private Map<String, Object> signMap = new HashMap<String, Object>();
    private Map<String, Object> contsMap = new HashMap<String, Object>();
    /**
     * Counts parsed from the responses. The code treats element 0 as the total for the whole range
     * and elements 1..n as one value per month or day, matching the order that getYearDate and
     * getMonDate build.
     */
    private List<Integer> signList = new ArrayList<Integer>();
    private List<Integer> contsList = new ArrayList<Integer>();
    //handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When both lists are empty nothing is redrawn, so the previous totals and
                    // chart stay on screen.
                    if (signList.size() > 0 || contsList.size() > 0) {
                        if (signList.size() > 0)
                            customer_enroll.setText(signList.get(0) + "");
                        if (contsList.size() > 0)
                            customer_consultation.setText(contsList.get(0) + "");
                        // The percentage is shown only when both lists have data. Otherwise it
                        // reads "0%", even if one total is set.
                        if (signList.size() > 0 && contsList.size() > 0) {
                            // Guards against dividing by a zero consultation total.
                            if (contsList.get(0) > 0) {
                                // Float division, then truncated to a whole percent: 3 sign-ups
                                // over 12 consults gives 0.25, shown as 25%. 2 over 3 gives
                                // 0.666…, shown as 66%, not 67%.
                                float Zhl = (float) signList.get(0) / (float) contsList.get(0);
                                int zhl = (int) (Zhl * 100);
                                customer_ZHL.setText(zhl + "%");
                            } else {
                                customer_ZHL.setText("0%");
                            }
                        } else {
                            customer_ZHL.setText("0%");
                        }
                        // New data is set first so that the X animation and the invalidate redraw
                        // the new lines and not the old ones.
                        setChartData();

                        customer_chart.animateX(1500);
                        customer_chart.invalidate();
                    }
                    break;
                // Sent by either callback when the server returns code 8. It reveals the prompt
                // panel, whose buttons are handled in onClick.
                case 3:
                    rl_prompt.setVisibility(View.VISIBLE);
                    break;
            }
            dismissDialog();
        }
    };

    /**
     * Today's date, filled once by initDate and never changed afterwards. The -1 values only
     * remain before init runs.
     */
    private int year = -1, mon = -1, day = -1;
    /**
     * The year and month being browsed. They start at today and are reset to today whenever either
     * radio group changes.
     */
    private int tempYear = -1, tempMon = -1;

    @Override
    protected void init() {
        // Runs initDate before reading preferences. initUI later uses year and mon to build the
        // first label and the periods list.
        setContentView(R.layout.customer_manage);
        UIUtils.setWindStatusBarGone(this);

        initDate();
        userSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = userSp.getString("userUuid", "");
        orgId = userSp.getInt("orgId", 0);
    }

    private void initDate() {
        // The string from DateUtil.now_1 is split on "-", and its first three parts are parsed as
        // year, month and day. A non-numeric part would make parseInt throw.
        String[] date = DateUtil.now_1().split("-");
        year = Integer.parseInt(date[0]);
        mon = Integer.parseInt(date[1]);
        day = Integer.parseInt(date[2]);

        // Browsing starts at the current year and month.
        tempYear = year;
        tempMon = mon;
    }

    @Override
    protected void initUI() {
        titleText = (TextView) findViewById(R.id.titleText);
        backButton = (ImageView) findViewById(R.id.backButton);
        customer_radio = (RadioGroup) findViewById(R.id.customer_radio);
        customer_zyrb = (RadioButton) findViewById(R.id.customer_zyrb);
        customer_bmrb = (RadioButton) findViewById(R.id.customer_bmrb);
        date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
        date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
        date_select_mon_rb = (RadioButton) findViewById(R.id.date_select_mon_rb);
        date_select_left = (ImageView) findViewById(R.id.date_select_left);
        date_select_right = (ImageView) findViewById(R.id.date_select_right);
        date_show_tv = (TextView) findViewById(R.id.date_show_tv);
        customer_identTv = (TextView) findViewById(R.id.customer_identTv);
        customer_numTv = (TextView) findViewById(R.id.customer_numTv);
        customer_numRl = (RelativeLayout) findViewById(R.id.customer_numRl);
        customer_chart = (LineChart) findViewById(R.id.customer_chart);

        sv_bodyMain = (ScrollView) findViewById(R.id.sv_bodyMain);

        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
        bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
        bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
        customer_enroll_linear = (LinearLayout) findViewById(R.id.customer_enroll_linear);
        customer_enroll = (TextView) findViewById(R.id.customer_enroll);
        customer_consultation_linear = (LinearLayout) findViewById(R.id.customer_consultation_linear);
        customer_consultation = (TextView) findViewById(R.id.customer_consultation);
        customer_ZHL = (TextView) findViewById(R.id.customer_ZHL);

        // The first label covers January through the current month. With mon = 5 it reads from
        // "year.1" to "year.5", matching the year-mode default of the date radio.
        titleText.setText(R.string.mainList_text4);
        textString = UIUtils.getString(R.string.operation_date);
        String showText = String.format(textString, year + ".1", year + "." + mon);
        date_show_tv.setText(showText);
        customer_identTv.setText(R.string.enroll_number);

        // Chart styling is applied once here. The data is set later by setChartData each time a
        // response arrives.
        setChart();

        signMap.put("clientType", "3");//固定值：3
        signMap.put("userUuid", userUuid);
        signMap.put("orgId", orgId + "");
        // Current-year periods: the whole range first, then one entry per month up to mon.
        signMap.put("periods", getYearDate(year));
        // Only the sign-up request starts here. contsMap is filled after it and is read only when
        // the sign-up callback starts the consultation request.
        initSignUpTask();
        asynTask.execute(signMap);

        contsMap.put("clientType", "3");
        contsMap.put("userUuid", userUuid);
        contsMap.put("orgId", orgId + "");
        contsMap.put("periods", getYearDate(year));
    }

    /**
     * Fixed styling for the line chart: transparent background, no grid lines, no legend, and a
     * visible bottom X axis and left Y axis. The right axis is hidden. A MyMarkerView is attached
     * as the marker.
     */
    private void setChart() {
        customer_chart.setDescription("");
        customer_chart.setDrawGridBackground(false);
        customer_chart.setDrawBorders(false);
        customer_chart.setAlpha(0.8f);
        customer_chart.setHighlightEnabled(false);
        customer_chart.setDragEnabled(true);
        customer_chart.setScaleEnabled(true);
        customer_chart.setPinchZoom(false);
        customer_chart.setBackgroundColor(Color.TRANSPARENT);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        customer_chart.setMarkerView(mv);

        XAxis xAxis = customer_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setLabelsToSkip(0);
        xAxis.resetLabelsToSkip();
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        xAxis.setAvoidFirstLastClipping(false);
        YAxis leftAxis = customer_chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        YAxis rightAxis = customer_chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        Legend l = customer_chart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Rebuilds the chart data from the current lists. X labels come from the date mode and the
     * browsed period. Each series skips element 0, the total, and plots element i at x index i-1.
     * Sign-ups are drawn in blue and consultations in orange, each only when its list is
     * non-empty.
     */
    private void setChartData() {
        List<LineDataSet> listData = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        listData.clear();
        xVals.clear();
        yVals.clear();

        if (date_select_year_rb.isChecked()) {
            // In the current year only months up to today get labels. With mon = 3 the labels are
            // "1月", "2月" and "3月", which matches the three monthly periods that getYearDate builds
            // for that year.
            if (tempYear == year) {
                for (int i = 0; i < mon; i++) {
                    xVals.add((i + 1) + "月");
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    xVals.add((i + 1) + "月");
                }
            }

            if (signList.size() > 0) {
                for (int i = 1; i < signList.size(); i++) {
                    // Entry takes the value and the x index. Element 1, January's count, lands on
                    // label 0.
                    yVals.add(new Entry(signList.get(i), i - 1));
                }
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);//立方
                set1.setDrawFilled(false);//阴影
                set1.setDrawCircles(true);//点
                set1.setDrawValues(true);//显示数值
                set1.setLineWidth(2f);
                set1.setCircleSize(3f);
                set1.setValueTextSize(9f);
                set1.setCircleColor(Color.rgb(79, 175, 237));
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }

            if (contsList.size() > 0) {
                ArrayList<Entry> yVals2 = new ArrayList<>();
                for (int i = 1; i < contsList.size(); i++) {
                    yVals2.add(new Entry(contsList.get(i), i - 1));
                }

                LineDataSet set2 = new LineDataSet(yVals2, "");
                set2.setDrawCubic(false);
                set2.setDrawFilled(false);
                set2.setDrawCircles(true);
                set2.setDrawValues(true);
                set2.setLineWidth(2f);
                set2.setCircleSize(3f);
                set2.setValueTextSize(9f);
                set2.setCircleColor(Color.rgb(223, 148, 21));
                set2.setColor(Color.rgb(223, 148, 21));
                listData.add(set2);
            }
        } else if (date_select_mon_rb.isChecked()) {
            // Month mode labels show the month name on the first tick and plain day numbers after
            // it. For the current month they stop at today: day = 10 gives "M月", "2" … "10".
            if (tempYear == year) {
                if (tempMon == mon) {
                    for (int i = 0; i < day; i++) {
                        if (i == 0)
                            xVals.add(mon + "月");
                        else
                            xVals.add((i + 1) + "");
                    }
                } else {
                    // Any month other than the current one gets a label for every day, so a 30-day
                    // month gives 30 labels.
                    int count = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                    for (int i = 0; i < count; i++) {
                        if (i == 0)
                            xVals.add(tempMon + "月");
                        else
                            xVals.add((i + 1) + "");
                    }
                }
            } else {
                int count = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                for (int i = 0; i < count; i++) {
                    if (i == 0)
                        xVals.add(tempMon + "月");
                    else
                        xVals.add((i + 1) + "");
                }
            }

            // The series are built the same way as in year mode, with element i of each list
            // placed at x index i-1.
            if (signList.size() > 0) {
                for (int i = 1; i < signList.size(); i++) {
                    yVals.add(new Entry(signList.get(i), i - 1));
                }
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);//立方
                set1.setDrawFilled(false);//阴影
                set1.setDrawCircles(true);//点
                set1.setDrawValues(true);//显示数值
                set1.setLineWidth(2f);
                set1.setCircleSize(3f);
                set1.setValueTextSize(9f);
                set1.setCircleColor(Color.rgb(79, 175, 237));
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }

            if (contsList.size() > 0) {
                ArrayList<Entry> yVals2 = new ArrayList<>();
                for (int i = 1; i < contsList.size(); i++) {
                    yVals2.add(new Entry(contsList.get(i), i - 1));
                }

                LineDataSet set2 = new LineDataSet(yVals2, "");
                set2.setDrawCubic(false);
                set2.setDrawFilled(false);
                set2.setDrawCircles(true);
                set2.setDrawValues(true);
                set2.setLineWidth(2f);
                set2.setCircleSize(3f);
                set2.setValueTextSize(9f);
                set2.setCircleColor(Color.rgb(223, 148, 21));
                set2.setColor(Color.rgb(223, 148, 21));
                listData.add(set2);
            }
        }

        // One or two datasets share the same X labels. If a list has more per-period values than
        // there are labels, its extra points fall beyond the last label.
        LineData data = new LineData(xVals, listData);
        customer_chart.setData(data);
    }

    /**
     * Builds the periods list for a year. Entry 0 spans the whole range and is followed by one
     * entry per month. The parameter shadows the field, so this.year is today's year. For that
     * year the range runs from January 1 to now, and the current month also ends at now. Ends
     * taken from System.currentTimeMillis() are divided by 1000, so they are in seconds.
     */
    private List<TimePeriod> getYearDate(int year) {
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time1 = new TimePeriod();
        if (year == this.year) {
            String timeStr = year + "-1-1 00:00:00";
            time1.setBegin(DateUtil.formatDateLong(timeStr));
            time1.setEnd(System.currentTimeMillis() / 1000);
            list.add(time1);

            // With mon = 3 this adds January, February and March after the whole-range entry, four
            // periods in total. March's end is the current time.
            for (int i = 0; i < mon; i++) {
                TimePeriod tempTime = new TimePeriod();
                String beginStr = year + "-" + (i + 1) + "-1 00:00:00";
                tempTime.setBegin(DateUtil.formatDateLong(beginStr));
                if ((i + 1) == mon) {
                    tempTime.setEnd(System.currentTimeMillis() / 1000);
                } else {
                    // Month end days come from getDaysByYearMonth, so February's end follows that
                    // method's day count for the given year.
                    int days = DateUtil.getDaysByYearMonth(year, (i + 1));
                    String endStr = year + "-" + (i + 1) + "-" + days + " 23:59:59";
                    tempTime.setEnd(DateUtil.formatDateLong(endStr));
                }
                list.add(tempTime);
            }
        } else {
            // A past year always yields 13 periods: January 1 00:00:00 to December 31 23:59:59,
            // then the twelve full months.
            String begin = year + "-1-1 00:00:00";
            String end = year + "-12-31 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(begin));
            time1.setEnd(DateUtil.formatDateLong(end));
            list.add(time1);

            for (int i = 0; i < 12; i++) {
                TimePeriod tempTime = new TimePeriod();
                String tempBegin = year + "-" + (i + 1) + "-1 00:00:00";
                tempTime.setBegin(DateUtil.formatDateLong(tempBegin));
                int days = DateUtil.getDaysByYearMonth(year, (i + 1));
                String tempEnd = year + "-" + (i + 1) + "-" + days + " 23:59:59";
                tempTime.setEnd(DateUtil.formatDateLong(tempEnd));
                list.add(tempTime);
            }
        }
        return list;
    }

    /**
     * Builds the periods list for a month in the same shape as getYearDate. Entry 0 covers the
     * whole month, or the first of the month to now for the current month, and is followed by one
     * entry per day. For the current month with day = 10 that makes 11 periods, the last ending at
     * the current time.
     */
    private List<TimePeriod> getMonDate(int year, int mon) {
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time1 = new TimePeriod();
        if (year == this.year) {
            if (mon == this.mon) {
                String begin = year + "-" + mon + "-1 00:00:00";
                time1.setBegin(DateUtil.formatDateLong(begin));
                time1.setEnd(System.currentTimeMillis() / 1000);
                list.add(time1);

                for (int i = 0; i < day; i++) {
                    TimePeriod dayTime = new TimePeriod();
                    String dayBegin = year + "-" + mon + "-" + (i + 1) + " 00:00:00";
                    dayTime.setBegin(DateUtil.formatDateLong(dayBegin));
                    if ((i + 1) == day) {
                        dayTime.setEnd(System.currentTimeMillis() / 1000);
                        list.add(dayTime);
                    } else {
                        String dayEnd = year + "-" + mon + "-" + (i + 1) + " 23:59:59";
                        dayTime.setEnd(DateUtil.formatDateLong(dayEnd));
                        list.add(dayTime);
                    }
                }
            } else {
                String begin = year + "-" + mon + "-1 00:00:00";
                // This local day shadows the field and holds the month's length. It sets both the
                // end of the range and the number of daily entries.
                int day = DateUtil.getDaysByYearMonth(year, mon);
                String end = year + "-" + mon + "-" + day + " 23:59:59";
                time1.setBegin(DateUtil.formatDateLong(begin));
                time1.setEnd(DateUtil.formatDateLong(end));
                list.add(time1);

                for (int i = 0; i < day; i++) {
                    TimePeriod dayTime = new TimePeriod();
                    String dayBegin = year + "-" + mon + "-" + (i + 1) + " 00:00:00";
                    String dayEnd = year + "-" + mon + "-" + (i + 1) + " 23:59:59";
                    dayTime.setBegin(DateUtil.formatDateLong(dayBegin));
                    dayTime.setEnd(DateUtil.formatDateLong(dayEnd));
                    list.add(dayTime);
                }
            }
        } else {
            // A month in a past year is built exactly like a past month of the current year: full
            // days from 00:00:00 to 23:59:59.
            String begin = year + "-" + mon + "-1 00:00:00";
            int day = DateUtil.getDaysByYearMonth(year, mon);
            String end = year + "-" + mon + "-" + day + " 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(begin));
            time1.setEnd(DateUtil.formatDateLong(end));
            list.add(time1);

            for (int i = 0; i < day; i++) {
                TimePeriod dayTime = new TimePeriod();
                String dayBegin = year + "-" + mon + "-" + (i + 1) + " 00:00:00";
                String dayEnd = year + "-" + mon + "-" + (i + 1) + " 23:59:59";
                dayTime.setBegin(DateUtil.formatDateLong(dayBegin));
                dayTime.setEnd(DateUtil.formatDateLong(dayEnd));
                list.add(dayTime);
            }
        }

        return list;
    }

    /**
     * First step of every refresh. beforeTask opens the progress dialog. On code 1 the response
     * replaces signList and the consultation request starts without dismissing the dialog. Code 8
     * goes to the handler's prompt case. A blank result, any other code or a parse failure
     * dismisses the dialog and ends the chain there.
     */
    private void initSignUpTask() {
        asynTask = new NetAsynTask("bossorg_signupnumber_ident", "https://api.example:8902/AppSvr/BossOrgTotalSignUps/", new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(CustomerManageAct.this);
                            dismissDialog();
                        } else {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                if (code == 1) {
                                    JSONArray totalConsults = dataJson.getJSONArray("totalSignUps");
                                    // If the sign-up array is empty, signList keeps its previous
                                    // values; the consult request is still started.
                                    if (totalConsults != null && totalConsults.length() > 0) {
                                        if (signList.size() > 0)
                                            signList.clear();
                                        for (int i = 0; i < totalConsults.length(); i++) {
                                            // The cast needs each array element to come back as an
                                            // Integer. Any other element type throws, and the
                                            // catch below only logs and dismisses the dialog,
                                            // leaving signList partly rebuilt.
                                            int number = (int) totalConsults.get(i);
                                            signList.add(number);
                                        }
                                    }
                                    // Replaces asynTask with the consultation task before
                                    // executing it with contsMap, which already holds the same
                                    // periods as signMap.
                                    initContsultTask();
                                    asynTask.execute(contsMap);
                                } else if (code == 8) {
                                    handler.sendEmptyMessage(3);
                                } else {
                                    Utils.toast(CustomerManageAct.this, code);
                                    dismissDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissDialog();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Second step of the refresh chain, with the same shape as initSignUpTask. On code 1 it
     * replaces contsList from "totalConsults" when that array is non-empty, then posts message 1
     * so the handler redraws with both lists. Errors end with a toast or log and a dismissed
     * dialog.
     */
    private void initContsultTask() {
        asynTask = new NetAsynTask("bossorg_contsultnumber_ident", "https://api.example:8902/AppSvr/BossOrgTotalConsults/", new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(CustomerManageAct.this);
                            dismissDialog();
                        } else {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                if (code == 1) {
                                    JSONArray totalConsults = dataJson.getJSONArray("totalConsults");
                                    // An empty array keeps the previous contsList values, so stale
                                    // counts can be drawn next to fresh sign-up counts.
                                    if (totalConsults != null && totalConsults.length() > 0) {
                                        if (contsList.size() > 0)
                                            contsList.clear();
                                        for (int i = 0; i < totalConsults.length(); i++) {
                                            int number = (int) totalConsults.get(i);
                                            contsList.add(number);
                                        }
                                    }
                                    // The dialog opened by both tasks is dismissed by the handler
                                    // after the redraw.
                                    handler.sendEmptyMessage(1);
                                } else if (code == 8) {
                                    handler.sendEmptyMessage(3);
                                } else {
                                    Utils.toast(CustomerManageAct.this, code);
                                    dismissDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissDialog();
                            }
                        }
                    }
                }
        );
    }

    /**
     * The activity handles every button and layout click in onClick. The two radio groups get
     * their own listeners because each change resets the period and refetches.
     */
    @Override
    protected void setListener() {
        CustomerDateSelectListener dateSelectListener = new CustomerDateSelectListener();
        CustomerSelectListener selectListener = new CustomerSelectListener();

        backButton.setOnClickListener(this);
        customer_radio.setOnCheckedChangeListener(selectListener);
        date_select_radio.setOnCheckedChangeListener(dateSelectListener);
        date_select_left.setOnClickListener(this);
        date_select_right.setOnClickListener(this);
        customer_numRl.setOnClickListener(this);

        bt_prompt_exit.setOnClickListener(this);
        bt_prompt_kt.setOnClickListener(this);
        bt_prompt_back.setOnClickListener(this);
        customer_enroll_linear.setOnClickListener(this);
        customer_consultation_linear.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Passes each click to the VdsAgent instrumentation first, then dispatches on the view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Hides the prompt panel and shows the main scroll view.
            case R.id.bt_prompt_exit:
                rl_prompt.setVisibility(View.GONE);
                sv_bodyMain.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_prompt_kt:
                // Opens ExpireTimeAct with a newly constructed BossInfo carrying no fields set
                // here.
                BossInfo bossInfo = new BossInfo();
                Intent intent = new Intent(CustomerManageAct.this, ExpireTimeAct.class);
                intent.putExtra("bossInfo", bossInfo);
                startActivity(intent);
                break;
            case R.id.bt_prompt_back:
                finish();
                break;
            case R.id.backButton:
                finish();
                break;
            // Both summary blocks open the same detail screen. Only the "customer_ident" extra
            // differs.
            case R.id.customer_enroll_linear:
                Intent intent1 = new Intent(CustomerManageAct.this, CustomerManageDetailAct.class);
                intent1.putExtra("customer_ident", "sign_up");
                startActivity(intent1);
                break;
            case R.id.customer_consultation_linear:
                Intent intent2 = new Intent(CustomerManageAct.this, CustomerManageDetailAct.class);
                intent2.putExtra("customer_ident", "contsultation");
                startActivity(intent2);
                break;
            // The extra follows the checked count radio. If neither is checked, the detail screen
            // starts without the extra.
            case R.id.customer_numRl:
                Intent intent3 = new Intent(CustomerManageAct.this, CustomerManageDetailAct.class);
                if (customer_bmrb.isChecked()) {
                    intent3.putExtra("customer_ident", "sign_up");
                } else if (customer_zyrb.isChecked()) {
                    intent3.putExtra("customer_ident", "contsultation");
                }
                startActivity(intent3);
                break;
            // Left arrow. In year mode it steps back one year until the lower-bound check fails,
            // and then only shows the not_data toast.
            case R.id.date_select_left:
                if (date_select_year_rb.isChecked()) {
                    if (tempYear > 2012) {
                        tempYear--;
                        date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
                        signMap.put("periods", getYearDate(tempYear));
                        contsMap.put("periods", getYearDate(tempYear));

                        initSignUpTask();
                        asynTask.execute(signMap);
                    } else {
                        Utils.toast(this, getResources().getString(R.string.not_data));
                    }
                }
                // The two checks are independent ifs, but only one button of the group can be
                // checked, so at most one branch runs per click.
                if (date_select_mon_rb.isChecked()) {
                    if (tempMon > 1) {
                        tempMon--;
                        int day = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        // Only the current year uses the format string with month.day bounds.
                        // Other years use a plain "Y.M.1 - Y.M.D" label.
                        if (tempYear == year)
                            date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day));
                        else
                            date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + day);
                        signMap.put("periods", getMonDate(tempYear, tempMon));
                        contsMap.put("periods", getMonDate(tempYear, tempMon));

                        initSignUpTask();
                        asynTask.execute(signMap);
                    } else if (tempMon == 1) {
                        if (tempYear > 2012) {
                            tempYear--;
                            tempMon = 12;
                            int day = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + day);
                            signMap.put("periods", getMonDate(tempYear, tempMon));
                            contsMap.put("periods", getMonDate(tempYear, tempMon));

                            initSignUpTask();
                            asynTask.execute(signMap);
                        } else {
                            Utils.toast(this, getResources().getString(R.string.not_data));
                        }
                    }
                }
                break;
            // Right arrow. In year mode it stops at the current year, whose label ends at the
            // current month and not at December.
            case R.id.date_select_right:
                if (date_select_year_rb.isChecked()) {
                    if (tempYear < year) {
                        tempYear++;
                        if (tempYear == year)
                            date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + "." + mon));
                        else
                            date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
                        signMap.put("periods", getYearDate(tempYear));
                        contsMap.put("periods", getYearDate(tempYear));

                        initSignUpTask();
                        asynTask.execute(signMap);
                    } else {
                        Utils.toast(this, getResources().getString(R.string.not_data));
                    }
                }
                if (date_select_mon_rb.isChecked()) {
                    // The current month is the forward limit. Clicking there only re-shows today's
                    // range and a not_data toast, with no request.
                    if (tempYear == year) {
                        if (tempMon == mon) {
                            date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
                            Utils.toast(this, getResources().getString(R.string.not_data));
                        } else if (tempMon < mon) {
                            tempMon++;
                            int day1 = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            // When the step reaches the current month the label ends at today's
                            // day. Any other month uses its full length from day1.
                            if (tempMon == mon)
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day));
                            else
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day1));
                            signMap.put("periods", getMonDate(tempYear, tempMon));
                            contsMap.put("periods", getMonDate(tempYear, tempMon));

                            initSignUpTask();
                            asynTask.execute(signMap);
                        }
                    } else {
                        // In a past year, stepping forward from December wraps to January of the
                        // next year. The label is month-only when that lands in the current year.
                        if (tempMon == 12) {
                            tempYear++;
                            tempMon = 1;
                            int day = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            if (tempYear == year) {
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day));
                            } else {
                                date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + day));
                            }
                            signMap.put("periods", getMonDate(tempYear, tempMon));
                            contsMap.put("periods", getMonDate(tempYear, tempMon));

                            initSignUpTask();
                            asynTask.execute(signMap);
                        } else {
                            tempMon++;
                            int day = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + day));
                            signMap.put("periods", getMonDate(tempYear, tempMon));
                            contsMap.put("periods", getMonDate(tempYear, tempMon));

                            initSignUpTask();
                            asynTask.execute(signMap);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Switching between the two count radios resets browsing to today, forces year mode, relabels
     * the count and refetches current-year data. Both branches send identical requests and differ
     * only in the label text.
     */
    class CustomerSelectListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            switch (checkedId) {
                case R.id.customer_bmrb:
                    tempYear = year;
                    tempMon = mon;
                    date_select_year_rb.setChecked(true);
                    date_show_tv.setText(String.format(textString, year + ".1", year + "." + mon));
                    customer_identTv.setText(R.string.enroll_number);
                    signMap.put("periods", getYearDate(year));
                    contsMap.put("periods", getYearDate(year));
                    initSignUpTask();
                    asynTask.execute(signMap);
                    break;
                case R.id.customer_zyrb:
                    tempYear = year;
                    tempMon = mon;
                    date_select_year_rb.setChecked(true);
                    date_show_tv.setText(String.format(textString, year + ".1", year + "." + mon));
                    customer_identTv.setText(R.string.consultation_number);
                    signMap.put("periods", getYearDate(year));
                    contsMap.put("periods", getYearDate(year));
                    initSignUpTask();
                    asynTask.execute(signMap);
                    break;
            }
        }
    }

    /**
     * Changing the date mode resets browsing to today and refetches. Year mode loads the current
     * year by month. Month mode loads the current month by day, and its label ends at today's day.
     */
    class CustomerDateSelectListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            switch (checkedId) {
                case R.id.date_select_year_rb:
                    tempYear = year;
                    tempMon = mon;
                    date_show_tv.setText(String.format(textString, year + ".1", year + "." + mon));
                    signMap.put("periods", getYearDate(year));
                    contsMap.put("periods", getYearDate(year));

                    initSignUpTask();
                    asynTask.execute(signMap);
                    break;
                case R.id.date_select_mon_rb:
                    tempYear = year;
                    tempMon = mon;
                    date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
                    signMap.put("periods", getMonDate(year, mon));
                    contsMap.put("periods", getMonDate(year, mon));

                    initSignUpTask();
                    asynTask.execute(signMap);
                    break;
            }
        }
    }
}
