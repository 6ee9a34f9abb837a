/*
 * Lists sales orders in the time range passed in the intent, loading COUNT orders per page. The
 * range comes as seconds in "timeBegin"/"timeEnd", and "checkDate_ident" picks the header format.
 * getOrderData builds the shared request map mOrderMap once. Every load (the first one, pull-down
 * refresh and pull-up paging) then only rewrites "indexBegin", builds a new NetAsynTask through
 * getNetOrderData and executes it with that map. afterTask parses the JSON reply, appends the
 * orders to mOrderInfoList, moves begin forward and signals mHandler, which creates or refreshes
 * the adapter and toggles the empty-state image. A reply code of 8 shows the expiry prompt panel
 * instead.
 */
package com.welvolio.aytPresident.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.http.manager.RequestURL;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.OrderInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述:管理者--->进销存---->销售订单（InventoryAct所选年份或月份内的订单，分页）
 */
public class SalesOrderDetailAct extends BaseAct {
    /**
     * Page size, sent as "indexCount"; pull-up also advances indexBegin by this amount.
     */
    protected static int COUNT = 10; //每页条数
    private SharedPreferences userSp;
    private String userUuid;
    private int orgId;
    private NetAsynTask asynTask;
    private ProgressDialog dialog;
    private ImageView mBackButton;
    private TextView mTitleText;
    private TextView sales_order_dateTv; //显示时间段
    private PullToRefreshListView sales_order_Lv;
    private ImageView sales_order_noDataIv;
    private RelativeLayout mRl_prompt; //过期提示框
    private Button mBt_prompt_kt, mBt_prompt_exit, mBt_prompt_back;

    private long timeBegin; //秒
    private long timeEnd; //秒
    private String checkDate_ident;
    /**
     * Start index of the last page that loaded successfully. Pull-down resets it to 0, and
     * otherwise only afterTask changes it.
     */
    protected int begin = 0;
    /**
     * Request parameters shared by every load. It is created in getOrderData, so the pull
     * listeners depend on initData having run first.
     */
    private HashMap<String, Object> mOrderMap;
    /**
     * Every order loaded so far, across all pages; the adapter reads this list directly.
     */
    private List<OrderInfo> mOrderInfoList = new ArrayList<>();
    private SalesOrderAdapter mSalesOrderAdapter;

    /**
     * The adapter is created on the first reply, and later replies only notify it. The no-data
     * image shows whenever the list is still empty after a reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mSalesOrderAdapter != null) {
                mSalesOrderAdapter.notifyDataSetChanged();
            } else {
                mSalesOrderAdapter = new SalesOrderAdapter(SalesOrderDetailAct.this);
                sales_order_Lv.setAdapter(mSalesOrderAdapter);
            }
            if (mOrderInfoList.size() > 0) {
                sales_order_noDataIv.setVisibility(View.GONE);
            } else {
                sales_order_noDataIv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.act_sales_order);
        UIUtils.setWindStatusBarGone(this);
        Intent intent = getIntent();
        timeBegin = intent.getLongExtra("timeBegin", 0);
        // When the extra is absent, the end defaults to the current time in seconds, the same unit
        // as timeBegin.
        timeEnd = intent.getLongExtra("timeEnd", System.currentTimeMillis() / 1000);
        checkDate_ident = intent.getStringExtra("checkDate_ident");
    }

    @Override
    protected void initUI() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        mTitleText.setText("销售订单");
        userSp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userUuid = userSp.getString("userUuid", "");
        orgId = userSp.getInt("orgId", 0);
        // One dialog is created and reused by every request's beforeTask and afterTask.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        sales_order_dateTv = (TextView) findViewById(R.id.sales_order_dateTv);
        sales_order_Lv = (PullToRefreshListView) findViewById(R.id.sales_order_Lv);
        sales_order_noDataIv = (ImageView) findViewById(R.id.sales_order_noDataIv);
        mRl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        mBt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
        mBt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
        mBt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
        // BOTH turns on pull-down, which reloads from index 0, and pull-up, which requests the
        // next page.
        sales_order_Lv.setMode(PullToRefreshBase.Mode.BOTH);

        String period = DateUtil.formatTimeToDateString(timeBegin, "yyyy.MM.dd") + " - "
                + DateUtil.formatTimeToDateString(timeEnd, "yyyy.MM.dd");
        // For "classify_year" the year of timeBegin is put before the range, and for
        // "classify_mon" its year and month; any other value shows the range alone.
        if ("classify_year".equals(checkDate_ident)) {
            period = DateUtil.formatTimeToDateString(timeBegin, "yyyy年") + "  " + period;
        } else if ("classify_mon".equals(checkDate_ident)) {
            period = DateUtil.formatTimeToDateString(timeBegin, "yyyy年M月") + "  " + period;
        }
        sales_order_dateTv.setText(period);
    }

    @Override
    protected void setListener() {
        mBackButton.setOnClickListener(this);
        mBt_prompt_kt.setOnClickListener(this);
        mBt_prompt_exit.setOnClickListener(this);
        mBt_prompt_back.setOnClickListener(this);
        sales_order_Lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        SalesOrderDetailAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 加载最新数据
                mOrderInfoList.clear();
                if (mSalesOrderAdapter != null) {
                    mSalesOrderAdapter.notifyDataSetChanged();
                }
                begin = 0;
                mOrderMap.put("indexBegin", begin);
                // getNetOrderData replaces asynTask, so the execute on the next line runs the new
                // task with the updated map.
                getNetOrderData();
                asynTask.execute(mOrderMap);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        SalesOrderDetailAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 加载下一页数据；begin moves on only once the page arrives
                mOrderMap.put("indexBegin", begin + COUNT);
                getNetOrderData();
                asynTask.execute(mOrderMap);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load runs with begin still 0.
        getOrderData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.bt_prompt_back:
                finish();
                break;
            case R.id.bt_prompt_kt:
                BossInfo bossInfo = new BossInfo();
                Intent intent = new Intent(SalesOrderDetailAct.this, ExpireTimeAct.class);
                intent.putExtra("bossInfo", bossInfo);
                startActivity(intent);
                break;
            case R.id.bt_prompt_exit:
                // Only the expiry prompt is hidden; the list stays as it was.
                mRl_prompt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 订单请求参数：orgId为字符串，时间为秒
     */
    private void getOrderData() {
        // Every key except indexBegin stays the same for the activity's lifetime, because the pull
        // listeners rewrite only indexBegin.
        mOrderMap = new HashMap<>();
        mOrderMap.put("clientType", "3");
        mOrderMap.put("userUuid", userUuid);
        mOrderMap.put("orgId", orgId + "");
        mOrderMap.put("timeBegin", timeBegin);
        mOrderMap.put("timeEnd", timeEnd);
        mOrderMap.put("indexBegin", begin);
        mOrderMap.put("indexCount", COUNT);
        getNetOrderData();
        asynTask.execute(mOrderMap);
    }

    private void getNetOrderData() {
        // The callback reads the current indexBegin from mOrderMap to learn which page a reply
        // belongs to.
        asynTask = new NetAsynTask("bossossorder_ident", RequestURL.URL_BOSSOS_ORDERS, new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog != null) {
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void afterTask(String flag) {
                // A blank reply shows a toast and stops the refresh indicator and the dialog; the
                // list and begin are left unchanged.
                if (StringUtils.isBlank(flag)) {
                    Utils.toast(SalesOrderDetailAct.this);
                    sales_order_Lv.onRefreshComplete();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
                try {
                    JSONObject object = new JSONObject(flag);
                    // getInt throws when "code" is missing or not a number; the catch below
                    // absorbs it, and finally still completes the refresh.
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONArray orders = object.getJSONArray("orders");
                        List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
                        // A missing required field makes its getter throw, so the whole page is
                        // dropped. Only remark is optional and defaults to "".
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject obj = orders.getJSONObject(i);
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.setOrderNumber(obj.getString("orderNumber"));
                            orderInfo.setCreatetime(obj.getLong("createtime"));
                            orderInfo.setGoodsId(obj.getLong("goodsId"));
                            orderInfo.setGoodsName(obj.getString("goodsName"));
                            orderInfo.setSaler(obj.getString("saler"));
                            orderInfo.setNumber(obj.getInt("number"));
                            orderInfo.setGoodsSale(obj.getDouble("goodsSale"));
                            orderInfo.setGoodsCost(obj.getDouble("goodsCost"));
                            orderInfo.setCommission(obj.getDouble("commission"));
                            orderInfo.setProfits(obj.getDouble("profits"));
                            orderInfo.setRemark(obj.optString("remark", ""));
                            orderInfoList.add(orderInfo);
                        }
                        int requested = (Integer) mOrderMap.get("indexBegin");
                        // An empty first page (offset 0) is still accepted, so an empty range
                        // shows the no-data image. Example: with begin 10, an empty reply for 20
                        // shows the toast and leaves begin at 10.
                        if (orderInfoList.size() == 0 && requested > 0) {
                            // 没有下一页：下次上拉仍从这一页开始
                            Utils.toast(SalesOrderDetailAct.this, "没有更多订单了");
                        } else {
                            begin = requested;
                        }
                        // The message is sent even when nothing was added, so the empty-state
                        // image is updated after every successful reply.
                        mOrderInfoList.addAll(orderInfoList);
                        mHandler.sendEmptyMessage(0);
                    } else if (code == 8) {
                        //过期
                        mRl_prompt.setVisibility(View.VISIBLE);
                    } else {
                        // Any code other than 1 or 8 is passed to the toast as a number.
                        Utils.toast(SalesOrderDetailAct.this, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every non-blank reply, including parse errors and codes other than
                    // 1, so the pull indicator and dialog always close.
                    sales_order_Lv.onRefreshComplete();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    class SalesOrderAdapter extends BaseAdapter {
        private Context context;

        public SalesOrderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mOrderInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated and their nine TextViews looked up only for new rows; recycled
            // rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.act_sales_order_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
                viewHolder.tv_order_goods = (TextView) convertView.findViewById(R.id.tv_order_goods);
                viewHolder.tv_order_saler = (TextView) convertView.findViewById(R.id.tv_order_saler);
                viewHolder.tv_order_sale = (TextView) convertView.findViewById(R.id.tv_order_sale);
                viewHolder.tv_order_cost = (TextView) convertView.findViewById(R.id.tv_order_cost);
                viewHolder.tv_order_commission = (TextView) convertView.findViewById(R.id.tv_order_commission);
                viewHolder.tv_order_profits = (TextView) convertView.findViewById(R.id.tv_order_profits);
                viewHolder.tv_order_remark = (TextView) convertView.findViewById(R.id.tv_order_remark);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderInfo orderInfo = mOrderInfoList.get(position);
            viewHolder.tv_order_number.setText("订单号:" + orderInfo.getOrderNumber());
            // createtime is formatted with the DateUtil.df4 pattern.
            viewHolder.tv_order_time.setText(DateUtil.formatTimeToDateString(orderInfo.getCreatetime(), DateUtil.df4));
            viewHolder.tv_order_goods.setText(orderInfo.getGoodsName() + " x" + orderInfo.getNumber());
            viewHolder.tv_order_saler.setText("销售员:" + orderInfo.getSaler());
            viewHolder.tv_order_sale.setText("销售额:" + Utils.forMatNumber(orderInfo.getGoodsSale()));
            viewHolder.tv_order_cost.setText("成本:" + Utils.forMatNumber(orderInfo.getGoodsCost()));
            viewHolder.tv_order_commission.setText("提成:" + Utils.forMatNumber(orderInfo.getCommission()));
            viewHolder.tv_order_profits.setText("利润:" + Utils.forMatNumber(orderInfo.getProfits()));
            // The remark is hidden explicitly when blank, because a recycled row may still show
            // the previous order's remark.
            if (StringUtils.isNotBlank(orderInfo.getRemark())) {
                viewHolder.tv_order_remark.setText("备注:" + orderInfo.getRemark());
                viewHolder.tv_order_remark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_order_remark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views so getView can skip findViewById for recycled rows.
     */
    class ViewHolder {
        public TextView tv_order_number;
        public TextView tv_order_time;
        public TextView tv_order_goods;
        public TextView tv_order_saler;
        public TextView tv_order_sale;
        public TextView tv_order_cost;
        public TextView tv_order_commission;
        public TextView tv_order_profits;
        public TextView tv_order_remark;
    }
}
