/*
 * Lists purchase records (student, course, purchase time and amount paid) for the organization
 * saved in the "userInfo" preferences, ten rows per page, in a pull-to-refresh list.
 * createLoadedView builds the progress dialog and the views, sends the first page request and
 * attaches PurchaseClassAdapter. Every request goes through a fresh NetAsynTask from
 * getPurchaseData, and pcMap is the request body they all share. Pull-down clears puClassList and
 * asks for index 0 again, while pull-up asks for the next page. A code 1 response appends to
 * puClassList and signals handler, which shows either the list or the empty-data image, and code 8
 * goes to the listener set through setOnCodeListener.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.model.BossOrgIncomings;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收支信息
 * 购买课程界面
 */

public class PurchaseClassFra extends BaseFra {

    private PullToRefreshListView pullList_purchaseClass;
    private FragmentActivity activity;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    private Map<String, Object> pcMap;
    private NetAsynTask asynTask;
    private ImageView no_comment_dataIv;
    //数据起点
    private int begin = 0;
    //每页条数
    private static int COUNT = 10;
    /**
     * Accumulates every page loaded since the last pull-down. The adapter reads it directly.
     */
    private List<BossOrgIncomings> puClassList = new ArrayList<>();
    private PurchaseClassAdapter adapter;
    //加载动画
    private ProgressDialog dialog = null;
    /**
     * Receives code 8 responses. It is set through setOnCodeListener, which takes a MoreMessageAct
     * as the listener.
     */
    private onCodeListener mOnCodeListener;

    public void setOnCodeListener(MoreMessageAct moreMessageAct) {
        this.mOnCodeListener = moreMessageAct;
    }


    @Override
    protected View createLoadedView() {

        // activity is assigned first because the dialog and initView both use it.
        activity = getActivity();
        View view = View.inflate(getActivity(), R.layout.purchase_class, null);
        // The dialog is created once and reused. beforeTask shows it for each request and
        // afterTask dismisses it.
        if(dialog == null){
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        initView(view);
        initEvent();
        return view;

    }

    private void initView(View view) {

        pullList_purchaseClass = (PullToRefreshListView) view.findViewById(R.id.pullList_purchaseClass);
        no_comment_dataIv=(ImageView) view.findViewById(R.id.no_comment_dataIv);

        //获取userUuid、orgId
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        // When nothing has been saved, orgId falls back to 0 and userUuid to an empty string.
        orgId=sp.getInt("orgId",0);
        initPurchaseData();
        adapter = new PurchaseClassAdapter();
        pullList_purchaseClass.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which reach the two listener methods set in
        // initEvent.
        pullList_purchaseClass.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void initPurchaseData() {
        pcMap = new HashMap<>();
        pcMap.put("clientType", "3");
        pcMap.put("userUuid", userUuid);
        pcMap.put("orgId", orgId);
        // The first page starts at index 0 and asks for COUNT (10) rows.
        pcMap.put("indexBegin",0);
        pcMap.put("indexCount", COUNT);
        getPurchaseData();
        asynTask.execute(new Map[]{pcMap});

    }

    private void getPurchaseData() {

        // Each call replaces asynTask with a new task that has the same callbacks. Every caller
        // then runs execute on it with pcMap.
        asynTask = new NetAsynTask("bosspurchaseclass_ident", "https://app.example:8902/AppSvr/BossOrgIncomings/",
                new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                        if(dialog != null){
                            VdsAgent.showDialog(dialog);
                        }
                    }

                    @Override
                    public void afterTask(String result) {

                        // A blank result ends the refresh, hides the dialog and shows a generic
                        // toast. puClassList and begin stay as they were.
                        if (StringUtils.isBlank(result)) {
                            if(dialog != null){
                                dialog.dismiss();
                            }
                            pullList_purchaseClass.onRefreshComplete();
                            Utils.toast(activity);
                        } else {
                            try {

                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                // Rows are parsed into a separate list and added only after the
                                // whole array is read, so a parse error adds none of them.
                                List<BossOrgIncomings> pcList = new ArrayList<BossOrgIncomings>();
                                if(code == 1) {
                                    JSONArray jsonArray = dataJson.getJSONArray("incomings");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String studentName = jsonObject.getString("studentName");
                                        String courseName = jsonObject.getString("courseName");
                                        int purchTime = jsonObject.getInt("purchTime");
                                        int purchHours = jsonObject.getInt("purchHours");
                                        int cost = jsonObject.getInt("cost");
                                        BossOrgIncomings incomings = new BossOrgIncomings();
                                        incomings.setStudentName(studentName);
                                        incomings.setCourseName(courseName);
                                        incomings.setPurchTime(purchTime);
                                        incomings.setPurchHours(purchHours);
                                        incomings.setCost(cost);
                                        pcList.add(incomings);
                                    }
                                    puClassList.addAll(pcList);
                                    // begin takes whatever index pcMap holds now, which is the
                                    // index of the latest request. A failed page leaves begin
                                    // unchanged, so the next pull-up asks for the same index
                                    // again. For example, if begin is 10 and the request for 20
                                    // fails, the next pull-up asks for 20 again.
                                    begin = (Integer) pcMap.get("indexBegin");
                                    handler.sendEmptyMessage(0);
                                }else if(code == 8){
                                    mOnCodeListener.onSetCodeListener(code);
                                }else{
                                    // Any other code shows a toast built from that code and leaves
                                    // the list untouched.
                                    Utils.toast(activity,code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally{
                                // The finally block ends the refresh and dismisses the dialog in
                                // every case, including parse errors.
                                pullList_purchaseClass.onRefreshComplete();
                                if(dialog != null){
                                    dialog.dismiss();
                                }
                            }

                        }

                    }

                });

    }

    private void initEvent() {

        // 设置下拉刷新方式
        pullList_purchaseClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉更新的操作，再次获取数据
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is cleared and redrawn empty before the first page is requested again.
                puClassList.clear();
                adapter.notifyDataSetChanged();
                pcMap.put("indexBegin",0);
                getPurchaseData();
                asynTask.execute(new Map[]{pcMap});
                // begin is reset after the request starts. A successful reply sets it from pcMap,
                // which also holds 0.
                begin=0;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉更新的操作，再次获取数据
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pages advance by COUNT: successive pull-ups request indexBegin 10, 20, 30, each
                // with indexCount 10, and begin moves on once a page arrives.
                puClassList.remove("indexBegin");
                pcMap.put("indexBegin", begin + COUNT);
                getPurchaseData();
                asynTask.execute(new Map[]{pcMap});

            }
        });


    }


    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only reports the click to VdsAgent.
        VdsAgent.onClick(this, view);
    }

    class PurchaseClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return puClassList.size();
        }

        @Override
        public Object getItem(int position) {
            return puClassList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.purchase_class_item, null);
                holder = new ViewHolder();
                holder.tv_stuName = (TextView) convertView.findViewById(R.id.tv_stuName);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_purchase = (TextView) convertView.findViewById(R.id.tv_purchase);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            BossOrgIncomings incom = puClassList.get(position);
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            holder.tv_stuName.setText(incom.getStudentName()+"");
            holder.tv_time.setText(DateUtil.formatTimeToDateString(incom.getPurchTime(),"yyyy-MM-dd HH:mm"));

            // Worked example: 12 hours at 150 per hour gives a total of 1800. The row then reads
            // "购买 " + course name + "12 节" + ",150元/课时，已缴费" + "1800" + "元", with the
            // course-and-hours part and the total coloured head_bgColor.
            int count=incom.getPurchHours() * incom.getCost();
            String purchaseHour=incom.getCourseName()+incom.getPurchHours()+" 节";
            String hourOfCourse =","+incom.getCost()+"元/课时，已缴费";
            String money=""+count;
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            SpannableString ssPurchaseHour = new SpannableString(purchaseHour);
            SpannableString ssMoney = new SpannableString(money);
            int color = getResources().getColor(R.color.head_bgColor);
            // SPAN_EXCLUSIVE_EXCLUSIVE colours just the span's own text, and the span does not
            // grow over text appended right after it in the builder.
            ssPurchaseHour.setSpan(new ForegroundColorSpan(color), 0, purchaseHour.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssMoney.setSpan(new ForegroundColorSpan(color), 0, money.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("购买 ").append(ssPurchaseHour).append(hourOfCourse).append(ssMoney).append("元");

            holder.tv_purchase.setText(builder);
            return convertView;
        }

        class ViewHolder {
            TextView tv_stuName, tv_time, tv_purchase;
        }
    }

    /**
     * Runs only after a code 1 response. With no rows loaded it hides the list and shows
     * no_comment_dataIv, and otherwise it does the reverse and refreshes the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (puClassList.size() > 0) {
                adapter.notifyDataSetChanged();
                pullList_purchaseClass.setVisibility(View.VISIBLE);
                no_comment_dataIv.setVisibility(View.GONE);
            }else{
                pullList_purchaseClass.setVisibility(View.GONE);
                no_comment_dataIv.setVisibility(View.VISIBLE);
            }
        }
    };
}
