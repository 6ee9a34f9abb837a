/*
 * Shows a paged list of review entries fetched from a server, ten per request, in a
 * pull-to-refresh list that can be pulled both ways. createLoadedView inflates the layout, reads
 * userUuid and orgId from the userInfo preferences, builds the request map, starts the first fetch
 * and then wires the pull listeners. Every fetch goes through getRemarkData, which must be called
 * right before execute because it creates a new NetAsynTask and reads indexBegin from the shared
 * remarkMap. Parsed results land in remarkList, and an empty message to handler either redraws the
 * list or shows the empty image.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.model.ReviewInfo;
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

public class CommentFra extends BaseFra {
    private PullToRefreshListView pullList_arrears;
    private CommentAdapter adapter;
    private NetAsynTask asynTask;
    /**
     * Page size, sent as indexCount and also added to begin on each pull-up.
     */
    private static int COUNT = 10;
    /**
     * Offset of the last loaded page. It goes 0, then 10, then 20 as the user pulls up.
     */
    private int begin = 0;
    /**
     * Backing data for CommentAdapter; only afterTask changes it, clearing it for offset 0 and
     * appending for any other offset.
     */
    private List<ReviewInfo> remarkList = new ArrayList<ReviewInfo>();
    /**
     * Request parameters, built once in initRemarkNet and reused by every fetch; the pull handlers
     * change only indexBegin.
     */
    private Map<String, Object> remarkMap;
    private SharedPreferences sp;
    private ProgressDialog dialog;
    private String userUuid;
    private int orgId;
    private FragmentActivity activity;
    private onCodeListener mOnCodeListener;
    private ImageView no_comment_dataIv;

    /**
     * Receives code 8 replies from afterTask, so it has to be set before such a reply can arrive.
     */
    public void setOnCodeListener(MoreMessageAct mOnCodeListener) {
        this.mOnCodeListener = mOnCodeListener;
    }

    @Override
    protected View createLoadedView() {
        activity = getActivity();
        View view = View.inflate(getActivity(), R.layout.comment, null);

        // The dialog is made only once, so a re-created view keeps the same ProgressDialog.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        initView(view);
        initEvent();
        return view;
    }

    private Handler handler;

    {
        // Created in the instance initializer, so the Handler binds to the looper of the thread
        // that constructs the fragment. handleMessage ignores the message and redraws from
        // remarkList: a non-empty list refreshes the adapter and shows the list, an empty one
        // hides it and shows no_comment_dataIv.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (remarkList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    pullList_arrears.setVisibility(View.VISIBLE);
                    no_comment_dataIv.setVisibility(View.GONE);
                } else {
                    pullList_arrears.setVisibility(View.GONE);
                    no_comment_dataIv.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void initView(View view) {
        pullList_arrears = (PullToRefreshListView) view
                .findViewById(R.id.pullList_comment);
        no_comment_dataIv = (ImageView) view.findViewById(R.id.no_comment_dataIv);
        // The preferences are read before initRemarkNet because the request map copies userUuid
        // and orgId when it is built; missing keys give an empty uuid and orgId 0.
        sp = activity.getSharedPreferences("userInfo", activity.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        // The request starts before the adapter is attached; results reach the screen only through
        // handler, which touches adapter after the reply.
        initRemarkNet();
        adapter = new CommentAdapter();
        pullList_arrears.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up for the next page.
        pullList_arrears.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 设置事件
     */
    private void initEvent() {
        pullList_arrears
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
                        // Pull-down always asks for offset 0, so afterTask will replace the list
                        // rather than append to it.
                        remarkMap.put("indexBegin", 0);
                        getRemarkData();
                        asynTask.execute(remarkMap);
                        // A successful reload resets begin, so the next pull-up asks for offset 10 again.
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
                        remarkMap.remove("indexBegin");
                        // The next offset is the last loaded one plus COUNT: with begin at 10 this
                        // asks for 20. begin moves only when a reply succeeds, so after a failure
                        // the same offset is requested again.
                        remarkMap.put("indexBegin",
                                begin + COUNT);
                        getRemarkData();
                        asynTask.execute(remarkMap);
                    }

                });
    }

    /**
     * 评论
     */
    private void initRemarkNet() {
        //硬编码数据
        remarkMap = new HashMap<String, Object>();
        // orgId is sent as a string while indexBegin and indexCount stay Integer. getRemarkData
        // casts indexBegin back to Integer, so it must be put into the map before that call.
        remarkMap.put("clientType", "3");
        remarkMap.put("userUuid", userUuid);
        remarkMap.put("orgId", orgId + "");
        remarkMap.put("teacheruuid", "");
        remarkMap.put("teacherScore", 0);
        remarkMap.put("timeBegin", 0L);
        remarkMap.put("timeEnd", 0L);
        remarkMap.put("indexBegin", 0);
        remarkMap.put("indexCount", COUNT);
        getRemarkData();
        asynTask.execute(remarkMap);
    }

    /**
     * 获取评论信息
     */
    private void getRemarkData() {
        // The offset is captured when the task is built, so afterTask uses the offset this request
        // asked for even if remarkMap changes before the reply.
        final int indexBegin = (Integer) remarkMap.get("indexBegin");
        asynTask = new NetAsynTask("bossOrgreviews_ident", "https://api.example:8902/AppSvr/BossOrgReviews/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }
                    }

                    @Override
                    public void afterTask(String result) {
                        // A blank reply ends the refresh with a toast and leaves remarkList and
                        // begin unchanged; this path returns before the try, so it dismisses the
                        // dialog itself.
                        if (StringUtils.isBlank(result)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            pullList_arrears.onRefreshComplete();
                            Utils.toast(activity);
                            return;
                        }
                        try {
                            JSONObject allJson = new JSONObject(result);
                            int code = allJson.getInt("code");
                            // Items go into a local list first, so a JSON error partway through
                            // the array discards the whole page and remarkList stays as it was.
                            ArrayList<ReviewInfo> reviewList = new ArrayList<ReviewInfo>();
                            // Only code 1 updates the list; code 8 goes to mOnCodeListener, and
                            // any other code just ends the refresh in finally.
                            if (code == 1) {
                                JSONArray reviews = allJson
                                        .getJSONArray("reviews");
                                for (int i = 0; i < reviews.length(); i++) {
                                    JSONObject json = reviews.getJSONObject(i);
                                    String content = json.getString("content");
                                    int status = json.getInt("status");
                                    int clientType = json.getInt("clientType");
                                    String remarks = json.getString("remarks");
                                    long createTime = json
                                            .getLong("createTime");
                                    int startTime = json.getInt("startTime");
                                    String studentName = json
                                            .getString("studentName");
                                    String courseName = json
                                            .getString("courseName");
                                    String teacherName = json
                                            .getString("teacherName");
                                    int teacherScore = json
                                            .getInt("teacherScore");
                                    ReviewInfo item = new ReviewInfo();
                                    item.setContent(content);
                                    item.setStatus(status);
                                    item.setClientType(clientType);
                                    item.setRemarks(remarks);
                                    item.setCreateTime(createTime);
                                    item.setStartTime(startTime);
                                    item.setStudentName(studentName);
                                    item.setCourseName(courseName);
                                    item.setTeacherName(teacherName);
                                    item.setTeacherScore(teacherScore);
                                    reviewList.add(item);
                                }
                                // A reload of page 0 replaces the list instead of being appended to it.
                                if (indexBegin == 0) {
                                    remarkList.clear();
                                }
                                remarkList.addAll(reviewList);
                                // Recording the offset only here keeps begin at the last page that
                                // actually loaded; e.g. a pull-up reply for offset 20 sets begin
                                // to 20, so the next pull-up asks for 30.
                                begin = indexBegin;
                                handler.sendEmptyMessage(0);
                            } else if (code == 8) {
                                mOnCodeListener.onSetCodeListener(code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            pullList_arrears.onRefreshComplete();
                        }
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

    /**
     * Adapter over remarkList: the count and items come straight from that list, and an item's id
     * is its position.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return remarkList.size();
        }

        @Override
        public Object getItem(int position) {
            return remarkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row inflates comment_item and caches its views in a
            // ViewHolder set as the tag, while a recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.comment_item, null);
                holder.item_comment_teaNameTv = (TextView) convertView
                        .findViewById(R.id.item_comment_teaNameTv);
                holder.item_comment_createTimeTv = (TextView) convertView
                        .findViewById(R.id.item_comment_createTimeTv);
                holder.item_comment_courseNameTv = (TextView) convertView
                        .findViewById(R.id.item_comment_courseNameTv);
                holder.item_comment_startTimeTv = (TextView) convertView
                        .findViewById(R.id.item_comment_startTimeTv);
                holder.item_comment_contentTv = (TextView) convertView
                        .findViewById(R.id.item_comment_contentTv);
                holder.item_comment_teaScoreRb = (RatingBar) convertView
                        .findViewById(R.id.item_comment_teaScoreRb);
                holder.item_comment_statusIv = (ImageView) convertView
                        .findViewById(R.id.item_comment_statusIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReviewInfo item = remarkList.get(position);
            holder.item_comment_teaNameTv.setText("" + item.getTeacherName());
            // createTime is a long and startTime an int; DateUtil formats each with its own
            // pattern.
            holder.item_comment_createTimeTv.setText(DateUtil
                    .formatTimeToDateString(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.item_comment_courseNameTv.setText("" + item.getCourseName());
            holder.item_comment_startTimeTv.setText(DateUtil
                    .formatTimeToDateString(item.getStartTime(), "yyyy/MM/dd HH:mm"));
            // The integer teacherScore is cast to float and set as the rating.
            holder.item_comment_teaScoreRb.setRating((float) item.getTeacherScore());
            String content = item.getContent();
            // Blank content shows the fixed no-feedback text after the student name instead of an
            // empty message.
            if (StringUtils.isNotBlank(content)) {
                holder.item_comment_contentTv.setText(item.getStudentName() + " 家长：" + content);
            } else {
                holder.item_comment_contentTv.setText(item.getStudentName() + " 家长：" + "没有反馈信息");
            }
            return convertView;
        }


        /**
         * Holds a row's views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView item_comment_teaNameTv, item_comment_createTimeTv,
                    item_comment_courseNameTv, item_comment_startTimeTv,
                    item_comment_contentTv;
            RatingBar item_comment_teaScoreRb;
            ImageView item_comment_statusIv;
        }
    }
}
