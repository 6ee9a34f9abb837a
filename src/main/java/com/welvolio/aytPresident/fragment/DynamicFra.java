/*
 * Shows the organisation's news as a pull-to-refresh list, loaded in pages of COUNT entries.
 * createLoadedView builds the list and requests the first page straight away. Pulling down clears
 * the list and requests from index 0; pulling up requests the page after begin. Every request
 * builds a new task through getDynamicData and runs it with the shared dynamicMap. afterTask reads
 * indexBegin back from that map to decide whether begin moves forward. Parsed entries are appended
 * to msgList, and the handler then shows either the list or the empty-state image.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.DynamicDetailsAct;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.model.MessageBean;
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
 * 机构动态：分页列出机构发布的动态，点击打开动态详情
 */
public class DynamicFra extends BaseFra {
    private PullToRefreshListView pullList_dynamic;
    private DynamicAdapter adapter;
    private NetAsynTask asynTask;
    /**
     * The page size. It is sent as indexCount and added to begin to get the next page's index.
     */
    private static int COUNT = 10;
    /**
     * The index of the last page that was accepted. It only changes inside afterTask.
     */
    private int begin = 0;
    /**
     * The backing list for DynamicAdapter. It is cleared on pull-down and appended to on each
     * parsed reply.
     */
    private List<MessageBean> msgList = new ArrayList<MessageBean>();
    /**
     * The request parameters shared by every request. indexBegin is rewritten before each execute
     * and read back in afterTask.
     */
    private Map<String, Object> dynamicMap;
    private SharedPreferences sp;
    private ProgressDialog dialog;
    /**
     * Read from the userInfo preferences; it is 0 when nothing is stored.
     */
    private int orgId;
    private FragmentActivity activity;
    /**
     * Receives replies that carry code 8. It stays null unless setOnCodeListener has been called.
     */
    private onCodeListener mOnCodeListener;
    private ImageView no_dynamic_dataIv;

    /**
     * Takes a MoreMessageAct and stores it as the onCodeListener.
     */
    public void setOnCodeListener(MoreMessageAct mOnCodeListener) {
        this.mOnCodeListener = mOnCodeListener;
    }

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(getActivity(), R.layout.fra_dynamic, null);
        // The dialog is created only once; if createLoadedView runs again, the first dialog is
        // kept.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        // initView starts the first request, so activity and dialog must already be set at this
        // point.
        initView(view);
        initEvent();
        return view;
    }

    private Handler handler;

    {
        // This instance initializer creates the handler before any request can finish. A
        // no-argument Handler binds to the looper of the thread that constructs the fragment, so
        // its messages run on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Runs after each parsed reply. A non-empty list is refreshed and shown; an empty
                // list is hidden and the no-data image is shown instead.
                if (msgList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    pullList_dynamic.setVisibility(View.VISIBLE);
                    no_dynamic_dataIv.setVisibility(View.GONE);
                } else {
                    pullList_dynamic.setVisibility(View.GONE);
                    no_dynamic_dataIv.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void initView(View view) {
        pullList_dynamic = (PullToRefreshListView) view.findViewById(R.id.pullList_dynamic);
        no_dynamic_dataIv = (ImageView) view.findViewById(R.id.no_dynamic_dataIv);
        // orgId must be read before initDynamicNet, which puts it into the request map.
        sp = activity.getSharedPreferences("userInfo", activity.MODE_PRIVATE);
        orgId = sp.getInt("orgId", 0);
        initDynamicNet();
        // The adapter reads msgList directly, so attaching it after the request has started still
        // shows every entry once the handler notifies it.
        adapter = new DynamicAdapter();
        pullList_dynamic.setAdapter(adapter);
        // BOTH enables both pull-down refresh and pull-up paging.
        pullList_dynamic.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initEvent() {
        pullList_dynamic
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // The visible list is emptied first, and begin goes back to 0. With COUNT
                        // 10, the next pull-up therefore asks for index 10.
                        msgList.clear();
                        adapter.notifyDataSetChanged();
                        begin = 0;
                        dynamicMap.put("indexBegin", begin);
                        // getDynamicData replaces asynTask with a new task before each execute.
                        getDynamicData();
                        asynTask.execute(dynamicMap);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // begin moves on only once the page arrives
                        dynamicMap.put("indexBegin", begin + COUNT);
                        // For example, with begin at 10 this request carries indexBegin 20. If the
                        // reply is blank, is an error, or is an empty page, begin stays at 10 and
                        // the next pull-up asks for 20 again.
                        getDynamicData();
                        asynTask.execute(dynamicMap);
                    }
                });
        pullList_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // 列表带有下拉刷新的头部，按列表自身的位置取数据
                Object item = parent.getItemAtPosition(position);
                // Positions on the refresh header yield no MessageBean, so tapping them opens
                // nothing.
                if (item instanceof MessageBean) {
                    Intent intent = new Intent(activity, DynamicDetailsAct.class);
                    intent.putExtra("msgInfo", (MessageBean) item);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 机构动态（message_push_ident：orgId、indexBegin、indexCount）
     */
    private void initDynamicNet() {
        // The map is built once; later requests only overwrite indexBegin.
        dynamicMap = new HashMap<String, Object>();
        dynamicMap.put("orgId", orgId);
        dynamicMap.put("indexBegin", begin);
        dynamicMap.put("indexCount", COUNT);
        getDynamicData();
        asynTask.execute(dynamicMap);
    }

    private void getDynamicData() {
        asynTask = new NetAsynTask("message_push_ident", "https://app-server.example:443/app/orgNews/getOrgNewsList",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        // The dialog is shown before every request and dismissed on every path
                        // through afterTask.
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }
                    }

                    @Override
                    public void afterTask(String result) {
                        // A blank reply is treated as a failed request. The refresh indicator and
                        // dialog stop and a generic toast shows, while msgList and begin stay
                        // unchanged.
                        if (StringUtils.isBlank(result)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            pullList_dynamic.onRefreshComplete();
                            Utils.toast(activity);
                            return;
                        }
                        try {
                            String reply = result.trim();
                            // A reply that is an object carries a code and returns early. The
                            // finally block still stops the refresh indicator and the dialog.
                            if (reply.startsWith("{")) {
                                // 出错时返回带code的对象
                                int code = new JSONObject(reply).getInt("code");
                                // Code 8 goes to the listener when one is set; any other code is
                                // shown as a toast.
                                if (code == 8) {
                                    if (mOnCodeListener != null) {
                                        mOnCodeListener.onSetCodeListener(code);
                                    }
                                } else {
                                    Utils.toast(activity, code);
                                }
                                return;
                            }
                            // 正常返回为JSON数组
                            JSONArray arrayJson = new JSONArray(reply);
                            List<MessageBean> pageList = new ArrayList<MessageBean>();
                            for (int i = 0; i < arrayJson.length(); i++) {
                                JSONObject json = arrayJson.getJSONObject(i);
                                MessageBean msg = new MessageBean();
                                // getString and getLong throw when a field is missing, which drops
                                // the whole page into the catch block with nothing appended.
                                // org_Name is the only optional field and defaults to an empty
                                // string.
                                msg.setUuid(json.getString("uuid"));
                                msg.setTitle(json.getString("title"));
                                msg.setContent(json.getString("content"));
                                msg.setAnnounce_Time(json.getLong("announceTime"));
                                msg.setOrg_Name(json.optString("org_Name", ""));
                                pageList.add(msg);
                            }
                            // indexBegin is read back from the shared map to find out which page
                            // this reply answers.
                            int requested = (Integer) dynamicMap.get("indexBegin");
                            // An empty page after the first one leaves begin unchanged and shows
                            // the end-of-list toast. An empty first page still sets begin to 0,
                            // and the handler then shows the empty-state image.
                            if (pageList.size() == 0 && requested > 0) {
                                Utils.toast(activity, "没有更多动态了");
                            } else {
                                begin = requested;
                            }
                            // The page is appended even when empty; the handler then chooses
                            // between the list and the empty-state image.
                            msgList.addAll(pageList);
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every non-blank reply, whether it succeeded, carried an
                            // error code, or failed to parse. This ensures the pull indicator and
                            // the dialog are stopped.
                            pullList_dynamic.onRefreshComplete();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                });
    }

    @Override
    protected LoadingPager.LoadState load() {
        // Returns no load state. Loading here is driven by createLoadedView and the refresh
        // listener instead.
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * Rows mirror msgList one to one, and getCount reads its size on every call.
     */
    class DynamicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.fra_dynamic_item, parent, false);
                holder.item_dynamic_titleTv = (TextView) convertView
                        .findViewById(R.id.item_dynamic_titleTv);
                holder.item_dynamic_timeTv = (TextView) convertView
                        .findViewById(R.id.item_dynamic_timeTv);
                holder.item_dynamic_contentTv = (TextView) convertView
                        .findViewById(R.id.item_dynamic_contentTv);
                holder.item_dynamic_orgTv = (TextView) convertView
                        .findViewById(R.id.item_dynamic_orgTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageBean item = msgList.get(position);
            // Concatenating with an empty string turns a null title into the four-letter text null
            // rather than throwing.
            holder.item_dynamic_titleTv.setText("" + item.getTitle());
            holder.item_dynamic_timeTv.setText(DateUtil
                    .formatTimeToDateString(item.getAnnounce_Time(), DateUtil.df4));
            holder.item_dynamic_contentTv.setText("" + item.getContent());
            // A blank organisation name sets an empty string, so a recycled row does not keep
            // another entry's name.
            holder.item_dynamic_orgTv.setText(StringUtils.isNotBlank(item.getOrg_Name()) ? item.getOrg_Name() : "");
            return convertView;
        }

        class ViewHolder {
            TextView item_dynamic_titleTv, item_dynamic_timeTv,
                    item_dynamic_contentTv, item_dynamic_orgTv;
        }
    }
}
