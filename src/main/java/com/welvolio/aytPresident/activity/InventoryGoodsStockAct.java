/*
 * Shows a paged list of goods stock figures fetched from a server, with a date label that can step
 * through years or months. init reads today's date, then initUI loads the user id and organisation
 * id from SharedPreferences and sends the first page request. getStockData builds the shared
 * request map and getNetStockData builds a fresh task for each request. afterTask parses the JSON
 * reply, appends rows to mStocksInfoList and posts to mHandler, which creates or refreshes the
 * adapter reading that same list. Pull-down reloads from offset 0 and pull-up asks for the next
 * page, while the arrows and radio buttons only move tempYear/tempMon and rewrite the date label.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.StocksInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述:管理者--->进销存---->商品库存
 */
public class InventoryGoodsStockAct extends BaseAct implements RadioGroup.OnCheckedChangeListener {
    /**
     * Page size, sent as indexCount and added to begin to get the next page's offset.
     */
    protected static int COUNT = 10; //每页条数
    private SharedPreferences userSp; //存储用户数据的SP
    private String userUuid; //用户id
    private int orgId; // 组织id
    private NetAsynTask asynTask; //异步任务
    private ProgressDialog dialog;
    private RadioGroup date_select_radio;
    private RadioButton date_select_year_rb, date_select_mon_rb;
    private ImageView date_select_left, date_select_right; //左右箭头
    private TextView date_show_tv; //显示时间
    private PullToRefreshListView goods_stock_Lv;
    private GoodsStockAdapter adapter;
    private ImageView mBackButton;
    private TextView mTitleText;
    /**
     * Offset of the last page that loaded with code 1, taken back from the request map in
     * afterTask; a failed page leaves it unchanged, so the next pull-up asks for the same offset
     * again.
     */
    protected int begin = 0;
    /**
     * Request parameters built once in getStockData and reused by both pull handlers, which only
     * change indexBegin; it must exist before any pull, so getStockData has to run before the list
     * can be pulled.
     */
    private HashMap<String, Object> mNetStockMap;
    /**
     * Rows shown by the list, shared with GoodsStockAdapter, which reads it directly; pages are
     * appended here and pull-down clears it.
     */
    private List<StocksInfo> mStocksInfoList = new ArrayList<>();
    private GoodsStockAdapter mGoodsStockAdapter;
    /**
     * Created on the thread that builds the activity. The first message after a successful page
     * creates the adapter and attaches it to the list, and later messages only tell it the data
     * changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mGoodsStockAdapter != null) {
                mGoodsStockAdapter.notifyDataSetChanged();
            } else {
                mGoodsStockAdapter = new GoodsStockAdapter(InventoryGoodsStockAct.this);
                goods_stock_Lv.setAdapter(mGoodsStockAdapter);
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.act_goods_stock);
        UIUtils.setWindStatusBarGone(this);
        // Must run before initUI, whose first date label is built from year and mon.
        initDate();
    }

    /**
     * 初始化时间数组
     */
    private void initDate() {
        String now = DateUtil.now_1(); //当前时间
        // Relies on now_1 giving a dash-separated date whose first three parts are plain integers
        // for year, month and day; any other text there makes parseInt throw.
        String[] split_1 = now.split("-");
        year = Integer.parseInt(split_1[0]);
        mon = Integer.parseInt(split_1[1]);
        day = Integer.parseInt(split_1[2]);
        // The browsed year and month start at today; the arrow handlers move them, and
        // year/mon/day stay fixed as the upper bound.
        tempYear = year;
        tempMon = mon;
    }

    @Override
    protected void initUI() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        mTitleText.setText(R.string.goods_stock);
        userSp = getSharedPreferences("userInfo", MODE_PRIVATE); //获取存储用户数据的SP
        // Missing keys fall back to the defaults given here, and both values go into every
        // request.
        userUuid = userSp.getString("userUuid", "");
        orgId = userSp.getInt("orgId", 0);
        // The progress dialog is created only once, then shown by beforeTask and dismissed when
        // each request ends.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }

        date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);
        date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
        date_select_mon_rb = (RadioButton) findViewById(R.id.date_select_mon_rb);
        date_select_left = (ImageView) findViewById(R.id.date_select_left);
        date_select_right = (ImageView) findViewById(R.id.date_select_right);
        date_show_tv = (TextView) findViewById(R.id.date_show_tv);
        goods_stock_Lv = (PullToRefreshListView) findViewById(R.id.ptrl_stock_list);
        // BOTH enables pull-down (reload from the first page) and pull-up (load the next page).
        goods_stock_Lv.setMode(PullToRefreshBase.Mode.BOTH);
        textString = UIUtils.getString(R.string.operation_date);
        // textString is filled with a start and an end; with year 2024 and mon 5 the label gets
        // "2024.1" and "2024.5".
        String text = String.format(textString, year + ".1", year + "." + mon); //默认为按年 从一年的1月到当前时间为止
        String beginStr = year + "-1-1 00:00:00";
        long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
        long now = System.currentTimeMillis() / 1000;
        date_show_tv.setText(text);
        // Sends the first page request with offset begin, which is 0 at this point.
        getStockData();
    }

    @Override
    protected void setListener() {
        mBackButton.setOnClickListener(this);
        date_select_radio.setOnCheckedChangeListener(this);
        date_select_left.setOnClickListener(this);
        date_select_right.setOnClickListener(this);
        goods_stock_Lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        InventoryGoodsStockAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 加载最新数据
                mStocksInfoList.clear();
                // The adapter is null until the first successful page, so the clear is only shown
                // when a list adapter exists.
                if (mGoodsStockAdapter != null) {
                    mGoodsStockAdapter.notifyDataSetChanged();
                }
                // Reload starts again at offset 0; the rows come back through afterTask, which
                // appends them to the now empty list.
                mNetStockMap.put("indexBegin",0);
                // A new task is built before each execute, and the callback it holds reads the
                // current mNetStockMap.
                getNetStockData();
                asynTask.execute(mNetStockMap);
                begin = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        InventoryGoodsStockAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 加载下一页数据
                mNetStockMap.remove("indexBegin");
                // Asks for the page after the last one loaded: with begin 10 and COUNT 10 this
                // sends 20, and begin becomes 20 only if the reply has code 1.
                mNetStockMap.put("indexBegin", begin + COUNT);
                getNetStockData();
                asynTask.execute(mNetStockMap);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Today's date from initDate; fixed while the screen is open and used as the upper bound when
     * browsing.
     */
    private int year = -1;
    private int mon = -1;
    private int day = -1;
    /**
     * The year and month currently shown, moved by the arrows and reset to today by the radio
     * buttons.
     */
    private int tempYear = -1;
    private int tempMon = -1;
    /**
     * Two-part date range format loaded in initUI; every later label that uses String.format
     * depends on it.
     */
    private String textString;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            // Steps the shown range back one year or one month, depending on which radio button is
            // checked; each block runs only when its own button is checked.
            case R.id.date_select_left: {
                if (date_select_year_rb.isChecked()) {
                    // 2012 is the lowest year reachable; going left from 2023 shows "2023.1" to
                    // "2023.12" and sets tempMon to 12, so a later switch to month stepping starts
                    // from December.
                    if (tempYear > 2012) {
                        tempYear -= 1;
                        tempMon = 12;
                        String format1 = String.format(textString,
                                tempYear + "." + 1, tempYear + "." + 12);
                        date_show_tv.setText(format1);
                        String beginStr = tempYear + "-1-1 00:00:00";
                        String endStr = tempYear + "-12-31 23:59:59";
                        long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                        long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                    } else {
                        Utils.toast(InventoryGoodsStockAct.this, getResources().getString(R.string.not_data));
                    }

                }
                if (date_select_mon_rb.isChecked()) {
                    // Within a year, the month goes down by one. For the current year the label
                    // has no year part: month 3 becomes 2, and if getDaysByYearMonth returns 28
                    // the label reads "2.1" to "2.28". For earlier years the year is written into
                    // the label.
                    if (tempMon > 1) {
                        tempMon -= 1;
                        int dayByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        if (tempYear == year) {
                            String format = String.format(textString, tempMon + "." + 1, tempMon + "." + dayByYearMonth);
                            date_show_tv.setText(format);
                            String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        } else {
                            date_show_tv.setText(
                                    tempYear + "." + tempMon + "." + 1 + " - " + tempYear + "." + tempMon + "." + dayByYearMonth);
                            String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        }

                    } else if (tempMon == 1) {
                        if (tempYear > 2012) {
                            tempYear -= 1;
                            tempMon = 12;
                            int dayByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(
                                    tempYear + "." + tempMon + "." + 1 + " - " + tempYear + "." + tempMon + "." + dayByYearMonth);
                            String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        } else {
                            Utils.toast(InventoryGoodsStockAct.this, getResources().getString(R.string.not_data));
                        }
                    }
                }
                break;
            }
            // Steps forward, never past today's year or month; at the limit a not-data toast is
            // shown instead.
            case R.id.date_select_right: {
                if (date_select_year_rb.isChecked()) {

                    // Moving into the current year ends the range at the current month and sets
                    // tempMon to mon; an earlier year shows January to December with tempMon 12.
                    if (tempYear < year) {
                        tempYear += 1;
                        if (tempYear == year) {
                            tempMon = mon;
                            String format = String.format(textString, tempYear + "." + 1, tempYear + "." + mon);
                            date_show_tv.setText(format);
                            String beginStr = tempYear + "-1-1 00:00:00"; //开始时间
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = System.currentTimeMillis() / 1000;
                        } else {
                            tempMon = 12;
                            String format = String.format(textString, tempYear + "." + 1, tempYear + "." + 12);
                            date_show_tv.setText(format);
                            String beginStr = tempYear + "-1-1 00:00:00";
                            String endStr = tempYear + "-12-31 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        }
                    } else {
                        Utils.toast(InventoryGoodsStockAct.this, getResources().getString(R.string.not_data));
                    }
                }
                if (date_select_mon_rb.isChecked()) {
                    // In the current year, at today's month the label is redrawn up to today's day
                    // and the toast is shown; in an earlier month the month advances, and reaching
                    // today's month ends the label at day instead of the month's length.
                    if (tempYear == year) {
                        if (tempMon == mon) {
                            String format = String.format(textString, mon + "." + 1, mon + "." + day);
                            date_show_tv.setText(format);
                            Utils.toast(InventoryGoodsStockAct.this, getResources().getString(R.string.not_data));
                        } else if (tempMon < mon) {
                            tempMon += 1;
                            int dayByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            if (tempMon == mon) {
                                String format = String.format(textString, tempMon + "." + 1,
                                        tempMon + "." + day);
                                date_show_tv.setText(format);
                                String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                                long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                                long parseEndTime = System.currentTimeMillis() / 1000;
                            } else {
                                String format = String.format(textString, tempMon + "." + 1,
                                        tempMon + "." + dayByYearMonth);
                                date_show_tv.setText(format);
                                String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                                String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                                long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                                long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                            }
                        }
                    } else if (tempMon == 12) {
                        tempYear += 1;
                        tempMon = 1;
                        int dayByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        if (tempYear == year) {
                            String format = String.format(textString, tempMon + "." + 1,
                                    tempMon + "." + (tempMon == mon ? day : dayByYearMonth));
                            date_show_tv.setText(format);
                            String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        } else {
                            String format = String.format(textString, tempYear + "." + tempMon + "." + 1,
                                    tempYear + "." + tempMon + "." + dayByYearMonth);
                            date_show_tv.setText(format);
                            String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                            long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                            long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                        }
                    } else {
                        tempMon += 1;
                        int dayByYearMonth = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        String format = String.format(textString, tempYear + "." + tempMon + "." + 1,
                                tempYear + "." + tempMon + "." + dayByYearMonth);
                        date_show_tv.setText(format);
                        String beginStr = tempYear + "-" + tempMon + "-1 00:00:00";
                        String endStr = tempYear + "-" + tempMon + "-" + dayByYearMonth + " 23:59:59";
                        long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                        long parseEndTime = DateUtil.formatDateLong(endStr); //结束时间
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Switching mode always resets the browsed year and month to today, so arrow stepping
        // restarts from the current date: year mode shows January to the current month, and month
        // mode shows the 1st to today of the current month.
        switch (checkedId) {
            case R.id.date_select_year_rb:
                tempYear = year;
                tempMon = mon;
                String format = String.format(textString, year + "." + 1, year + "." + mon);
                date_show_tv.setText(format);
                String beginStr = year + "-1-1 00:00:00";
                long parseBeginTime = DateUtil.formatDateLong(beginStr); //开始时间的多少秒
                long now = System.currentTimeMillis() / 1000;
                break;

            case R.id.date_select_mon_rb:
                tempYear = year;
                tempMon = mon;

                String format1 = String.format(textString, mon + "." + 1, mon + "." + day);
                date_show_tv.setText(format1);
                break;
        }
    }

    /**
     * Builds the request map once: clientType "3", the stored user id, orgId as a string, and
     * indexBegin/indexCount stored as Integer values that the cast in afterTask depends on.
     */
    private void getStockData() {
        // 商品库存请求参数
        mNetStockMap = new HashMap<>();
        mNetStockMap.put("clientType", "3");
        mNetStockMap.put("userUuid", userUuid);
        mNetStockMap.put("orgId", orgId + "");
        mNetStockMap.put("indexBegin", begin);
        mNetStockMap.put("indexCount", COUNT);
        getNetStockData();
        asynTask.execute(mNetStockMap);
    }

    /**
     * Builds, but does not start, a new request task whose callbacks show the dialog before the
     * call and handle the reply afterwards; every caller runs execute on it right away.
     */
    private void getNetStockData() {
        asynTask = new NetAsynTask("bossosstockdata_ident", "https://app.example:8902/AppSvr/BossOrgGoodsStocks/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog != null) {
                    // The dialog is shown through the GrowingIO VdsAgent wrapper, the same agent
                    // the click and check handlers report to.
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void afterTask(String flag) {
                // A blank reply ends the refresh state and dismisses the dialog. The list is left
                // as it was.
                if (StringUtils.isBlank(flag)) {
                    goods_stock_Lv.onRefreshComplete();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(flag);
                        int code = object.getInt("code");
                        // Only code 1 updates the list and the offset. The finally block ends the
                        // pull-to-refresh state and dismisses the dialog for every code.
                        if (code == 1) {
                            JSONArray orders = object.getJSONArray("stocks");

                            // Rows are collected in a local list first, so a missing or mistyped
                            // key in any entry throws before addAll and leaves the shown list
                            // unchanged.
                            List<StocksInfo> stocksInfoList = new ArrayList<StocksInfo>();
                            for (int i = 0; i < orders.length(); i++) {
                                JSONObject obj = orders.getJSONObject(i);
                                int goodsId = obj.getInt("goodsId");
                                String goodsName = obj.getString("goodsName");
                                String goodsCategory = obj.getString("goodsCategory");
                                int totalStockIn = obj.getInt("totalStockIn");
                                Log.d("InventoryGoodsStockAct", "totalStockIn:" + totalStockIn);
                                int totalSaleOut = obj.getInt("totalSaleOut");
                                int stocks = obj.getInt("stocks");

                                StocksInfo stocksInfo = new StocksInfo();
                                stocksInfo.setGoodsId(goodsId);
                                stocksInfo.setGoodsName(goodsName);
                                stocksInfo.setGoodsCategory(goodsCategory);
                                stocksInfo.setTotalStockIn(totalStockIn);
                                stocksInfo.setTotalSaleOut(totalSaleOut);
                                stocksInfo.setStocks(stocks);
                                stocksInfoList.add(stocksInfo);
                            }
                            mStocksInfoList.addAll(stocksInfoList);
                            // The offset is read back from the map that was sent, so begin always
                            // matches the page just appended; the value must be an Integer or this
                            // cast throws.
                            begin = (Integer) mNetStockMap.get("indexBegin");
                            // The adapter is created or refreshed through mHandler instead of
                            // here.
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        // Any parse error or unexpected reply shape ends up here; the finally
                        // block then still clears the refresh state and closes the dialog.
                        e.printStackTrace();
                    }finally {
                        goods_stock_Lv.onRefreshComplete();
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds each StocksInfo in mStocksInfoList to a row with name, category, stock-in, sold and
     * remaining counts; it owns no data of its own.
     */
    class GoodsStockAdapter extends BaseAdapter {
        private Context context;

        public GoodsStockAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mStocksInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mStocksInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when none is recycled; recycled rows reuse the holder
            // stored in their tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.act_goods_stock_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.tv_in_goods = (TextView) convertView.findViewById(R.id.tv_in_goods);
                viewHolder.tv_sales_number = (TextView) convertView.findViewById(R.id.tv_sales_number);
                viewHolder.tv_stock_number = (TextView) convertView.findViewById(R.id.tv_stock_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            StocksInfo stocksInfo = mStocksInfoList.get(position);
            viewHolder.tv_goods_name.setText(stocksInfo.getGoodsName());
            // The category is shown after a fixed "类别:" prefix; the numbers are turned into text
            // by appending "" so setText gets a string and not a resource id.
            viewHolder.tv_type.setText("类别:" + stocksInfo.getGoodsCategory());
            viewHolder.tv_in_goods.setText((int) stocksInfo.getTotalStockIn() + "");
            viewHolder.tv_sales_number.setText(stocksInfo.getTotalSaleOut() + "");
            viewHolder.tv_stock_number.setText(stocksInfo.getStocks() + "");
            return convertView;
        }
    }

    /**
     * Holds the five text views of one row so getView can refill a recycled row without looking
     * them up again.
     */
    class ViewHolder {
        public TextView tv_goods_name;
        public TextView tv_type;
        public TextView tv_in_goods;
        public TextView tv_sales_number;
        public TextView tv_stock_number;
    }
}
