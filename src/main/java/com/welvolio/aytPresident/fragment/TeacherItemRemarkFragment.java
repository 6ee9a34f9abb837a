/*
 * Loads the parent reviews of one teacher and shows them in a list. When the view is created, it
 * reads the teacher from the fragment arguments and the user's uuid and org id from the "userInfo"
 * preferences. It then builds a request map and runs a NetAsynTask whose callback parses the JSON
 * "reviews" array into ReviewInfo objects. The callback replaces remarkList and posts message 0 to
 * mHandler, which shows the feedback image for an empty list or else attaches or refreshes
 * RemarkAdapter. Server code 8 goes to the listener set by the hosting activity, and every path of
 * the callback ends by dismissing the progress dialog.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.TeacherItemActivity;
import com.welvolio.aytPresident.model.ReviewInfo;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class TeacherItemRemarkFragment extends Fragment implements View.OnClickListener {
    /**
     * 点评列表
     */
    private MyListView mPtrl_remark_list;
    /**
     * Null until the first non-empty result reaches mHandler, and reset to null by initView
     * whenever the view is created again.
     */
    private RemarkAdapter mRemarkAdapter;
    private TeacherInfo mTeacher;
    /**
     * Parameters handed to NetAsynTask.execute; a new map is built on each call of initRemarkNet.
     */
    private HashMap<String, Object> remarkMap;
    private SharedPreferences sp;
    private int orgId;
    private String userUuid;
    private int begin = 0;
    private static int COUNT = 10;
    /**
     * Backing data of RemarkAdapter; only the network callback writes it, and it must be filled
     * before mHandler is told to refresh the list.
     */
    private List<ReviewInfo> remarkList = new ArrayList<>();
    /**
     * Created once per fragment instance in initView and dismissed at the end of every network
     * callback.
     */
    private ProgressDialog dialog;
    private ImageView mIv_feedback;
    /**
     * Receives server code 8; it must be set through setOnCodeListener before a response with that
     * code arrives.
     */
    private onCodeListener mOnCodeListener;

    /**
     * The parameter type is the activity, but it is stored as onCodeListener, so
     * TeacherItemActivity must implement that interface for this to compile.
     */
    public void setOnCodeListener(TeacherItemActivity listener) {
        mOnCodeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fra_teacheritemremark, null);
        // initView must run before initData, because initData starts the request whose callback
        // uses the dialog, the list view and the feedback image.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initEvent() {


    }

    private void initData() {
        // Requires arguments holding a serializable TeacherInfo under "teacher"; if the fragment
        // has no arguments, getArguments() returns null and this line throws.
        mTeacher = (TeacherInfo) getArguments().getSerializable("teacher");
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to an empty uuid and org id 0, and these values are still
        // sent in the request.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        initRemarkNet();

    }

    private void initView(View view) {
        // The null check keeps a single dialog per fragment instance when the view is recreated.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        mPtrl_remark_list = (MyListView) view.findViewById(R.id.ptrl_remark_list);
        mIv_feedback = (ImageView) view.findViewById(R.id.iv_feedback);
        // A recreated view has a new list view, so the adapter is cleared and mHandler attaches a
        // fresh one instead of only notifying the old one.
        mRemarkAdapter = null;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only reports the click to VdsAgent; nothing else happens on click.
        VdsAgent.onClick(this, view);
    }

    private void initRemarkNet() {
        // Values mix types. clientType and orgId are sent as strings (org id 12 becomes "12"),
        // teacherScore and the index fields as ints, and the time bounds as longs.
        remarkMap = new HashMap<>();
        remarkMap.put("clientType", "3");
        remarkMap.put("userUuid", userUuid);
        remarkMap.put("orgId", orgId + "");
        remarkMap.put("teacherScore", 0);
        remarkMap.put("teacheruuid", mTeacher.getUuid());
        remarkMap.put("timeBegin", 0l);
        remarkMap.put("timeEnd", 0l);
        remarkMap.put("indexBegin", 0);
        remarkMap.put("indexCount", 10000);
        // getRemarkData only creates the task; the request starts on the next line with remarkMap
        // as its parameter.
        getRemarkData();
        asynTask.execute(remarkMap);
    }

    /**
     * Assigned by getRemarkData and executed by initRemarkNet, so those two calls must run in that
     * order.
     */
    private NetAsynTask asynTask;

    private void getRemarkData() {
        // The callback's afterTask receives the response body as a string and does all parsing and
        // UI signalling.
        asynTask = new NetAsynTask("bossOrgreviews_ident", "https://app-server.example:8902/AppSvr/BossOrgReviews/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
            }

            // A blank result dismisses the dialog and parses nothing. The finally below covers
            // non-blank results.
            @Override
            public void afterTask(String result) {
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {

                    try {
                        // Reviews are collected in a local list first. A missing key or a wrong
                        // type in any single review throws into the catch below and leaves
                        // remarkList as it was.
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");
                        List<ReviewInfo> reviewInfoList = new ArrayList<ReviewInfo>();
                        // Code 1 carries reviews, and code 8 is passed to the activity. Any other
                        // code leaves the list untouched and only dismisses the dialog in the
                        // finally block.
                        if (code == 1) {
                            JSONArray jsonArray = dataJson.getJSONArray("reviews");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String content = jsonObject.getString("content");
                                int status = jsonObject.getInt("status");
                                int clientType = jsonObject.getInt("clientType");
                                String remarks = jsonObject.getString("remarks");
                                // Both times are read as longs and are later turned into text by
                                // DateUtil.formatDateLong in the adapter.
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
                            // Results replace the previous list, so loading again shows each
                            // review once.
                            remarkList.clear();
                            remarkList.addAll(reviewInfoList);
                            // The view update happens in mHandler; message 0 is the only case it
                            // handles.
                            mHandler.sendEmptyMessage(0);
                        } else if (code == 8) {
                            // Code 8 does not touch remarkList, so any reviews already shown stay
                            // on screen.
                            mOnCodeListener.onSetCodeListener(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and
     * handleMessage runs on that thread when it touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty result shows the feedback image and leaves the adapter alone; a
                    // non-empty one hides the image.
                    if (remarkList.size() > 0) {
                        mIv_feedback.setVisibility(View.GONE);
                        // The first non-empty result attaches the adapter, and later ones only
                        // notify it. For example, 3 reviews followed by 5 reviews gives setAdapter
                        // and then notifyDataSetChanged.
                        if (mRemarkAdapter == null) {
                            mRemarkAdapter = new RemarkAdapter();
                            mPtrl_remark_list.setAdapter(mRemarkAdapter);
                        } else {
                            mRemarkAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mIv_feedback.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * Each lifecycle override calls super first and then reports the event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Reads remarkList directly, so its rows always reflect what the network callback stored last.
     */
    class RemarkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return remarkList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated and tagged with a new ViewHolder only when no recycled view is
            // passed in; a reused row gets its holder back from the tag.
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.teacherreamark_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ReviewInfo reviewInfo = remarkList.get(i);
            holder.tv_courseName.setText(reviewInfo.getCourseName());
            // The name label appends a parent suffix and the score label a points suffix. A score
            // of 4 gives 4 in the rating bar and "4分" in tv_point.
            holder.tv_name.setText(reviewInfo.getStudentName() + "家长");
            holder.rb_starts.setRating(reviewInfo.getTeacherScore());
            holder.tv_point.setText(reviewInfo.getTeacherScore() + "分");
            // The creation time goes to tv_Time and the start time to tv_rightTime, each with its
            // own DateUtil format.
            holder.tv_Time.setText(DateUtil.formatDateLong(DateUtil.df9, reviewInfo.getCreateTime()));
            holder.tv_rightTime.setText(DateUtil.formatDateLong(DateUtil.df8, reviewInfo.getStartTime()));
            holder.tv_content.setText(reviewInfo.getContent());

            return view;
        }

        /**
         * Looks up each child view once when a row is inflated, so reused rows skip findViewById.
         */
        public class ViewHolder {
            public View rootView;
            public TextView tv_courseName;
            public TextView tv_name;
            public RatingBar rb_starts;
            public TextView tv_Time;
            public TextView tv_content;
            public TextView tv_rightTime;
            public TextView tv_point;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                tv_courseName = (TextView) rootView.findViewById(R.id.tv_courseName);
                tv_name = (TextView) rootView.findViewById(R.id.tv_name);
                rb_starts = (RatingBar) rootView.findViewById(R.id.rb_starts);
                tv_Time = (TextView) rootView.findViewById(R.id.tv_Time);
                tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                tv_rightTime = (TextView) rootView.findViewById(R.id.tv_rightTime);
                tv_point = (TextView) rootView.findViewById(R.id.tv_point);
            }
        }
    }
}
