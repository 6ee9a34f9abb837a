/*
 * Shows an organisation's income, spending and arrears for a chosen year or month, as a line chart
 * and a table, fetched through three chained network requests. Each request's callback fills one
 * list (totalRZList, totalXFList, totalQFList) and starts the next by replacing the shared
 * asynTask field. The last one posts message 1 to the handler, which updates the totals, the chart
 * and the table for the active mode. The radio group picks year or month mode, and the left and
 * right arrows move tempYear/tempMon, the period on screen, while year, mon and day stay fixed at
 * today's date. Each request sends a list of TimePeriod: index 0 spans from 1970 to now, index 1
 * spans the whole shown period, and later indices hold one month or one day each. The handler and
 * chart read the returned arrays by these same positions.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.OperationBean;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyListView;
import com.welvolio.aytPresident.ztest.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationStatisticsAct extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Parameters for the income request. "timeBegin" holds the List<TimePeriod> built for the
     * shown period and is replaced on every mode switch or arrow click.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Parameters for the spending request. It carries the same "timeBegin" periods as map, plus an
     * empty teacher id and zero subject and course ids.
     */
    private Map<String, Object> xfMap = new HashMap<>();
    /**
     * Parameters for the arrears request. Its "timeBegin" is set only by the spending callback,
     * just before that request runs.
     */
    private Map<String, Object> qfMap = new HashMap<>();
    private ImageView backButton;           //返回按钮
    private TextView titleText;             //标题头部的文本
    private ImageView titleImage;           //标题头部的图片
    private ProgressDialog dialog;          //数据加载的提示
    private RadioGroup date_select_radio;   //选择收入统计的按钮包裹
    private RadioButton date_select_year_rb;//按年度显示统计
    private RadioButton date_select_mon_rb; //按月度显示统计
    private ImageView date_select_left;     //往左切换
    private ImageView date_select_right;    //往右切换
    private TextView operation_total;       //总额度
    private TextView date_show_tv;          //显示时间
    private TextView operation_RZTV;        //本年/月收入额度显示
    private TextView operation_QFTV;        //欠费额度显示
    private LinearLayout operation_QFLL;    //包裹欠费的布局
    private LinearLayout operation_linear_3;//包裹时间的布局
    private LinearLayout operation_classify_ll; //包裹侧边栏的布局
    private ScrollView operation_body_ll;   //包裹整体的布局
    private TextView operation_classify_subTv;//学科分类
    private TextView operation_classify_teaTv;//老师分类
    private LineChart operation_chart;      //折线图控件
    private MyListView operation_yearList;  //年份统计的列表
    private MyListView operation_monList;   //月份统计的列表
    private String textString;              //显示日期的格式文本
    private RelativeLayout rl_prompt;       //弹出框父布局
    private Button bt_prompt_exit;          //弹出框退出按钮
    private Button bt_prompt_kt;            //弹出框开通
    private Button bt_prompt_back;          //弹出框返回
    /**
     * Holds whichever of the three request tasks was built last. Each initXxxTask call replaces
     * it, so every execute must directly follow its matching init call.
     */
    private NetAsynTask asynTask;
    private SharedPreferences userSp;       //存储用户信息的文件
    /**
     * Read from the "userInfo" preferences in init, and sent as "userUuid" in all three requests.
     */
    private String userUuid = "";           //用户id
    /**
     * Stays 0 when no organisation id was stored.
     */
    private int orgId = 0;                  //机构id
    private int totalRZ = 0;
    /**
     * Filled by position from the income reply: index 0 for the span from 1970, index 1 for the
     * shown period, then one value per month or per day.
     */
    private List<Integer> totalRZList = new ArrayList<>();//收入统计集合
    /**
     * Same positional layout as totalRZList. Index 0 is what the handler shows in operation_total.
     */
    private List<Integer> totalXFList = new ArrayList<>();//支出统计集合
    /**
     * In month mode it follows the per-day layout. In year mode the request sends only the single
     * 1970-to-now period.
     */
    private List<Integer> totalQFList = new ArrayList<>();//欠费统计集合
    /**
     * The year adapter holds this same list object, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<OperationBean> yearList = new ArrayList<>();//按年份展示的适配数据
    private List<OperationBean> monList = new ArrayList<>();//按月份展示的适配数据
    private OperationYearTableAdapter yearAdapter;  //年份适配器
    private OperationMonTableAdapter monAdapter;    //月份适配器
    private ImageView guide_operationIv;//经营统计的遮罩View
    /**
     * Created on the main thread with the activity, so views are updated only from here. Message 1
     * means all three lists are ready; message 2 shows the renewal prompt.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Index 1 of income and index 0 of spending and arrears are read below, so
                    // each text is set only when its list has entries.
                    if (totalRZList.size() > 0 || totalXFList.size() > 0 || totalQFList.size() > 0) {
                        if (totalRZList.size() > 0) {
                            // Income index 1 is the total for the shown year or month, matching
                            // the second TimePeriod sent.
                            operation_RZTV.setText(totalRZList.get(1) + "");
                        }
                        if (totalXFList.size() > 0) {
                            // Spending index 0, the 1970-to-now period, fills the top total.
                            operation_total.setText(totalXFList.get(0) + "");
                        }
                        if (totalQFList.size() > 0) {
                            // Arrears index 0 is the first period sent, the span from 1970 to now.
                            int ivData = totalQFList.get(0);
                            operation_QFTV.setText(ivData + "");
                        }
                        // Rebuilds the chart data for the active mode, then replays a 1500 ms
                        // horizontal animation and redraws.
                        setChartData();
                        operation_chart.animateX(1500);
                        operation_chart.invalidate();
                    }
                    // Table rows skip index 0. Income index 1 becomes the total row, and index i
                    // from 2 becomes month i - 1; for example i = 2 gives "01月" and i = 12 gives
                    // "11月".
                    if (date_select_year_rb.isChecked()) {
                        yearList.clear();
                        if (totalRZList.size() > 0) {
                            for (int i = 1; i < totalRZList.size(); i++) {
                                OperationBean operation = new OperationBean();
                                // i == 1 is the total for the whole shown year.
                                if (i == 1) {
                                    operation.setMonth("合计");
                                    operation.setShouRu(totalRZList.get(i) + "");
                                } else {
                                    // Months below 10 get a leading zero so labels keep two
                                    // digits.
                                    if ((i - 1) < 10) {
                                        operation.setMonth("0" + (i - 1) + "月");
                                    } else {
                                        operation.setMonth((i - 1) + "月");
                                    }
                                    operation.setShouRu(totalRZList.get(i) + "");
                                }
                                yearList.add(operation);
                            }
                        }

                        // Spending index i lands in row i - 1, next to the income value for the
                        // same period, so the income rows must already exist for each spending
                        // entry.
                        if (totalXFList.size() > 0) {
                            for (int i = 1; i < totalXFList.size(); i++) {
                                yearList.get(i - 1).setXiaoFei(totalXFList.get(i) + "");
                            }
                        }
                        // The adapter already holds yearList, so a change notification is all it
                        // needs.
                        if (yearAdapter != null) {
                            yearAdapter.notifyDataSetChanged();
                        }

                        // Only the table matching the checked mode stays visible.
                        operation_monList.setVisibility(View.GONE);
                        operation_yearList.setVisibility(View.VISIBLE);
                        // Scrolls the body back near the top after the table content changes.
                        operation_body_ll.smoothScrollTo(0, 1);
                    } else if (date_select_mon_rb.isChecked()) {
                        // Same layout as the year branch, but rows are days: index 1 is the total
                        // and index i from 2 is day i - 1, e.g. i = 3 gives "02日".
                        monList.clear();
                        if (totalRZList.size() > 0) {
                            for (int i = 1; i < totalRZList.size(); i++) {
                                OperationBean operation = new OperationBean();
                                if (i == 1) {
                                    operation.setDay("合计");
                                    operation.setShouRu(totalRZList.get(i) + "");
                                } else {
                                    if ((i - 1) < 10) {
                                        operation.setDay("0" + (i - 1) + "日");
                                    } else {
                                        operation.setDay((i - 1) + "日");
                                    }
                                    operation.setShouRu(totalRZList.get(i) + "");
                                }
                                monList.add(operation);
                            }
                        }
                        if (totalXFList.size() > 0) {
                            for (int i = 1; i < totalXFList.size(); i++) {
                                monList.get(i - 1).setXiaoFei(totalXFList.get(i) + "");
                            }
                        }
                        if (monAdapter != null) {
                            monAdapter.notifyDataSetChanged();
                        }
                        operation_yearList.setVisibility(View.GONE);
                        operation_monList.setVisibility(View.VISIBLE);
                        operation_body_ll.smoothScrollTo(0, 1);

                    }
                    // Ends the loading indicator opened by the income request's beforeTask.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 2://弹出框弹出
                    // Shown when the income or spending request returns code 8. The prompt's exit
                    // button hides it again.
                    rl_prompt.setVisibility(View.VISIBLE);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * year, mon and day are today's date and are set once in initDate. tempYear and tempMon track
     * the period on screen and start equal to today.
     */
    private int year = -1;//当前的年
    private int mon = -1;//当前的月
    private int day = -1;//当前的日
    private int tempYear = -1;//暂存的年
    private int tempMon = -1;//暂存的月
    private int tempYear1 = -1;//暂存的年

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it loads userSp. initDate must run before initUI because
        // initUI reads year and mon to build the first request and the date label.
        init();
        initDate();
        initUI();
        setListener();

    }

    /**
     * Splits DateUtil.now_1() on "-" and parses the first three parts as year, month and day, so
     * that string must start with year-month-day or parsing throws. It then copies them into the
     * temp fields so the screen opens on the current period.
     */
    private void initDate() {
        String temp = DateUtil.now_1();
        String[] tempArray = temp.split("-");
        year = Integer.parseInt(tempArray[0]);
        mon = Integer.parseInt(tempArray[1]);
        day = Integer.parseInt(tempArray[2]);
        tempYear = year;
        tempMon = mon;
        tempYear1 = year;
    }

    /**
     * Sets the layout and reads the stored user id and organisation id that every request map
     * carries.
     */
    protected void init() {

        setContentView(R.layout.operation_rz_fragment);

        UIUtils.setWindStatusBarGone(this);
        userSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = userSp.getString("userUuid", "");
        orgId = userSp.getInt("orgId", 0);
    }

    /**
     * Binds the views and sets the first date label for the current year. It shows the first-entry
     * overlay if needed, wires the adapters and chart, then starts the request chain for the
     * current year.
     */
    protected void initUI() {

        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.titleText);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        // Created only once, and every callback dismisses this same dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.setCanceledOnTouchOutside(false);
        }

        date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
        date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
        date_select_mon_rb = (RadioButton) findViewById(R.id.date_select_mon_rb);
        date_select_left = (ImageView) findViewById(R.id.date_select_left);
        date_select_right = (ImageView) findViewById(R.id.date_select_right);
        operation_total = (TextView) findViewById(R.id.operation_total);
        date_show_tv = (TextView) findViewById(R.id.date_show_tv);
        operation_RZTV = (TextView) findViewById(R.id.operation_RZTV);
        operation_QFTV = (TextView) findViewById(R.id.operation_QFTV);
        operation_QFLL = (LinearLayout) findViewById(R.id.operation_QFLL);
        operation_linear_3 = (LinearLayout) findViewById(R.id.operation_linear_3);
        operation_classify_ll = (LinearLayout) findViewById(R.id.operation_classify_ll);
        operation_body_ll = (ScrollView) findViewById(R.id.operation_body_ll);
        operation_classify_subTv = (TextView) findViewById(R.id.operation_classify_subTv);
        operation_classify_teaTv = (TextView) findViewById(R.id.operation_classify_teaTv);
        operation_chart = (LineChart) findViewById(R.id.operation_chart);
        operation_yearList = (MyListView) findViewById(R.id.operation_yearList);
        operation_monList = (MyListView) findViewById(R.id.operation_monList);

        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);//弹出框父布局
        bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);//弹出框退出按钮
        bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);//弹出框开通按钮
        bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);//弹出框返回按钮
        guide_operationIv = (ImageView) findViewById(R.id.guide_operationIv);

        textString = UIUtils.getString(R.string.operation_date);
        // The first label runs from January to the current month of the current year, in the
        // format held by textString.
        String showText = String.format(textString, year + ".1", year + "." + mon);
        date_show_tv.setText(showText);
        titleText.setText(R.string.mainList_text1);
        titleImage.setVisibility(View.VISIBLE);
        // operation_linear_3 is shown only in month mode, and onCheckedChanged toggles it.
        operation_linear_3.setVisibility(View.GONE);

        // Defaults to true, so the overlay appears until the user taps it once, which stores
        // false.
        boolean isFirst = userSp.getBoolean("isFirstEnterOperation", true);//第一次进入的判定
        if (isFirst) {
            guide_operationIv.setVisibility(View.VISIBLE);
        }else {
            guide_operationIv.setVisibility(View.GONE);
        }

        //统计集合的数据设定
        yearAdapter = new OperationYearTableAdapter(this, yearList);
        // Both adapters receive the activity's own lists, which the handler later refills in
        // place.
        operation_yearList.setAdapter(yearAdapter);
        monAdapter = new OperationMonTableAdapter(this, monList);
        operation_monList.setAdapter(monAdapter);
        // Static chart styling is applied once here. The data is set later by setChartData.
        setChart();
        //总的收入的数据
        map.put("clientType", "3");
        map.put("userUuid", userUuid);
        map.put("orgId", orgId);
        // The first request covers the current year, because year mode is the starting mode.
        map.put("timeBegin", getYearDate(year));

        // clientType is sent as the string "3" in all three maps.
        xfMap.put("clientType", "3");
        xfMap.put("userUuid", userUuid);
        xfMap.put("orgId", orgId);
        // The teacher, subject and course filters are sent as an empty id and zeros.
        xfMap.put("teacheruuid", "");
        xfMap.put("subjectId", 0);
        xfMap.put("courseId", 0);
        xfMap.put("timeBegin", getYearDate(year));

        // Init must come before execute, because initTotalIncomingsTask replaces asynTask. Its
        // callback then chains into spending and arrears.
        initTotalIncomingsTask();
        asynTask.execute(map);

        //欠费的数据源设定
        qfMap.put("clientType", "3");
        // No period is set here. The spending callback adds "timeBegin" according to the mode.
        qfMap.put("userUuid", userUuid);
        qfMap.put("orgId", orgId);
    }

    /**
     * 描述：获取查询一年中收入信息所用的时间段
     *
     * @param year 年份
     */
    private List<TimePeriod> getYearDate(int year) {
        // Builds the periods sent for a year in the order the handler reads the results: 1970 up
        // to now, then the whole year, then one entry per month. For the current year the list
        // stops at the current month, and both that month and the year end now; in March it holds
        // 2 + 3 = 5 periods. Any other year yields 2 + 12 = 14 periods.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time0 = new TimePeriod();
        time0.setBegin(DateUtil.formatDateLong("1970-1-1 00:00:00"));
        // End values computed from the clock are seconds since the epoch.
        time0.setEnd(System.currentTimeMillis() / 1000);
        list.add((time0));
        TimePeriod time1 = new TimePeriod();
        if (year == this.year) {
            String beginString = year + "-1-1 00:00:00";
            time1.setBegin(DateUtil.formatDateLong(beginString));
            time1.setEnd(System.currentTimeMillis() / 1000);
            list.add(time1);

            // Loops only up to mon, today's month, so later months are not requested.
            for (int i = 0; i < mon; i++) {
                TimePeriod tempTime = new TimePeriod();
                // Month i + 1 starts at midnight on its first day. Months and days are not
                // zero-padded in these strings.
                String beginDateString = year + "-" + (i + 1) + "-" + 1 + " 00:00:00";
                tempTime.setBegin(DateUtil.formatDateLong(beginDateString));
                // The current month ends at the present time rather than on its last day.
                if (i + 1 == mon) {
                    tempTime.setEnd(System.currentTimeMillis() / 1000);
                } else {
                    // The month length comes from DateUtil, so February and 30-day months end at
                    // 23:59:59 on their real last day.
                    int days = DateUtil.getDaysByYearMonth(year, i + 1);
                    String endDateString = year + "-" + (i + 1) + "-" + days + " 23:59:59";
                    tempTime.setEnd(DateUtil.formatDateLong(endDateString));

                }
                list.add(tempTime);
            }

        } else {
            // A past year spans 1 January to 31 December, and every month gets its full length.
            String beginString = year + "-1-1 00:00:00";
            String endString = year + "-12-31 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(beginString));
            time1.setEnd(DateUtil.formatDateLong(endString));
            list.add(time1);

            for (int i = 0; i < 12; i++) {
                TimePeriod tempTime = new TimePeriod();
                String beginDateString = year + "-" + (i + 1) + "-" + 1 + " 00:00:00";
                tempTime.setBegin(DateUtil.formatDateLong(beginDateString));
                int days = DateUtil.getDaysByYearMonth(year, i + 1);
                String endDateString = year + "-" + (i + 1) + "-" + days + " 23:59:59";
                tempTime.setEnd(DateUtil.formatDateLong(endDateString));
                list.add(tempTime);
            }
        }
        return list;
    }

    /**
     * 描述：获取查询某个月中收入信息所用的时间段
     *
     * @param year 年份
     * @param mon  月份
     */
    private List<TimePeriod> getMonDate(int year, int mon) {
        // Same layout as getYearDate but per day of one month: 1970 to now, the whole month, then
        // one period per day. For today's month it stops at today and the last day ends now, so on
        // day 5 it holds 2 + 5 = 7 periods. Any other month gives 2 + days, e.g. 32 for a 30-day
        // month.
        List<TimePeriod> list = new ArrayList<>();
        TimePeriod time0 = new TimePeriod();
        time0.setBegin(DateUtil.formatDateLong("1970-1-1 00:00:00"));
        time0.setEnd(System.currentTimeMillis() / 1000);
        list.add((time0));
        TimePeriod time1 = new TimePeriod();
        if (year == this.year) {
            if (mon == this.mon) {
                String beginString = year + "-" + mon + "-1 00:00:00";
                time1.setBegin(DateUtil.formatDateLong(beginString));
                time1.setEnd(System.currentTimeMillis() / 1000);
                list.add(time1);

                // Loops up to day, today's day of the month.
                for (int i = 0; i < day; i++) {
                    TimePeriod dayTime = new TimePeriod();
                    String beginDay = year + "-" + mon + "-" + (i + 1) + " " + "00:00:00";
                    dayTime.setBegin(DateUtil.formatDateLong(beginDay));
                    // Today's period ends at the present time.
                    if (i + 1 == day) {
                        dayTime.setEnd(System.currentTimeMillis() / 1000);
                        list.add(dayTime);
                    } else {
                        String endDay = year + "-" + mon + "-" + (i + 1) + " " + "23:59:59";
                        dayTime.setEnd(DateUtil.formatDateLong(endDay));
                        list.add(dayTime);
                    }
                }
            } else {
                // A past month of the current year gets full month boundaries.
                String beginString = year + "-" + mon + "-1 00:00:00";
                int days = DateUtil.getDaysByYearMonth(year, mon);
                String endString = year + "-" + mon + "-" + days + " 23:59:59";
                time1.setBegin(DateUtil.formatDateLong(beginString));
                time1.setEnd(DateUtil.formatDateLong(endString));
                list.add(time1);

                // Each loop adds one full day, from 00:00:00 to 23:59:59.
                for (int i = 0; i < days; i++) {
                    TimePeriod dayTime = new TimePeriod();
                    String beginDay = year + "-" + mon + "-" + (i + 1) + " " + "00:00:00";
                    String endDay = year + "-" + mon + "-" + (i + 1) + " " + "23:59:59";
                    dayTime.setBegin(DateUtil.formatDateLong(beginDay));
                    dayTime.setEnd(DateUtil.formatDateLong(endDay));
                    list.add(dayTime);
                }
            }


        } else {
            // A month in another year is built the same way as a past month of the current year.
            String beginString = year + "-" + mon + "-1 00:00:00";
            int days = DateUtil.getDaysByYearMonth(year, mon);
            String endString = year + "-" + mon + "-" + days + " 23:59:59";
            time1.setBegin(DateUtil.formatDateLong(beginString));
            time1.setEnd(DateUtil.formatDateLong(endString));
            list.add(time1);

            for (int i = 0; i < days; i++) {
                TimePeriod dayTime = new TimePeriod();
                String beginDay = year + "-" + mon + "-" + (i + 1) + " " + "00:00:00";
                String endDay = year + "-" + mon + "-" + (i + 1) + " " + "23:59:59";
                dayTime.setBegin(DateUtil.formatDateLong(beginDay));
                dayTime.setEnd(DateUtil.formatDateLong(endDay));
                list.add(dayTime);
            }
        }
        return list;
    }

    /**
     * 描述：此处要进行联网操作，联网获取机构总的收入信息
     * 保存总共的收入信息存储到一个集合
     */
    private void initTotalIncomingsTask() {
        // Builds the income request task. On success it stores the array and starts the spending
        // request with xfMap, so income is always filled before spending is fetched.
        asynTask = new NetAsynTask("bossorg_totalincomings_ident", "https://stats.example:8902/AppSvr/BossOrgTotalIncomings/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                // dialog is typed ProgressDialog, so this instanceof test fails only when dialog
                // is null. Normally the else branch shows it through VdsAgent.showDialog.
                if (!(dialog instanceof ProgressDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((ProgressDialog) dialog);
                }
            }

            @Override
            public void afterTask(String result) {
                // A blank reply shows a toast and hides the dialog.
                if (StringUtils.isBlank(result)) {
                    Utils.toast(OperationStatisticsAct.this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                try {
                    JSONObject jsonData = new JSONObject(result);
                    int code = jsonData.getInt("code");
                    // Code 1 is success, code 8 shows the renewal prompt through the handler, and
                    // any other code is shown as a toast.
                    if (code == 1) {
                        JSONArray jsonArray = jsonData.getJSONArray("totalCosts");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Cleared only once a non-empty array arrives, so an empty reply
                            // leaves the previous values in place.
                            if (totalRZList.size() > 0) {
                                totalRZList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                totalRZList.add(jsonArray.getInt(i));
                            }
                            // The next task replaces asynTask before it runs. This chaining keeps
                            // the three requests strictly in order.
                            initTotalOutputsTask();
                            asynTask.execute(xfMap);

                        } else if (dialog.isShowing()) {
                            // An empty income array ends the chain here, without a handler
                            // message.
                            dialog.dismiss();
                        }
                    } else if (code == 8) {
                        handler.sendEmptyMessage(2);
                    } else {
                        Utils.toast(OperationStatisticsAct.this, code);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                } catch (Exception e) {
                    // Catches JSON errors, such as a missing "code" or "totalCosts" key, and
                    // closes the dialog.
                    e.printStackTrace();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }

        });
    }

    /**
     * 描述：此处要进行联网操作，联网获取机构总的支出信息
     * 保存总共的支出信息存储到一个集合
     */
    private void initTotalOutputsTask() {
        // Builds the spending request task. Its beforeTask is empty because the dialog is already
        // showing from the income request.
        asynTask = new NetAsynTask("bossorg_total_ident", "https://stats.example:8902/AppSvr/BossOrgTotalOutputs/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if (StringUtils.isBlank(result)) {
                    Utils.toast(OperationStatisticsAct.this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject jsonData = new JSONObject(result);
                        int code = jsonData.getInt("code");
                        if (code == 1) {
                            JSONArray jsonArray = jsonData.getJSONArray("totalCosts");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Uses the same clear-then-fill rule as income.
                                if (totalXFList.size() > 0) {
                                    totalXFList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    totalXFList.add(jsonArray.getInt(i));
                                }
                                // The arrears periods depend on the mode. Month mode sends the
                                // per-day layout from getMonDate for tempYear and tempMon; year
                                // mode sends a single period.
                                if (date_select_mon_rb.isChecked()) {
                                    qfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                                    initTotalOwesPicTask();
                                    asynTask.execute(qfMap);
                                } else if (date_select_year_rb.isChecked()) {
                                    // A single period from 1970 to now, so in year mode arrears
                                    // feed only the index-0 total.
                                    List<TimePeriod> tempList = new ArrayList<>();
                                    TimePeriod time = new TimePeriod();
                                    time.setBegin(DateUtil.formatDateLong("1970-1-1 00:00:00"));
                                    time.setEnd(System.currentTimeMillis() / 1000);
                                    tempList.add(time);
                                    qfMap.put("timeBegin", tempList);
                                    initTotalOwesPicTask();
                                    asynTask.execute(qfMap);
                                }

                            }

                        } else if (code == 8) {
                            // Code 8 shows the renewal prompt instead of continuing the chain.
                            handler.sendEmptyMessage(2);
                        } else {
                            Utils.toast(OperationStatisticsAct.this, code);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

            }

        });
    }

    /**
     * 描述：此处要进行联网操作，联网获取机构欠费金额信息信息
     * 保存总共欠费信息存储到一个集合
     */
    private void initTotalOwesPicTask() {
        // Builds the arrears request task, the last step. On code 1 it fills totalQFList and posts
        // message 1, so the handler redraws everything on the main thread.
        asynTask = new NetAsynTask("bossorg_total_owespic_ident", "https://stats.example:8902/AppSvr/BossOrgTotalOwesPrice/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if (StringUtils.isBlank(result)) {
                    Utils.toast(OperationStatisticsAct.this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject jsonData = new JSONObject(result);
                        int code = jsonData.getInt("code");
                        if (code == 1) {
                            // This reply uses the key "totalOwes", unlike the other two.
                            JSONArray jsonArray = jsonData.getJSONArray("totalOwes");
                            // Cleared before the length check, so a reply without entries never
                            // keeps earlier arrears.
                            if (totalQFList.size() > 0) {
                                totalQFList.clear();
                            }
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    totalQFList.add(jsonArray.getInt(i));
                                }
                            } else {

                                // With no data, pads with zeros to the length getMonDate would
                                // give, 2 + number of days. For today's month on day 5, the loop
                                // runs i = 0..6 and adds 7 zeros.
                                if (tempYear == year) {
                                    if (tempMon == mon) {
                                        for (int i = 0; i <= day + 1; i++) {
                                            totalQFList.add(0);
                                        }
                                    } else {
                                        // A past month of this year pads for its full length, e.g.
                                        // 32 zeros for a 30-day month.
                                        int days = DateUtil.getDaysByYearMonth(year, tempMon);
                                        for (int i = 0; i <= days + 1; i++) {
                                            totalQFList.add(0);
                                        }
                                    }
                                } else {
                                    // Another year pads for the length of the shown month.
                                    int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                                    for (int i = 0; i <= days + 1; i++) {
                                        totalQFList.add(0);
                                    }
                                }

                            }
                            // All three lists are now set, so the handler can update the views.
                            handler.sendEmptyMessage(1);
                        } else {
                            // Any code other than 1, including 8, is shown as a toast here.
                            Utils.toast(OperationStatisticsAct.this, code);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

            }

        });
    }

    /**
     * Applies the chart styling once: no description, grid, border or legend, drag and scale
     * enabled, and a marker view for selected points. X labels sit at the bottom and the right
     * axis is hidden.
     */
    private void setChart() {

        operation_chart.setDescription("");// 显示名字
        operation_chart.setDrawGridBackground(false); //如果设置为true那么chart绘图区后面的背景矩形将会绘制。
        operation_chart.setNoDataText("没有数据");
        operation_chart.setDrawBorders(false);//设置为true，以便在图表周围绘制边框。
        operation_chart.setAlpha(0.8f);//这是一个透明度滤镜，当数据有重叠时看着会很舒服。
        operation_chart.setHighlightEnabled(false);//只有设置为true我们才能突出显示值。
        operation_chart.setDragEnabled(true);// 如果设置为true，你就可以推动图表了
        operation_chart.setScaleEnabled(true);
        operation_chart.setPinchZoom(false);
        operation_chart.setBackgroundColor(Color.TRANSPARENT);

        //添加一个MarkerView 当我们选择一个点后你对它将有一些描述信息，这个功能很有用。
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        operation_chart.setMarkerView(mv);

        //X轴设置
        XAxis xAxis = operation_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);// 间隔没有标签
        // setLabelsToSkip(0) fixes the skip count, but resetLabelsToSkip right after switches back
        // to automatic skipping, so the library decides which labels to drop.
        xAxis.setLabelsToSkip(0);
        xAxis.resetLabelsToSkip();
        xAxis.setDrawLabels(true);// 设置是否画值
        xAxis.setAxisLineColor(Color.rgb(223, 223, 223));

        xAxis.setAvoidFirstLastClipping(true);// 图表将避免第一个和最后一个标签条目被切掉在图表或屏幕的边缘
        xAxis.setTextSize(8);

        YAxis leftAxis = operation_chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.rgb(223, 223, 223));
        leftAxis.setTextSize(6);
        // The left axis starts at -1, so a line of zeros is drawn just above the bottom edge
        // instead of on it.
        leftAxis.setAxisMinValue(-1);

        YAxis rightAxis = operation_chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        Legend l = operation_chart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Rebuilds the chart from the three lists for the active mode. Points start at list index 2,
     * skipping the 1970 and whole-period values, so value i goes to x position i - 2. Income is
     * drawn in blue, spending in orange, and arrears in red only in month mode; x labels and all
     * line sets are replaced together.
     */
    private void setChartData() {
        // 创建一个数据集,并给它一个类型
        // 在这里设置线
        List<LineDataSet> listData = new ArrayList<>();
        listData.clear();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals;
        if (date_select_year_rb.isChecked()) {
            // tempYear == year means the current year, so only months so far get labels; in March
            // there are three.
            if (tempYear == year) {
                for (int i = 0; i < mon; i++) {
                    xVals.add((i + 1) + getResources().getString(R.string.month));
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    xVals.add((i + 1) + getResources().getString(R.string.month));
                }
            }

            yVals = new ArrayList<Entry>();
            if (totalRZList.size() > 0) {
                // Index 2 is January, matching getYearDate, so it maps to x = 0.
                for (int i = 2; i < totalRZList.size(); i++) {
                    yVals.add(new Entry(totalRZList.get(i), i - 2));
                }
                // Drawn as straight segments without circles, fill or value labels.
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);  // 设置为false表示节点之间是直线，否则会形成曲线
                set1.setDrawFilled(false);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setLineWidth(2f);
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }
            // Spending uses the same index shift, so its points line up with income month by
            // month.
            if (totalXFList.size() > 0) {
                ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                for (int i = 2; i < totalXFList.size(); i++) {
                    yVals2.add(new Entry(totalXFList.get(i), i - 2));
                }
                LineDataSet set2 = new LineDataSet(yVals2, "");
                set2.setDrawCubic(false);  // 设置为false表示节点之间是直线，否则会形成曲线
                set2.setCubicIntensity(0.2f);
                set2.setDrawFilled(false);
                set2.setFillAlpha(20);//填充物的透明度
                set2.setDrawValues(false);
                set2.setFillColor(Color.rgb(233, 148, 21));
                set2.setDrawCircles(false);
                set2.setLineWidth(2f);
                set2.setColor(Color.rgb(233, 148, 21));
                listData.add(set2);
            }

        } else if (date_select_mon_rb.isChecked()) {
            // Day labels: the first tick shows the month name and later ticks show day numbers. A
            // 30-day past month gets the month label, then "2" to "30".
            if (tempYear == year) {
                if (tempMon == mon) {
                    // Today's month gets labels only up to today.
                    for (int i = 0; i < day; i++) {
                        if (i == 0) {
                            xVals.add(mon + getResources().getString(R.string.month));
                        } else {
                            xVals.add((i + 1) + "");
                        }
                    }
                } else {
                    // A past month of this year labels all its days.
                    int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                    for (int i = 0; i < days; i++) {
                        if (i == 0) {
                            xVals.add(tempMon + getResources().getString(R.string.month));
                        } else {
                            xVals.add((i + 1) + "");
                        }
                    }
                }
            } else {
                int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                for (int i = 0; i < days; i++) {
                    if (i == 0) {
                        xVals.add(tempMon + getResources().getString(R.string.month));
                    } else {
                        xVals.add((i + 1) + "");
                    }
                }
            }
            yVals = new ArrayList<Entry>();
            if (totalRZList.size() > 0) {
                for (int i = 2; i < totalRZList.size(); i++) {
                    yVals.add(new Entry(totalRZList.get(i), i - 2));
                }
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setDrawCubic(false);  // 设置为false表示节点之间是直线，否则会形成曲线
                set1.setDrawFilled(false);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setLineWidth(2f);
                set1.setColor(Color.rgb(79, 175, 237));
                listData.add(set1);
            }
            if (totalXFList.size() > 0) {
                ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                for (int i = 2; i < totalXFList.size(); i++) {
                    yVals2.add(new Entry(totalXFList.get(i), i - 2));
                }
                LineDataSet set2 = new LineDataSet(yVals2, "");
                set2.setDrawCubic(false);  // 设置为false表示节点之间是直线，否则会形成曲线
                set2.setCubicIntensity(0.2f);
                set2.setDrawFilled(false);
                set2.setFillAlpha(20);//填充物的透明度
                set2.setDrawValues(false);
                set2.setFillColor(Color.rgb(233, 148, 21));
                set2.setDrawCircles(false);
                set2.setLineWidth(2f);
                set2.setColor(Color.rgb(233, 148, 21));
                listData.add(set2);
            }
            // Arrears are plotted only here, because in year mode the request covers a single
            // period with no per-month values.
            if (totalQFList.size() > 0) {
                ArrayList<Entry> yVals3 = new ArrayList<Entry>();
                for (int i = 2; i < totalQFList.size(); i++) {
                    yVals3.add(new Entry(totalQFList.get(i), i - 2));
                }
                LineDataSet set3 = new LineDataSet(yVals3, "");
                set3.setDrawCubic(false);  // 设置为false表示节点之间是直线，否则会形成曲线
                set3.setCubicIntensity(0.2f);
                set3.setDrawFilled(false);
                set3.setFillAlpha(20);//填充物的透明度
                set3.setDrawValues(false);
                set3.setFillColor(Color.rgb(219, 76, 63));
                set3.setDrawCircles(false);
                set3.setLineWidth(2f);
                set3.setColor(Color.rgb(219, 76, 63));
                listData.add(set3);
            }

        }

        // Chart data is replaced as a whole; the handler calls invalidate afterwards to redraw.
        LineData data = new LineData(xVals, listData);
        operation_chart.setData(data);
    }

    /**
     * Every click target routes to onClick and the mode group to onCheckedChanged, both
     * implemented by this activity.
     */
    protected void setListener() {
        //点击监听机制
        backButton.setOnClickListener(this);
        date_select_radio.setOnCheckedChangeListener(this);
        date_select_left.setOnClickListener(this);
        date_select_right.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        operation_body_ll.setOnClickListener(this);
        operation_classify_teaTv.setOnClickListener(this);
        operation_classify_subTv.setOnClickListener(this);
        operation_QFLL.setOnClickListener(this);
        bt_prompt_exit.setOnClickListener(this);
        bt_prompt_kt.setOnClickListener(this);
        bt_prompt_back.setOnClickListener(this);
        guide_operationIv.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Arrow clicks move tempYear/tempMon, refresh the date label, put new
     * periods into map and xfMap and restart the request chain.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_prompt_exit://点击退出
                // Closes the prompt opened by handler message 2 and shows the body again.
                operation_body_ll.setVisibility(View.VISIBLE);
                rl_prompt.setVisibility(View.GONE);
                break;
            case R.id.bt_prompt_kt://点击开通
                //跳转续费界面
                BossInfo bossInfo = new BossInfo();
                // ExpireTimeAct receives a newly created, empty BossInfo under "bossInfo".
                Intent renewIntent = new Intent(this, ExpireTimeAct.class);
                renewIntent.putExtra("bossInfo", bossInfo);
                startActivity(renewIntent);

                break;
            case R.id.bt_prompt_back://点击返回
                finish();
                break;

            case R.id.operation_body_ll: //内容的整体布局
                // Tapping the body hides the side panel opened by the title image.
                if (operation_classify_ll.getVisibility() == View.VISIBLE) {
                    operation_classify_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.operation_classify_teaTv:  //按教师分类
                Intent intent = new Intent(this, OperationClassifyAct.class);
                intent.putExtra("classify_ident", "classify_tea");
                startActivity(intent);
                // Closes the side panel after opening the teacher view, so it is not still open on
                // return.
                if (operation_classify_ll.getVisibility() == View.VISIBLE) {
                    operation_classify_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.operation_classify_subTv://按学科分类
                Intent intent1 = new Intent(this, OperationClassifyAct.class);
                intent1.putExtra("classify_ident", "classify_sub");
                startActivity(intent1);
                if (operation_classify_ll.getVisibility() == View.VISIBLE) {
                    operation_classify_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.backButton://返回
                finish();
                break;
            case R.id.date_select_left://向左切换
                // Year mode steps back one year while tempYear is above 2012; otherwise it shows a
                // toast and reloads nothing. A past year is shown in full, so tempMon becomes 12.
                if (date_select_year_rb.isChecked()) {
                    if (tempYear > 2012) {
                        tempYear--;
                        tempMon = 12;
                        date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
                        map.put("timeBegin", getYearDate(tempYear));
                        xfMap.put("timeBegin", getYearDate(tempYear));
                        initTotalIncomingsTask();
                        asynTask.execute(map);
                    } else {
                        Utils.toast(this, getResources().getString(R.string.not_data));
                    }
                }

                // Month mode steps back one month. From January it moves to December of the
                // previous year under the same 2012 limit, e.g. 2013.1 goes to 2012.12.
                if (date_select_mon_rb.isChecked()) {
                    if (tempMon > 1) {
                        tempMon--;
                        int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        // Months of the current year show only month and day in the label; other
                        // years include the year.
                        if (tempYear == year) {
                            date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + days));
                        } else {
                            date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + days);
                        }
                        map.put("timeBegin", getMonDate(tempYear, tempMon));
                        xfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                        initTotalIncomingsTask();
                        asynTask.execute(map);
                    } else if (tempMon == 1) {
                        if (tempYear > 2012) {
                            tempYear--;
                            tempMon = 12;
                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(tempYear + "." + tempMon + ".1 - " + tempYear + "." + tempMon + "." + days);
                            map.put("timeBegin", getMonDate(tempYear, tempMon));
                            xfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                            initTotalIncomingsTask();
                            asynTask.execute(map);
                        } else {
                            Utils.toast(this, getResources().getString(R.string.not_data));
                        }
                    }

                }
                break;
            case R.id.date_select_right://向右切换
                // Year mode steps forward until the current year. Reaching it sets tempMon to
                // today's month, so the range ends there.
                if (date_select_year_rb.isChecked()) {
                    if (tempYear < year) {
                        tempYear++;

                        if (tempYear == year) {
                            tempMon = mon;
                            date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + "." + mon));
                        } else {
                            tempMon = 12;
                            date_show_tv.setText(String.format(textString, tempYear + ".1", tempYear + ".12"));
                        }
                        map.put("timeBegin", getYearDate(tempYear));
                        xfMap.put("timeBegin", getYearDate(tempYear));
                        initTotalIncomingsTask();
                        asynTask.execute(map);
                    } else {
                        Utils.toast(this, getResources().getString(R.string.not_data));
                    }

                }
                if (date_select_mon_rb.isChecked()) {
                    // Month mode in the current year: at today's month it only refreshes the label
                    // and shows a toast. Earlier months step forward, and reaching today's month
                    // shows the range up to today.
                    if (tempYear == year) {
                        if (tempMon == mon) {
                            date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
                            Utils.toast(this, getResources().getString(R.string.not_data));
                        } else if (tempMon < mon) {
                            tempMon++;
                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            if (tempMon == mon) {
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + day));
                            } else {
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + days));
                            }
                            map.put("timeBegin", getMonDate(tempYear, tempMon));
                            xfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                            initTotalIncomingsTask();
                            asynTask.execute(map);
                        }
                    } else {
                        // Month mode in a past year: December rolls to January of the next year,
                        // e.g. 2015.12 goes to 2016.1. Other months step forward by one.
                        if (tempMon == 12) {
                            tempYear++;
                            tempMon = 1;
                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            if (tempYear == year) {
                                // If that January is today's month, the label ends on today's day.
                                date_show_tv.setText(String.format(textString, tempMon + ".1", tempMon + "." + (tempMon == mon ? day : days)));
                            } else {
                                date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + days));
                            }
                            map.put("timeBegin", getMonDate(tempYear, tempMon));
                            xfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                            initTotalIncomingsTask();
                            asynTask.execute(map);
                        } else {
                            tempMon++;
                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + ".1", tempYear + "." + tempMon + "." + days));
                            map.put("timeBegin", getMonDate(tempYear, tempMon));
                            xfMap.put("timeBegin", getMonDate(tempYear, tempMon));
                            initTotalIncomingsTask();
                            asynTask.execute(map);
                        }
                    }
                }
                break;
            // Toggles the side panel holding the subject and teacher options.
            case R.id.titleImage://分类
                if (operation_classify_ll.getVisibility() == View.VISIBLE) {
                    operation_classify_ll.setVisibility(View.GONE);
                } else {
                    operation_classify_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.operation_QFLL://欠费
                // Passes the shown period and the mode to ArrearsActivity.
                Intent intent2 = new Intent(this, ArrearsActivity.class);
                // In year mode tempMon is 12 for a past year and today's month for the current
                // year.
                intent2.putExtra("classify_year", tempYear);
                intent2.putExtra("classify_mon", tempMon);
                if (date_select_year_rb.isChecked()) {
                    intent2.putExtra("checkDate_ident", "classify_year");
                } else if (date_select_mon_rb.isChecked()) {
                    intent2.putExtra("checkDate_ident", "classify_mon");
                }
                startActivity(intent2);
                break;
            case R.id.guide_operationIv:
                // Hides the overlay and stores false so it does not appear again. commit writes
                // synchronously.
                guide_operationIv.setVisibility(View.GONE);
                SharedPreferences.Editor editor = userSp.edit();
                editor.putBoolean("isFirstEnterOperation", false);
                editor.commit();
                break;

        }

    }

    /**
     * Switching mode resets the shown period to today and reloads. Year mode asks for the current
     * year, month mode for the current month, and operation_linear_3 is shown only in month mode.
     */
    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.date_select_year_rb:
                operation_linear_3.setVisibility(View.GONE);
                tempYear = year;
                tempMon = mon;
                // Drops the old arrears at once when entering year mode. The new arrears reply
                // refills the list.
                if (totalQFList.size() > 0) {
                    totalQFList.clear();
                }
                date_show_tv.setText(String.format(textString, year + ".1", year + "." + mon));
                map.put("timeBegin", getYearDate(year));

                // tempYear was just reset to year, so both maps get the same periods.
                xfMap.put("timeBegin", getYearDate(tempYear));

                initTotalIncomingsTask();
                asynTask.execute(map);
                break;
            case R.id.date_select_mon_rb:
                operation_linear_3.setVisibility(View.VISIBLE);
                tempYear = year;
                tempMon = mon;
                // The month label for today's month runs from day 1 to today.
                date_show_tv.setText(String.format(textString, mon + ".1", mon + "." + day));
                map.put("timeBegin", getMonDate(year, mon));
                xfMap.put("timeBegin", getMonDate(year, mon));
                initTotalIncomingsTask();
                asynTask.execute(map);

                break;
        }
    }

    /**
     * 描述：年收入的Adapter适配器
     */
    private class OperationYearTableAdapter extends BaseAdapter {
        private Context context;
        /**
         * The activity's own yearList. Clearing and refilling it, then calling
         * notifyDataSetChanged, updates the rows, each showing a month label, income and spending.
         */
        private List<OperationBean> yearList;
        private LayoutInflater inflater;

        public OperationYearTableAdapter(Context context, List<OperationBean> yearList) {
            this.context = context;
            this.yearList = yearList;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return yearList.size();
        }

        @Override
        public Object getItem(int position) {
            return yearList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no view to reuse. It keeps the three TextViews in
            // a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.operation_year_item, null);
                holder.operation_yearTv1 = (TextView) convertView.findViewById(R.id.operation_yearTv1);
                holder.operation_yearTv2 = (TextView) convertView.findViewById(R.id.operation_yearTv2);
                holder.operation_yearTv3 = (TextView) convertView.findViewById(R.id.operation_yearTv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position indexes yearList directly, so row 0 is the total row.
            OperationBean yearData = yearList.get(position);
            holder.operation_yearTv1.setText(yearData.getMonth());
            holder.operation_yearTv2.setText(yearData.getShouRu());
            holder.operation_yearTv3.setText(yearData.getXiaoFei());
            return convertView;
        }

        /**
         * 封装数据的对象
         */
        private class ViewHolder {
            /**
             * Caches the row's three columns: label, income and spending.
             */
            TextView operation_yearTv1;
            TextView operation_yearTv2;
            TextView operation_yearTv3;
        }
    }

    /**
     * 描述：月支出的适配器的Adapter
     */
    private class OperationMonTableAdapter extends BaseAdapter {
        private Context context;
        /**
         * The activity's own monList, shown with day labels in the same operation_year_item row
         * layout as the year table.
         */
        private List<OperationBean> monList;
        private LayoutInflater inflater;

        public OperationMonTableAdapter(Context context, List<OperationBean> monList) {
            this.context = context;
            this.monList = monList;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return monList.size();
        }

        @Override
        public Object getItem(int position) {
            return monList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.operation_year_item, null);
                holder.operation_yearTv1 = (TextView) convertView.findViewById(R.id.operation_yearTv1);
                holder.operation_yearTv2 = (TextView) convertView.findViewById(R.id.operation_yearTv2);
                holder.operation_yearTv3 = (TextView) convertView.findViewById(R.id.operation_yearTv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row 0 is the month total and later rows are single days.
            OperationBean yearData = monList.get(position);
            // The first column shows the day label instead of the month.
            holder.operation_yearTv1.setText(yearData.getDay());
            holder.operation_yearTv2.setText(yearData.getShouRu());
            holder.operation_yearTv3.setText(yearData.getXiaoFei());
            return convertView;
        }

        /**
         * 封装数据的对象
         */
        private class ViewHolder {
            TextView operation_yearTv1;
            TextView operation_yearTv2;
            TextView operation_yearTv3;
        }
    }
}
