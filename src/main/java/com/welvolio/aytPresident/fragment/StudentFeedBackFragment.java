/*
 * Shows feedback entries for one student. onCreateView finds an empty-state image and a list view,
 * then reads the student from the arguments and the user and org ids from shared preferences, and
 * posts a feedback query through NetAsynTask. A code-1 JSON reply is parsed into FeedbackInfo
 * objects in feedBackInfoList. mHandler then toggles the empty image and creates or refreshes
 * StudentFeedBackAdapter, while code 8 is passed to the listener given to setOnCodeListener. No
 * progress dialog is shown.
 */
package com.welvolio.aytPresident.fragment;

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
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.StudentItemActivity;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class StudentFeedBackFragment extends Fragment{

    private ImageView mIv_noFeddback;
    private MyListView mPtrl_feedback_list;
    private NetAsynTask asynTask;
    private StudentBean mStudent;
    private onCodeListener mOnCodeListener;
    private StudentFeedBackAdapter mStudentFeedBackAdapter;

    private HashMap<String, Object> feedBackMap;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    private ArrayList<FeedbackInfo> feedBackInfoList = new ArrayList<FeedbackInfo>();

    /**
     * The activity passed here is stored as an onCodeListener and is used only when a reply
     * carries code 8.
     */
    public void setOnCodeListener(StudentItemActivity listener) {
        this.mOnCodeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_studentfeedback, null);
        // initView runs first so the image and list view exist before the request's callbacks use
        // them.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Callers must put a StudentBean under "student" in the arguments, since its uuid goes
        // into the query.
        mStudent = (StudentBean) getArguments().getSerializable("student");
        sp = getActivity().getSharedPreferences("userInfo", 0);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        initComplainNet();

    }

    private void initView(View view) {
        mIv_noFeddback = view.findViewById(R.id.iv_noFeddback);
        mPtrl_feedback_list = view.findViewById(R.id.ptrl_feedback_list);
        // Reset with each new view, so the first non-empty result builds a fresh adapter and binds
        // it to this view's list.
        mStudentFeedBackAdapter = null;
    }

    private void initComplainNet() {
        feedBackMap = new HashMap();
        feedBackMap.put("clientType", "3");
        feedBackMap.put("userUuid", userUuid);
        // orgId is sent as a string here, e.g. 12 becomes "12", unlike the int in the course
        // query.
        feedBackMap.put("orgId", orgId + "");
        feedBackMap.put("uuid", mStudent.getUuid());
        feedBackMap.put("indexBegin", 0);
        // indexBegin 0 with indexCount 100000 asks for all feedback in one page.
        feedBackMap.put("indexCount", 100000);
        // Builds the task into asynTask, which must exist before execute starts it with the map.
        getComplainData();
        asynTask.execute(feedBackMap);
    }

    private void getComplainData() {
        asynTask = new NetAsynTask(
                "bossorgfeedbacks_ident", "https://app.example:8902/AppSvr/BossOrgFeedbacks/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                // A blank reply leaves the list, the empty image and the adapter as they were.
                if (StringUtils.isBlank(result)) {
                    return;
                }

                try {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");
                    // Only code 1 refills the list and messages the handler. Code 8 goes to the
                    // listener, and any other code is ignored.
                    if (code == 1) {
                        JSONArray jsonArray = dataJson.getJSONArray("feedbacks");
                        feedBackInfoList.clear();
                        // A missing key or wrong type throws into the catch, leaving only the rows
                        // parsed so far and sending no handler message.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");
                            int status = jsonObject.getInt("status");
                            int clientType = jsonObject.getInt("clientType");
                            String remarks = jsonObject.getString("remarks");
                            long createTime = jsonObject.getLong("createTime");
                            int orgId = jsonObject.getInt("orgId");
                            String studentName = jsonObject.getString("studentName");

                            FeedbackInfo feedbackInfo = new FeedbackInfo();
                            feedbackInfo.setContent(content);
                            feedbackInfo.setStatus(status);
                            feedbackInfo.setClientType(clientType);
                            feedbackInfo.setRemarks(remarks);
                            feedbackInfo.setCreateTime(createTime);
                            feedbackInfo.setOrgId(orgId);
                            feedbackInfo.setStudentName(studentName);
                            // The list is cleared above at the start of each successful load.
                            feedBackInfoList.add(feedbackInfo);
                        }
                        mHandler.sendEmptyMessage(0);

                    }else if(code == 8){
                        mOnCodeListener.onSetCodeListener(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // An empty result shows the no-feedback image and a non-empty one hides it. setAdapter
            // runs only when the adapter is first created; later results just notify it.
            if (feedBackInfoList.size() > 0) {
                mIv_noFeddback.setVisibility(View.GONE);
                if (mStudentFeedBackAdapter == null) {
                    mStudentFeedBackAdapter = new StudentFeedBackAdapter();
                    mPtrl_feedback_list.setAdapter(mStudentFeedBackAdapter);
                } else {
                    mStudentFeedBackAdapter.notifyDataSetChanged();
                }
            } else {
                mIv_noFeddback.setVisibility(View.VISIBLE);

            }
        }
    };

    class StudentFeedBackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return feedBackInfoList.size();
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
            ViewHolder holder = null;
            // Rows are recycled. A new row inflates fra_feedback_item and stores a ViewHolder as
            // its tag, while a reused row reads the holder back.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.fra_feedback_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FeedbackInfo feedbackInfo = feedBackInfoList.get(position);
            holder.tv_content.setText(feedbackInfo.getContent());
            // createTime is in seconds.
            holder.tv_time.setText(DateUtil.formatDateLong(DateUtil.df4, feedbackInfo.getCreateTime()));

            return convertView;
        }

        /**
         * Caches the row's two text views so each inflated row is searched only once.
         */
        public class ViewHolder {
            public View rootView;
            public TextView tv_content;
            public TextView tv_time;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            }

        }
    }
}
