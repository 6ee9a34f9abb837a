/*
 * Shows a pageable list of reviews for the user's organisation in a pull-to-refresh list.
 * createLoadedView builds the view, reads the stored user id and organisation id, and sends the
 * first page request. It then wires the pull listeners and the adapter. Each request gets a fresh
 * NetAsynTask from getRemarkData and is executed with the shared remarkMap; only its indexBegin
 * entry changes between requests. The callback parses the reviews, appends them to remarkList,
 * moves begin to the offset just served and posts to the handler, which redraws the adapter from
 * remarkList.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.ReviewInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarkFragment extends BaseFra
{
    private FragmentActivity activity;
    private ProgressDialog dialog;
    /**
     * Backing list for the adapter. It is emptied only by a pull-down; otherwise it only grows as
     * pages are appended.
     */
    private List<ReviewInfo> remarkList = new ArrayList<>();
    private PullToRefreshListView pullList_Remark;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    /**
     * This is the page size, sent as indexCount. Each pull-up page that arrives moves begin
     * forward by it, so successive pull-ups request indexBegin 10, 20, 30.
     */
    private static int COUNT = 10;
    /**
     * Request parameters shared by every request. The map is built once in initRemarkNet; after
     * that only indexBegin is rewritten.
     */
    private HashMap<String,Object> remarkMap;
    /**
     * Offset of the last page that came back with code 1. A pull-up requests begin plus COUNT, and
     * the page for offset 0 sets it back to 0.
     */
    private int begin = 0;
    private MyRemarkAdapter myRemarkAdapter;
    /**
     * A new instance is created by getRemarkData before every execute call, so each request runs
     * on its own task.
     */
    private NetAsynTask asynTask;
    @Override
    protected View createLoadedView()
    {
        // activity must be set before initView and initData, which use it for the dialog,
        // inflation and preferences.
        activity = getActivity();
        View view = View.inflate(getActivity(),R.layout.fragment_remark,null);
        initView(view);
        // initData sends the first request before initEvent creates the adapter. The adapter is
        // reached only later, through the handler, when the response arrives.
        initData();
        initEvent();
        return view;
    }

    @Override
    protected LoadingPager.LoadState load() {
        return null;
    }

    private void initView(View view)
    {
        // The dialog is created once and kept; each response dismisses it if it exists.
        if(dialog==null)
        {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("请稍等...");
        }
        pullList_Remark = (PullToRefreshListView)view.findViewById(R.id.pullList_Remark);
    }

    private void initEvent(){
        pullList_Remark.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied and redrawn at once, so old rows disappear before the first
                // page returns.
                remarkList.clear();
                myRemarkAdapter.notifyDataSetChanged();
                // Only indexBegin is reset; all other parameters set in initRemarkNet stay as they
                // were.
                remarkMap.put("indexBegin",0);
                getRemarkData();
                asynTask.execute(remarkMap);
                // begin is set to 0 here as well; the response for offset 0 sets it to 0 again.
                begin=0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The next offset is requested, and begin moves on only once the page arrives.
                // After one pull-down and two arrived pull-ups, the last request uses indexBegin 20.
                remarkMap.remove("indexBegin");
                remarkMap.put("indexBegin",begin+COUNT);
                getRemarkData();
                asynTask.execute(remarkMap);
            }
        });
        myRemarkAdapter = new MyRemarkAdapter();
        pullList_Remark.setAdapter(myRemarkAdapter);
        pullList_Remark.setMode(PullToRefreshBase.Mode.BOTH);


    }

    private void initData() {
        // Missing keys fall back to an empty user id and organisation 0, and these are sent as
        // they are.
        sp= activity.getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid","");
        orgId = sp.getInt("orgId",0);
        initRemarkNet();
    }

    /**
     * Builds the parameter map once. teacherScore and both time bounds are fixed at 0, indexCount
     * is the page size, and orgId is sent as a string.
     */
    private void initRemarkNet() {
        remarkMap = new HashMap<>();
        remarkMap.put("clientType","3");
        remarkMap.put("userUuid", userUuid);
        remarkMap.put("orgId", "" + orgId);
        remarkMap.put("teacherScore", 0);
        remarkMap.put("timeBegin", 0L);
        remarkMap.put("timeEnd", 0L);
        // indexBegin must stay an Integer, because the response callback casts it back with
        // (Integer).
        remarkMap.put("indexBegin",0);
        remarkMap.put("indexCount",COUNT);
        getRemarkData();
        asynTask.execute(remarkMap);
    }

    private void getRemarkData()
    {
        // The callback reads remarkMap when the response arrives. At that point indexBegin must
        // still hold the offset of the request being answered, or begin will record the wrong
        // page.
        asynTask = new NetAsynTask("bossOrgreviews_ident","https://service.example:8902/AppSvr/BossOrgReviews/",new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String results) {
                // A blank response only ends the refresh and closes the dialog. The list, begin
                // and the stored time are left untouched.
                if(StringUtils.isBlank(results))
                {
                    pullList_Remark.onRefreshComplete();
                    if(dialog!=null) dialog.dismiss();
                }else
                {
                    try
                    {
                        JSONObject dataJson = new JSONObject(results);
                        // A missing code throws, which skips the append and goes straight to
                        // finally.
                        int code = dataJson.getInt("code");
                        // Offset this response answers. For example, with begin at 10 a pull-up
                        // sends 20, so requested is 20 and begin becomes 20 if the code is 1.
                        int requested = (Integer) remarkMap.get("indexBegin");
                        ArrayList<ReviewInfo> reviewInfoList = new ArrayList<>();
                        // Any code other than 1 leaves reviewInfoList empty, so nothing is
                        // appended and begin does not move; the handler still redraws.
                        if(code==1)
                        {
                            JSONArray jsonArray = dataJson.getJSONArray("reviews");
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every field is read with a strict getter. A review missing any
                                // of them throws and discards the whole page, including the
                                // reviews parsed before it.
                                String content = jsonObject.getString("content");
                                int status = jsonObject.getInt("status");
                                int clientType = jsonObject.getInt("clientType");
                                String remarks = jsonObject.getString("remarks");
                                long createTime = jsonObject.getLong("createTime");
                                int orgId = jsonObject.getInt("orgId");
                                String studentName = jsonObject.getString("studentName");
                                String courseName = jsonObject.getString("courseName");
                                String teacherName = jsonObject.getString("teacherName");
                                int teacherScore = jsonObject.getInt("teacherScore");
                                ReviewInfo reviewInfo = new ReviewInfo();
                                reviewInfo.setContent(content);
                                reviewInfo.setStatus(status);
                                reviewInfo.setClientType(clientType);
                                reviewInfo.setRemarks(remarks);
                                reviewInfo.setCreateTime(createTime);
                                reviewInfo.setOrgId(orgId);
                                reviewInfo.setStudentName(studentName);
                                reviewInfo.setCourseName(courseName);
                                reviewInfo.setTeacherName(teacherName);
                                reviewInfo.setTeacherScore(teacherScore);
                                reviewInfoList.add(reviewInfo);
                            }
                            // begin moves even when the page is empty. For example, with begin at
                            // 10, a pull-up asks for 20; an empty reply sets begin to 20, so the
                            // next pull-up asks for 30.
                            begin = requested;
                        }
                        // The createTime of the first review in the page is saved as
                        // "redpoint_rm". Only a non-empty first page does this.
                        if(!reviewInfoList.isEmpty() && requested==0)
                        {
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putLong("redpoint_rm",reviewInfoList.get(0).getCreateTime());
                            edit.commit();
                        }
                        // Pages are appended in arrival order, and nothing removes duplicates if
                        // the same offset is served twice.
                        remarkList.addAll(reviewInfoList);
                        handler.sendEmptyMessage(0);


                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }finally
                    {
                        // The refresh ends and the dialog is dismissed in finally, so a parse
                        // failure still closes them.
                        pullList_Remark.onRefreshComplete();
                        if(dialog!=null) dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Every
     * message, whatever its content, redraws the list.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            myRemarkAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onClick(View v) {

    }

    /**
     * Rows are read straight from remarkList by position. getItem and getItemId return null and 0
     * for every position.
     */
    private class MyRemarkAdapter extends BaseAdapter
    {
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
            ViewHolder viewHolder = null;
            View holderView = null;
            // Rows are recycled. A row is inflated, and its views are cached in a ViewHolder tag,
            // only when convertView is null.
            if(convertView==null)
            {
                viewHolder = new ViewHolder();
                holderView = View.inflate(activity,R.layout.remark_item,null);
                viewHolder.tv_Comment = (TextView)holderView.findViewById(R.id.tv_Comment);
                viewHolder.tv_Name = (TextView)holderView.findViewById(R.id.tv_Name);
                viewHolder.tv_Time = (TextView)holderView.findViewById(R.id.tv_Time);
                viewHolder.tv_Content = (TextView)holderView.findViewById(R.id.tv_Content);
                viewHolder.rb_Comment = (RatingBar)holderView.findViewById(R.id.rb_Comment);
                viewHolder.tv_Degree = (TextView)holderView.findViewById(R.id.tv_Degree);
                holderView.setTag(viewHolder);
            }
            else {
                holderView = convertView;
                viewHolder = (ViewHolder)holderView.getTag();
            }
            ReviewInfo reviewInfo = remarkList.get(position);
            viewHolder.tv_Comment.setText(reviewInfo.getStudentName()+"的家长对"+reviewInfo.getTeacherName()+"老师的点评");
            viewHolder.tv_Name.setText(reviewInfo.getCourseName());
            // createTime is multiplied by 1000 before formatting, so it is treated as seconds; for
            // example, 1500000000 becomes 1500000000000 milliseconds.
            viewHolder.tv_Time.setText(DateUtil.formatDateLongSec(DateUtil.df4, reviewInfo.getCreateTime() * 1000));
            viewHolder.tv_Content.setText(reviewInfo.getContent());
            // The same score sets both the number of stars and the text label from getStar.
            viewHolder.rb_Comment.setRating(reviewInfo.getTeacherScore());
            viewHolder.tv_Degree.setText(getStar(reviewInfo.getTeacherScore()));
            return holderView;
        }

        /**
         * Maps a teacher score of 1 to 5 to its satisfaction label.
         */
        private String getStar(int teacherScore) {
            // Any score outside 1 to 5 falls through the switch and returns the empty string,
            // which leaves the label blank.
            String degree = "";
            switch (teacherScore)
            {
                case 1:
                    degree = "很不满意";
                    break;
                case 2:
                    degree = "不满意";
                    break;
                case 3:
                    degree = "一般";
                    break;
                case 4:
                    degree = "满意";
                    break;
                case 5:
                    degree = "很满意";
                    break;
            }
            return degree;
        }
    }

    /**
     * Caches the views of one row so that recycled rows skip findViewById.
     */
    class  ViewHolder
    {
        public RatingBar rb_Comment;
        public TextView tv_Comment;
        public TextView tv_Name;
        public TextView tv_Time;
        public TextView tv_Content;
        public TextView tv_Degree;
    }
}
