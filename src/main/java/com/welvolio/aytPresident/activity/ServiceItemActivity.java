/*
 * Shows a paged, pull-to-refresh list of service reviews for one score level. The calling screen
 * passes a bundle holding the score, a review count to display and a time period. initData
 * combines these with the stored user id and organisation into a request map, and initRemarkNet
 * sends the first page. Every request goes through getRemarkData, which builds a new NetAsynTask
 * whose callback parses the reply into remarkList and then posts to handler, which attaches or
 * refreshes the adapter. Pull-down resets the offset to 0 and reloads, while pull-up asks for the
 * next page of COUNT rows.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.welvolio.aytPresident.model.ReviewInfo;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceItemActivity extends Activity implements View.OnClickListener {
    private PullToRefreshListView mPtrl_service_list;
    private ServiceListAdapter mServiceListAdapter;
    /**
     * Backing list for the adapter; pages are appended in arrival order and only pull-down clears
     * it.
     */
    private List<ReviewInfo> remarkList = new ArrayList<ReviewInfo>();
    /**
     * Request parameters shared by every page request; created in initRemarkNet, so both refresh
     * listeners depend on it having run first, and only indexBegin changes between requests.
     */
    private HashMap<String, Object> remarkMap;
    private RatingBar mRb_topStarts;
    private int mScore;
    private TextView mTv_allNumber;
    private String userUuid;
    private int orgId;
    private SharedPreferences sp;
    private ImageView mBackButton;
    private TextView mTitleText;
    private NetAsynTask asynTask;
    private ProgressDialog dialog;
    private TimePeriod mSettime;
    /**
     * Page size sent as indexCount and used as the step between page offsets.
     */
    private static int COUNT = 10;
    /**
     * begin is the offset of the last page loaded, and 0 is the first page.
     */
    private int begin = 0;
    /**
     * Every parsed reply posts here; the first message creates and attaches the adapter, later
     * ones only redraw it, even when the page added no rows.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mServiceListAdapter != null){
                mServiceListAdapter.notifyDataSetChanged();
            }else{
                mServiceListAdapter = new ServiceListAdapter();
                mPtrl_service_list.setAdapter(mServiceListAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.act_serviceitem);
        UIUtils.setWindStatusBarGone(this);
        if (dialog == null)
        {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }

        mPtrl_service_list = (PullToRefreshListView) findViewById(R.id.ptrl_service_list);
        ListView refreshableView = mPtrl_service_list.getRefreshableView();
        // The header with the overall rating and count is added before any adapter is set, and it
        // scrolls with the rows.
        View view = View.inflate(this, R.layout.servicereviews_head, null);
        mRb_topStarts = (RatingBar) view.findViewById(R.id.rb_topStarts);
        mTv_allNumber = (TextView) view.findViewById(R.id.tv_allNumber);
        refreshableView.addHeaderView(view);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
    }

    private void initData() {
        mTitleText.setText(R.string.service_review);
        // User id and organisation must be read before initRemarkNet, which copies them into the
        // request; a missing orgId is sent as "0".
        sp = getSharedPreferences("userInfo", 0);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        // The bundle is required, or the score lookup below fails; the sertime entry must also be
        // present because initRemarkNet reads its begin and end.
        Bundle scorebundle = getIntent().getBundleExtra("scorebundle");
        // 要柱状图的分数
        mScore = scorebundle.getInt("score");
        // 总评论数
        scorebundle.getInt("total");
        // 显示总评论条数
        int scoreProgress = scorebundle.getInt("scoreProgress");
        mSettime = (TimePeriod) scorebundle.getSerializable("sertime");

        mRb_topStarts.setRating(mScore);

        initRemarkNet(mScore);

        // Example: scoreProgress 25 shows "共25条".
        mTv_allNumber.setText("共" + scoreProgress + "条");

    }

    private void initEvent() {
        mBackButton.setOnClickListener(this);
        mPtrl_service_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(ServiceItemActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 显示下拉刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clears the rows and redraws at once so old reviews are not shown while the first
                // page reloads.
                remarkList.clear();
                if (mServiceListAdapter != null) {
                    mServiceListAdapter.notifyDataSetChanged();
                }
                // indexBegin has to be set before getRemarkData, which captures it as the offset
                // this request will commit.
                remarkMap.put("indexBegin", 0);
                getRemarkData();
                asynTask.execute(remarkMap);
                // begin is reset here as well as in the callback, so a pull-up started before the
                // reply arrives counts from 0.
                begin = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(ServiceItemActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示上拉刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Example: after the pages at 0 and 10 have loaded, begin is 10 and this asks for
                // offset 20; begin itself advances only when that page returns rows.
                int nextBegin = begin + COUNT;
                remarkMap.remove("indexBegin");
                remarkMap.put("indexBegin", nextBegin);
                getRemarkData();
                asynTask.execute(remarkMap);
            }
        });
        // BOTH enables the pull-down and pull-up listeners above.
        mPtrl_service_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back button is wired to this listener.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
            break;
        }
    }

    /**
     * Reads remarkList directly, so callers must notify it after changing the list.
     */
    class ServiceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return remarkList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view has its children looked up once and stored in a
            // ViewHolder tag, and a reused view takes the holder from its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ServiceItemActivity.this, R.layout.servicereviews_item, null);
                holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
                holder.tv_Course = (TextView) convertView.findViewById(R.id.tv_Course);
                holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
                holder.tv_Teacher = (TextView) convertView.findViewById(R.id.tv_Teacher);
                holder.tv_rightTime = (TextView) convertView.findViewById(R.id.tv_rightTime);
                holder.rb_TopStarts = (RatingBar) convertView.findViewById(R.id.rb_TopStarts);
                holder.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReviewInfo reviewInfo = remarkList.get(position);
            holder.tv_Name.setText(reviewInfo.getTeacherName());
            holder.tv_Course.setText(reviewInfo.getCourseName());
            // Creation time and start time are both long values from the reply, formatted with two
            // different DateUtil patterns.
            holder.tv_rightTime.setText(DateUtil.formatDateLong(DateUtil.df8, reviewInfo.getCreateTime()));
            holder.tv_Time.setText(DateUtil.formatDateLong(DateUtil.df9, reviewInfo.getStartTime()));
            holder.tv_Teacher.setText(reviewInfo.getStudentName());
            // Every row shows the score passed to this screen.
            holder.rb_TopStarts.setRating(mScore);
            holder.tv_Content.setText("              家长:" + reviewInfo.getContent());
            return convertView;
        }
    }

    class ViewHolder {
        public TextView tv_Name;
        public TextView tv_Course;
        public TextView tv_Time;
        public TextView tv_Teacher;
        public TextView tv_rightTime;
        public RatingBar rb_TopStarts;
        public TextView tv_Content;

    }

    /**
     * Builds the shared request map once; teacherScore, indexBegin and indexCount are stored as
     * Integer while orgId is sent as a string.
     */
    private void initRemarkNet(int teacherScore) {
        remarkMap = new HashMap<String, Object>();
        remarkMap.put("clientType", "3");
        remarkMap.put("userUuid", userUuid);
        remarkMap.put("orgId", "" + orgId);
        remarkMap.put("teacherScore", teacherScore);
        remarkMap.put("teacheruuid", "");
        remarkMap.put("timeBegin", mSettime.getBegin());
        remarkMap.put("timeEnd", mSettime.getEnd());
        remarkMap.put("indexBegin", 0);
        remarkMap.put("indexCount", COUNT);
        getRemarkData();
        asynTask.execute(remarkMap);
    }

    /**
     * Must be called right before every execute: it builds a fresh task and snapshots indexBegin
     * into requestBegin, which afterTask commits to begin only when the page has rows.
     */
    private void getRemarkData() {
        final int requestBegin = (Integer) remarkMap.get("indexBegin");
        asynTask = new NetAsynTask("bossOrgreviews_ident",
                "https://api.example:8902/AppSvr/BossOrgReviews/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
            }

            @Override
            public void afterTask(String result) {
                //解析数据
                if (StringUtils.isBlank(result)) {
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    mPtrl_service_list.onRefreshComplete();
                    return;
                }
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    int code = object.getInt("code");
                    ArrayList<ReviewInfo> reviewInfoList = new ArrayList<ReviewInfo>();
                    // Any other code adds no rows but still falls through to notify the handler.
                    if (code == 1) {
                        JSONArray jsonArray = object.getJSONArray("reviews");
                        // A missing or mistyped field in any review throws, so the whole page is
                        // dropped and only the finally block runs.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");
                            int status = jsonObject.getInt("status");
                            int clientType = jsonObject.getInt("clientType");
                            String remarks = jsonObject.getString("remarks");
                            long createTime = jsonObject.getLong("createTime");
                            String studentName = jsonObject.getString("studentName");
                            String courseName = jsonObject.getString("courseName");
                            String teacherName = jsonObject.getString("teacherName");
                            int teacherScore = jsonObject.getInt("teacherScore");
                            long startTime = jsonObject.getLong("startTime");
                            ReviewInfo reviewInfo = new ReviewInfo();
                            reviewInfo.setContent(content);
                            reviewInfo.setStatus(status);
                            reviewInfo.setClientType(clientType);
                            reviewInfo.setRemarks(remarks);
                            reviewInfo.setCreateTime(createTime);
                            reviewInfo.setStudentName(studentName);
                            reviewInfo.setCourseName(courseName);
                            reviewInfo.setTeacherName(teacherName);
                            reviewInfo.setTeacherScore(teacherScore);
                            reviewInfo.setStartTime(startTime);
                            reviewInfoList.add(reviewInfo);
                        }
                    }

                    // Added only after the full page is parsed, so the list never holds part of a
                    // page.
                    remarkList.addAll(reviewInfoList);
                    if (!reviewInfoList.isEmpty()) {
                        // An empty page leaves begin unchanged, so the next pull-up asks for the
                        // same offset again.
                        begin = requestBegin;
                    }
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, stopping the pull indicator in both cases.
                    mPtrl_service_list.onRefreshComplete();
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
