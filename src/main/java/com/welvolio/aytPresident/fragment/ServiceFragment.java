/*
 * Shows service-quality figures for a time period: a count per score level with bars and
 * percentages, the "been" value, and an average teacher score with stars. The period comes first
 * from the "sertime" argument and later from the host activity's listener. Each period change
 * sends two separate requests, one for score totals and one for the full review list. Their
 * callbacks write mBeen, mTotal, scoreList and mTeacherScore, then post messages 0 and 1 to
 * mHandler, which updates the header views and the five-row adapter. Tapping a row with a nonzero
 * count opens ServiceItemActivity for that score level.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.EduManagmentActivity;
import com.welvolio.aytPresident.activity.ServiceItemActivity;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.onServiceFragListener;
import com.welvolio.aytPresident.widget.SpringProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ServiceFragment extends Fragment
{
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    /**
     * Value of "been" from the totals response. It decides whether message 0 updates the view or
     * shows the no-data toast.
     */
    private int mBeen;
    /**
     * Sum of the five score counts. It is the bar maximum and the percentage base, and it is
     * passed on as total.
     */
    private int mTotal;
    private double mTeacherScore;

    /**
     * Period of the latest request, forwarded to ServiceItemActivity when a row is tapped.
     */
    private TimePeriod mSertime;
    private ListView mLv_starts;

    private ProgressDialog dialog;
    private HashMap<String,Object> serviceRemark;
    private HashMap<String,Object> remarkMap;
    private TextView mTv_allHour;
    private TextView mTv_allPoint;
    private RatingBar mRb_topStarts;
    private MyServiceAdapter mMyServiceAdapter;
    private NetAsynTask asynServiceTask;
    private NetAsynTask asynRemarkTask;
    private int mYear;
    private int mMonth;
    /**
     * Counts per score level, highest score first: index 0 holds score5 and index 4 holds score1,
     * so row position p stands for score 5 - p.
     */
    private List<Integer> scoreList = new ArrayList<Integer>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // initView also calls initData and initEvent, so both network requests start while the
        // view is being created.
        View view = inflater.inflate(R.layout.fra_service,null);
        initView(view);
        return view;
    }

    private void initData()
    {
        sp= getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid","");
        orgId = sp.getInt("orgId",0);
        // The arguments must carry a TimePeriod under "sertime". A missing bundle throws here, and
        // a missing key gives null, which throws in initService.
        mSertime = (TimePeriod) getArguments().getSerializable("sertime");
        initService(mSertime);
        initTeacherScore(mSertime);
    }

    private void initView(View view) {
        if(dialog==null)
        {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        mLv_starts = (ListView)view.findViewById(R.id.lv_starts);
        mTv_allHour = (TextView)view.findViewById(R.id.tv_allHour);
        mTv_allPoint = (TextView)view.findViewById(R.id.tv_allPoint);
        mRb_topStarts = (RatingBar)view.findViewById(R.id.rb_topStarts);
        initData();
        initEvent();
    }

    private void initEvent(){
        // The host must be an EduManagmentActivity, or this cast throws ClassCastException.
        EduManagmentActivity edActivity = (EduManagmentActivity)getActivity();
        edActivity.setOnServiceFragListener(new onServiceFragListener() {//服务质量的时间监听器
            @Override
            public void setonServiceFragListener(int year, int month) {
                TimePeriod sertime ;
                // month 0 selects the whole year; any other value selects that month.
                if (month!=0) {
                    sertime = DateUtil.getAMonthTime(year,month);
                }else{
                    sertime = DateUtil.getAYearTime(year);
                }
                // mSertime is updated before the requests, so a later row tap forwards the new
                // period.
                mSertime = sertime;
                initService(sertime);
                initTeacherScore(sertime);
            }
        });

        mLv_starts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps do nothing while scoreList is empty: before the first totals response, or
                // after one whose code was not 1.
                if(scoreList !=null & scoreList.size()>0)
                {
                    Integer scoreProgress = scoreList.get(position);
                    // Rows whose count is zero are not opened.
                    if (scoreProgress != 0)
                    {
                        //跳转到Activity
                        Intent intent = new Intent(getActivity(), ServiceItemActivity.class);
                        Bundle bundle = new Bundle();
                        // score is the level of the tapped row: position 0 gives 5 and position 4
                        // gives 1. scoreProgress is that level's count.
                        bundle.putInt("score",5-position);
                        bundle.putInt("scoreProgress",scoreProgress);
                        bundle.putInt("total",mTotal);
                        bundle.putSerializable("sertime",mSertime);
                        intent.putExtra("scorebundle",bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        mMyServiceAdapter = new MyServiceAdapter();
        mLv_starts.setAdapter(mMyServiceAdapter);

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 0 is handled only while mBeen is positive, and a zero or negative mBeen
            // shows the no-data toast instead. Message 1 is always handled, so it does not
            // depend on the total-reviews response arriving first.
            if( mBeen  >0 || msg.what == 1)
            {
                switch (msg.what)
                {
                    case 0:
                        mTv_allHour.setText(""+ mBeen);
                        if(mMyServiceAdapter!=null) mMyServiceAdapter.notifyDataSetChanged();
                        break;
                    case 1://teacher
                        // The average is shown unrounded with the 分 suffix; for example, scores of
                        // 5, 4 and 4 show 4.333333333333333分.
                        mTv_allPoint.setText(mTeacherScore+"分");
                        mRb_topStarts.setRating((float)mTeacherScore);
                        break;
                }
            }else
            {
                Toast.makeText(getActivity(),getResources().getString(R.string.not_data),Toast.LENGTH_SHORT).show();
            }
        }
    };



    /**
     * Builds a fresh parameter map for each period. timeBegin and timeEnd are taken from the
     * period's getters as they are.
     */
    private void initService(TimePeriod sertime) {
        serviceRemark = new HashMap<>();
        serviceRemark.put("clientType","3");
        serviceRemark.put("userUuid",userUuid);
        serviceRemark.put("orgId",""+orgId);
        serviceRemark.put("timeBegin",sertime.getBegin());
        serviceRemark.put("timeEnd",sertime.getEnd());
        // getRemarkData must run first, because it creates the asynServiceTask instance that is
        // executed next.
        getRemarkData();
        asynServiceTask.execute(serviceRemark);
    }




    private void getRemarkData()
    {
        asynServiceTask = new NetAsynTask("bossOrgtotalreviews_ident","https://service.example:8902/AppSvr/BossOrgTotalReviews/",new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String results) {
                // A blank response changes nothing, so the previous figures and rows stay as they
                // were.
                if (StringUtils.isBlank(results)) {

                } else
                {
                    try {
                        JSONObject dataJson = new JSONObject(results);
                        int code = dataJson.getInt("code");
                        // The list is cleared before the code check, so any parsed response with a
                        // code other than 1 leaves scoreList empty.
                        scoreList.clear();
                        if(code == 1)
                        {
                            mBeen = dataJson.getInt("been");
                            int score1 = dataJson.getInt("score1");
                            int score2 = dataJson.getInt("score2");
                            int score3 = dataJson.getInt("score3");
                            int score4 = dataJson.getInt("score4");
                            int score5 = dataJson.getInt("score5");
                            // Example: counts 3, 0, 1, 2 and 4 for scores 1 to 5 give mTotal 10
                            // and scoreList [4, 2, 1, 0, 3].
                            mTotal = score1+score2+score3+score4+score5;
                            scoreList.add(score5);
                            scoreList.add(score4);
                            scoreList.add(score3);
                            scoreList.add(score2);
                            scoreList.add(score1);
                            mHandler.sendEmptyMessage(0);
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private class MyServiceAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // There are always five rows, one per score level from 5 down to 1, whether or not
            // counts have arrived.
            return 5;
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
            MyServiceHolder myServiceHolder = null;
            View holderView = null;
            if(convertView==null)
            {
                myServiceHolder = new MyServiceHolder();
                holderView = View.inflate(getActivity(),R.layout.service_item,null);
                myServiceHolder.rb_starts = (RatingBar)holderView.findViewById(R.id.rb_starts);
                myServiceHolder.apv_Progress = (SpringProgressView)holderView.findViewById(R.id.apv_Progress);
                myServiceHolder.tv_Point = (TextView)holderView.findViewById(R.id.tv_Point);
                holderView.setTag(myServiceHolder);
            }else
            {
                holderView = convertView;
                myServiceHolder = (MyServiceHolder)holderView.getTag();
            }
            // Until counts arrive, every row shows the no-scores text and hides its bar.
            if(scoreList !=null && scoreList.size()>0)
            {
                Integer scorelist = scoreList.get(position);
                myServiceHolder.rb_starts.setRating(5 - position);
                // A zero count hides the bar and shows grey text instead of a percentage.
                if (scorelist == 0) {
                    myServiceHolder.tv_Point.setText("暂无人打分");
                    myServiceHolder.tv_Point.setTextColor(Color.parseColor("#868686"));
                    myServiceHolder.apv_Progress.setVisibility(View.GONE);
                }else {
                    myServiceHolder.apv_Progress.setVisibility(View.VISIBLE);
                    // Each bar is scaled against mTotal; with the example counts, the score 5 row
                    // shows 4 of 10.
                    myServiceHolder.apv_Progress.setMaxCount(mTotal);
                    myServiceHolder.apv_Progress.setCurrentCount(scorelist);
                    myServiceHolder.tv_Point.setText(DateUtil.getPercent(scorelist, mTotal));
                    myServiceHolder.tv_Point.setTextColor(Color.parseColor("#4fafed"));
                }
            }else
            {
                myServiceHolder.tv_Point.setText("暂无人打分");
                myServiceHolder.tv_Point.setTextColor(Color.parseColor("#868686"));
                myServiceHolder.apv_Progress.setVisibility(View.GONE);
            }
            return holderView;
        }
    }


    /**
     * Caches the views of one row so recycled rows can reuse them.
     */
    class MyServiceHolder {
        public RatingBar rb_starts;
        public SpringProgressView apv_Progress;
        public TextView tv_Point;
    }



    private void initTeacherScore(TimePeriod sertime)
    {
        // The period's reviews are fetched as a single page of up to 100000, so the average can be
        // computed from the returned list.
        remarkMap = new HashMap<>();
        remarkMap.put("clientType","3");
        remarkMap.put("userUuid",userUuid);
        remarkMap.put("orgId",""+orgId);
        remarkMap.put("teacherScore",0);
        remarkMap.put("teacheruuid","");
        remarkMap.put("timeBegin",sertime.getBegin());
        remarkMap.put("timeEnd",sertime.getEnd());
        remarkMap.put("indexBegin",0);
        remarkMap.put("indexCount",100000);
        getTeacherScore();
        // getTeacherScore must run first, because it creates the asynRemarkTask that is executed
        // next.
        asynRemarkTask.execute(remarkMap);
    }


    private void getTeacherScore()
    {
        asynRemarkTask = new NetAsynTask("bossOrgreviews_ident","https://service.example:8902/AppSvr/BossOrgReviews/",new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String results) {
                // A blank response leaves mTeacherScore and the header unchanged.
                if(StringUtils.isBlank(results))
                {

                }
                else
                {
                    try
                    {
                        JSONObject dataJson = new JSONObject(results);
                        int code = dataJson.getInt("code");
                        if(code==1)
                        {
                            JSONArray jsonArray = dataJson.getJSONArray("reviews");
                            // mTeacherScore is the average score of the period's reviews. An
                            // empty array gives 0.
                            double sum = 0;
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getDouble also accepts integer scores. A review without
                                // teacherScore throws, and the average is then not updated.
                                sum += jsonObject.getDouble("teacherScore");
                            }
                            mTeacherScore = jsonArray.length() > 0 ? sum / jsonArray.length() : 0;
                            mHandler.sendEmptyMessage(1);
                        }

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
