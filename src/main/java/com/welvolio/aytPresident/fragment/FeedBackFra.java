package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.FeedbackMessageAct;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.model.RespBossOrgFeedbacksPack;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈功能
 */
public class FeedBackFra extends BaseFra {
    /**
     * Feedback list page. It loads pages of COUNT items into feedBackList, supports pull-down
     * refresh and pull-up paging, and marks unread items.
     */
    private FragmentActivity activity;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;

    private PullToRefreshListView pullList_arrears;
    private FeedBackAdapter adapter;
    /**
     * Page size. It is sent as indexCount, and pull-up advances begin by it.
     */
    private static int COUNT = 10;
    private NetAsynTask asynTask;
    private HashMap<String, Object> feedBackMap;
    private List<FeedbackInfo> feedBackList = new ArrayList<>();
    /**
     * Offset of the last requested page. The value 0 marks a first-page load, and the reply
     * handler checks it to choose its empty-result message.
     */
    private int begin = 0;
    private ProgressDialog dialog;
    private onCodeListener mOnCodeListener;

    /**
     * The listener is only used when the server replies with code 8.
     */
    public void setOnCodeListener(MoreMessageAct onCodeListener) {
        mOnCodeListener = onCodeListener;
    }

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(getActivity(), R.layout.feedback, null);
        // The dialog is built only if absent, so a repeated call reuses the same dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.setCanceledOnTouchOutside(false);
        }
        initView(view);
        initEvent();
        return view;
    }

    private ImageView no_feedback_dataIv;

    private void initView(View view) {
        pullList_arrears = (PullToRefreshListView) view.findViewById(R.id.pullList_feedback);
        no_feedback_dataIv = (ImageView) view.findViewById(R.id.no_feedback_dataIv);
        // Preferences must be read before initComplainNet, because the request map carries
        // userUuid and orgId. A missing key sends "" or "0".
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        // The request starts before the adapter exists. The adapter reads feedBackList directly,
        // so results show once the handler notifies it.
        initComplainNet();
        adapter = new FeedBackAdapter();
        pullList_arrears.setAdapter(adapter);
        // BOTH enables pull-down (reload from 0) and pull-up (next page).
        pullList_arrears.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Builds the shared request map and sends the first page. Later requests reuse this map and
     * change only indexBegin.
     */
    private void initComplainNet() {
        feedBackMap = new HashMap<>();
        feedBackMap.put("clientType", "3");
        feedBackMap.put("userUuid", userUuid);
        feedBackMap.put("orgId", orgId + "");
        feedBackMap.put("uuid", "");
        feedBackMap.put("indexBegin", 0);
        feedBackMap.put("indexCount", COUNT);
        // Every execute call is preceded by getComplainData, so each request runs on a newly built
        // task.
        getComplainData();
        asynTask.execute(feedBackMap);
    }

    private void getComplainData() {
        asynTask = new NetAsynTask("bossorgfeedbacks_ident", "https://api.example:8902/AppSvr/BossOrgFeedbacks/",
                new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }
                    }

                    @Override
                    public void afterTask(String result) {
                        // A blank reply ends the refresh and leaves feedBackList and begin
                        // unchanged, so the page is asked for again.
                        if (StringUtils.isBlank(result)) {
                            pullList_arrears.onRefreshComplete();
                            if (dialog != null) dialog.dismiss();
                            Utils.toast(activity);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            RespBossOrgFeedbacksPack feedbackInfo = gson.fromJson(result, RespBossOrgFeedbacksPack.class);
                            int code = feedbackInfo.getCode();
                            // Code 1 appends the page to feedBackList. Code 8 goes to the
                            // listener. Any other code is shown as a toast.
                            if (code == 1) {
                                begin = (Integer) feedBackMap.get("indexBegin");
                                List<FeedbackInfo> feedBackInfoList = feedbackInfo.getFeedbacks();
                                // An empty first page means there is no feedback at all. An empty
                                // later page means there are no more items.
                                if (begin == 0) {
                                    if (feedBackInfoList != null && feedBackInfoList.size() > 0) {
                                        feedBackList.addAll(feedBackInfoList);
                                    } else {
                                        Utils.toast(activity, activity.getResources().getString(R.string.not_feedbackData));
                                    }
                                    // The view update and the isSendBack reset both happen in
                                    // handleMessage.
                                    handler.sendEmptyMessage(0);
                                } else {
                                    if (feedBackInfoList != null && feedBackInfoList.size() > 0) {
                                        feedBackList.addAll(feedBackInfoList);
                                    } else {
                                        Utils.toast(activity, activity.getResources().getString(R.string.not_data));
                                    }
                                    handler.sendEmptyMessage(0);
                                }
                            } else if (code == 8){
                                mOnCodeListener.onSetCodeListener(code);
                            }else {
                                Utils.toast(activity, code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Stops the pull indicator for every reply, parse errors included.
                            pullList_arrears.onRefreshComplete();
                            // The dialog is dismissed whether parsing succeeds or throws.
                            if (dialog != null) dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * An empty list shows the placeholder image instead of the list. Each reply then clears
     * isSendBack, so onResume reloads only once per flag set.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (feedBackList.size() > 0) {
                adapter.notifyDataSetChanged();
                pullList_arrears.setVisibility(View.VISIBLE);
                no_feedback_dataIv.setVisibility(View.GONE);
            } else {
                pullList_arrears.setVisibility(View.GONE);
                no_feedback_dataIv.setVisibility(View.VISIBLE);
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isSendBack", false);
            editor.commit();
        }
    };

    private void initEvent() {
        pullList_arrears.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is cleared and begin reset so the reply is handled as a first page and
                // not appended to stale rows.
                feedBackList.clear();
                adapter.notifyDataSetChanged();
                begin = 0;
                feedBackMap.put("indexBegin", begin);
                getComplainData();
                asynTask.execute(feedBackMap);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // For example, after the first page (begin 0) the first pull-up requests
                // indexBegin 10, and the next requests 20.
                feedBackMap.remove("indexBegin");
                feedBackMap.put("indexBegin", begin + COUNT);
                getComplainData();
                asynTask.execute(feedBackMap);
            }
        });
        pullList_arrears.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The pull-to-refresh header takes list position 0, so position 1 maps to
                // feedBackList index 0.
                FeedbackInfo backInfo = (FeedbackInfo) adapter.getItem(position - 1);
                Intent intent = new Intent(activity, FeedbackMessageAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("backInfo", backInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 only while isSendBack is true. The default is false.
        boolean isSendBack = sp.getBoolean("isSendBack", false);
        if (isSendBack) {
            feedBackList.clear();
            begin = 0;
            initComplainNet();
        }
        // adapter is null before the view is created. Notifying makes getView re-read the per-item
        // seen times, so unread markers changed elsewhere are redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Backed directly by feedBackList. The item id is just the position.
     */
    class FeedBackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return feedBackList.size();
        }

        @Override
        public Object getItem(int position) {
            return feedBackList.get(position);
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
                convertView = LayoutInflater.from(activity).inflate(R.layout.feedback_item, null);
                holder.item_feedback_nameTv = ((TextView) convertView.findViewById(R.id.item_feedback_nameTv));
                holder.item_feedback_timeTv = ((TextView) convertView.findViewById(R.id.item_feedback_timeTv));
                holder.item_feedback_contentTv = ((TextView) convertView.findViewById(R.id.item_feedback_contentTv));
                holder.item_feedback_statusIv = ((ImageView) convertView.findViewById(R.id.item_feedback_statusIv));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FeedbackInfo info = feedBackList.get(position);
            holder.item_feedback_nameTv.setText("" + info.getStudentName());
            holder.item_feedback_timeTv.setText(DateUtil.formatTimeToDateString(info.getCreateTime(), DateUtil.df4));
            holder.item_feedback_contentTv.setText("" + info.getContent());
            // The seen time is stored per feedback uuid and is 0 if the item was never opened. For
            // example, createTime 1500 with a seen time of 1200 shows the unread marker.
            long seeBackTime = sp.getLong("seeBackMsgTime_" + info.getUuid(), 0);
            //反馈消息的发送时间
            long createTime = info.getCreateTime();

            //消息未读，即发送时间是大于查看时间
            if (createTime > seeBackTime) {
                holder.item_feedback_statusIv.setVisibility(View.VISIBLE);
            } else {
                holder.item_feedback_statusIv.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView item_feedback_nameTv;
            TextView item_feedback_timeTv;
            TextView item_feedback_contentTv;
            ImageView item_feedback_statusIv;
        }
    }
}
