/*
 * Shows a paged list of owed-fee records fetched from a remote service, with pull-down to reload
 * and pull-up to load the next page. createLoadedView inflates the layout, reads the user id and
 * organization id from the "userInfo" preferences and sends the first request, then initEvent
 * attaches listeners that re-send the shared arrMap with new paging values. Each request builds a
 * fresh NetAsynTask in getOwesData, whose callback parses the JSON reply into OweInfo objects,
 * merges them into oweInfosList according to begin, and posts to the handler. The handler
 * refreshes the adapter and switches between the list and an empty-state image, while a reply code
 * of 8 is passed to the listener set through setOnCodeListener.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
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
import com.welvolio.aytPresident.model.OweInfo;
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
 * 欠费
 */
public class ArrearsFra extends BaseFra {
    private FragmentActivity activity;
    private PullToRefreshListView pullList_arrears;
    private String userUuid;
    private ProgressDialog dialog;
    private ImageView no_comment_dataIv;
    private SharedPreferences sp;
    private int orgId;
    /**
     * Offset of the most recently requested page; afterTask reads it to decide whether the reply
     * replaces or extends oweInfosList.
     */
    private int begin = 0;
    /**
     * Page size sent as indexCount and also the step by which begin advances on each pull-up.
     */
    private static int COUNT = 10;
    private List<OweInfo> oweInfosList = new ArrayList<OweInfo>();
    private ArrearsAdapter adapter;
    private NetAsynTask asynTask;
    /**
     * The message content is ignored; any message just re-syncs the views with oweInfosList, so it
     * runs whenever afterTask has merged a successful page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (oweInfosList.size() > 0) {
                adapter.notifyDataSetChanged();
                pullList_arrears.setVisibility(View.VISIBLE);
                no_comment_dataIv.setVisibility(View.GONE);
            } else {
                pullList_arrears.setVisibility(View.GONE);
                no_comment_dataIv.setVisibility(View.VISIBLE);
            }
        }

        ;
    };
    private Map<String, Object> arrMap;
    private onCodeListener mOnCodeListener;

    /**
     * The parameter type is MoreMessageAct but it is stored as an onCodeListener, so that activity
     * must implement onCodeListener; it only receives reply code 8.
     */
    public void setOnCodeListener(MoreMessageAct mOnCodeListener) {
        this.mOnCodeListener = mOnCodeListener;
    }

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(getActivity(), R.layout.arrears, null);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        initView(view);
        initEvent();
        return view;
    }

    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Click handling here consists only of forwarding the event to VdsAgent.
        VdsAgent.onClick(this, v);
    }

    private void initView(View view) {
        pullList_arrears = (PullToRefreshListView) view.findViewById(R.id.pullList_arrears);
        no_comment_dataIv = (ImageView) view.findViewById(R.id.no_comment_dataIv);
        // 取出本地存储的用户信息
        sp = activity.getSharedPreferences("userInfo", activity.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        // orgId falls back to 0 when the key is absent and is later sent to the server as a
        // string.
        orgId = sp.getInt("orgId", 0);
        // This local shadows the field begin; the field keeps its initial 0, so the first reply
        // clears the list before filling it.
        long begin = 0;
        // Times are in Unix seconds, so the first request covers everything from the epoch up to
        // now.
        long end = System.currentTimeMillis() / 1000;
        // 请求欠费数据
        initArrearsData(begin, end);
        // 填充
        adapter = new ArrearsAdapter();
        // Mode BOTH enables both callbacks in initEvent: pull-down to reload and pull-up to page.
        pullList_arrears.setAdapter(adapter);
        pullList_arrears.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 初始化欠费数据
     */
    private void initArrearsData(long begin, long end) {
        // 网络请求
        arrMap = new HashMap<String, Object>();
        // arrMap is built once and reused by both refresh listeners, so timeBegin stays fixed at
        // the first load. timeEnd moves forward on each pull-down; indexBegin changes per page.
        arrMap.put("clientType", "3");
        arrMap.put("userUuid", userUuid);
        arrMap.put("orgId", "" + orgId);
        arrMap.put("timeBegin", begin);
        arrMap.put("timeEnd", end);
        arrMap.put("indexBegin", 0);
        arrMap.put("indexCount", COUNT);
        getOwesData();
        // The task's callback is already attached by getOwesData, so execute only supplies the
        // request parameters.
        asynTask.execute(arrMap);
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        pullList_arrears.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The first page of the reply replaces the rows instead of appending to them.
                arrMap.put("timeEnd", System.currentTimeMillis() / 1000);
                arrMap.put("indexBegin", 0);
                getOwesData();
                asynTask.execute(arrMap);
                // Resetting the offset here also restarts paging, so the next pull-up asks for
                // indexBegin 10 again.
                begin = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // For example, after the first page (begin 0) a pull-up sets begin to 10 and
                // requests rows 10 to 19; the next pull-up requests 20 to 29.
                begin += COUNT;
                arrMap.remove("indexBegin");
                arrMap.put("indexBegin", begin);
                getOwesData();
                asynTask.execute(arrMap);
            }
        });
    }

    /**
     * 得到欠费数据的网络请求
     */
    private void getOwesData() {
        // A new task object is created for every request and stored in asynTask, which each caller
        // executes right after this method returns.
        asynTask = new NetAsynTask("bossorgowes_ident", "https://app.example:8902/AppSvr/"
                + "BossOrgOwes/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                if (dialog != null)
                    VdsAgent.showDialog(dialog);
            }

            @Override
            public void afterTask(String result) {
                // A blank reply shows a toast and stops the refresh spinner and dialog, but leaves
                // oweInfosList and begin untouched.
                if (StringUtils.isBlank(result)) {
                    Utils.toast(activity);
                    pullList_arrears.onRefreshComplete();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        // A missing or non-integer code throws, which is caught below; the finally
                        // block still ends the refresh and hides the dialog.
                        int code = dataJson.getInt("code");
                        OweInfo info = null;
                        List<OweInfo> listInfo = new ArrayList<OweInfo>();
                        // Only code 1 updates the list; code 8 goes to the listener, and any other
                        // code just falls through to the finally cleanup.
                        if (code == 1) {
                            JSONArray jsonArray = dataJson.getJSONArray("owes");
                            // Each record must carry all eight fields; one missing field throws
                            // and discards the whole page, because listInfo is merged only after
                            // the loop completes.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject owes = jsonArray.getJSONObject(i);
                                String courseName = owes.getString("courseName");
                                String studentName = owes.getString("studentName");
                                int studentSex = owes.getInt("studentSex");
                                String studentIconURL = owes.getString("studentIconURL");
                                String teacherName = owes.getString("teacherName");
                                int price = owes.getInt("price");
                                int oweNum = owes.getInt("oweNum");
                                int owePrice = owes.getInt("owePrice");

                                info = new OweInfo();
                                info.setCourseName(courseName);
                                info.setStudentName(studentName);
                                info.setTeacherName(teacherName);
                                info.setStudentSex(studentSex);
                                info.setStudentIconURL(studentIconURL);
                                info.setPrice(price);
                                info.setOweNum(oweNum);
                                info.setOwePrice(owePrice);

                                listInfo.add(info);
                            }
                            if (begin == 0) {
                                oweInfosList.clear();
                            }
                            oweInfosList.addAll(listInfo);
                            handler.sendEmptyMessage(0);
                        } else if (code == 8) {
                            mOnCodeListener.onSetCodeListener(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        pullList_arrears.onRefreshComplete();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    class ArrearsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return oweInfosList.size();
        }

        @Override
        public Object getItem(int position) {
            return oweInfosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply list positions, so they change when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row layout is inflated without a parent, so its root layout parameters are
                // not applied against the ListView.
                convertView = LayoutInflater.from(activity).inflate(R.layout.arrears_item, null);
                holder = new ViewHolder();
                holder.tv_arrStuName = (TextView) convertView.findViewById(R.id.tv_arrStuName);//学生姓名
                holder.tv_arrCourseName = (TextView) convertView.findViewById(R.id.tv_arrCourseName);//课程名称
                holder.tv_arrTeaName = (TextView) convertView.findViewById(R.id.tv_arrTeaName);//教师姓名
                holder.tv_arrOweNum = (TextView) convertView.findViewById(R.id.tv_arrOweNum);//超上课时
                holder.tv_arrOwePrice = (TextView) convertView.findViewById(R.id.tv_arrOwePrice);//欠费价格
                convertView.setTag(holder);
            } else {
                // Recycled rows reuse their ViewHolder from the tag and skip the findViewById
                // lookups.
                holder = (ViewHolder) convertView.getTag();
            }
            OweInfo info = oweInfosList.get(position);
            holder.tv_arrStuName.setText(info.getStudentName() + "");
            holder.tv_arrCourseName.setText(info.getCourseName() + "");
            holder.tv_arrTeaName.setText(info.getTeacherName() + "");
            // For example, oweNum 3 gives the text "超上3课时，已欠费".
            holder.tv_arrOweNum.setText("超上" + info.getOweNum() + "课时，已欠费");
            // The int is concatenated with an empty string because setText(int) would treat a bare
            // int as a string resource id.
            holder.tv_arrOwePrice.setText(info.getOwePrice() + "");
            return convertView;
        }

        class ViewHolder {
            TextView tv_arrStuName, tv_arrCourseName, tv_arrTeaName, tv_arrOweNum, tv_arrOwePrice;
        }
    }
}
