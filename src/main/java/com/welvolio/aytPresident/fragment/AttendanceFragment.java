/*
 * Shows an organization's attendance for one month: the total, attended and absent session counts
 * with percentages and three ring progress bars, the previous month's percentages, and a paged
 * pull-to-refresh list of truancy records. onResume calls initData, which reads the user id and
 * org id from the "userInfo" preferences and loads the current month up to now. The arrow buttons
 * move month and year and reload. Each load builds three NetAsynTask requests: totals for the
 * shown month, totals for the month before, and the first page of truancies. Their callbacks fill
 * currentTotalData, lastMonthTotalData and truancyList, then send message 0, 2 or 1 to the
 * handler, which updates the views.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.model.TotalData;
import com.welvolio.aytPresident.model.TruancyInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GrowingIO埋点
 */
@Instrumented
public class AttendanceFragment extends Fragment implements View.OnClickListener {

    /**
     * Page size for truancy requests, sent as indexCount. Each pull-up also moves begin forward by
     * this amount.
     */
    protected static int COUNT = 10;
    /**
     * Offset of the last requested truancy page. New loads and pull-down reset it to 0. After two
     * pull-ups it is 20.
     */
    protected int begin = 0;
    private int orgId;
    //串字典
    private HashMap<String, Object> totalMap;
    private TextView tv_timePiod;//时间段
    private SharedPreferences sp;
    private String userUuid;
    /**
     * Holds the most recently built request. Each getTotalAttendanceData or getTruanciesData call
     * replaces it, so every caller builds and then executes right away, and each execute runs the
     * task built just before it.
     */
    private NetAsynTask asynTask;
    private TextView tv_topTotal, tv_leftTotal, tv_rightTotal,
            tv_noAttendanced, tv_attendanced;//顶部的数据
    private TextView tv_monthAP, tv_monthNAP, tv_noAttendancedPercent,
            tv_attendancedPercent;
    private PullToRefreshListView lv_course;
    private ImageButton iv_arrowLeft, iv_arrowRight;
    private RoundProgressBar roundProgressBar_top;
    private RoundProgressBar roundProgressBar_left;
    private RoundProgressBar roundProgressBar_right;
    private FragmentActivity activity;
    private ScrollView scroll_view;
    /**
     * month is 1 to 12 and, with year, names the shown month. lastMonth is set by getLastMonthData
     * to the month before it.
     */
    private int month, lastMonth, year;
    private TextView tv_monthFirst, tv_monthSecond;
    private ListView refreshableView;
    private MyNoADAdapter myNoADAdapter;
    private ProgressDialog dialog;

    /**
     * Backing rows of MyNoADAdapter. Every new load clears it, and truancy responses for the
     * current query append to it.
     */
    private List<TruancyInfo> truancyList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        activity = getActivity();

        // The outer layout holds only the pull-to-refresh list. The attendance summary is inflated
        // below and added as a list header, so it scrolls together with the truancy rows.
        View view = inflater.inflate(R.layout.pullrefresh_view, null);
        lv_course = (PullToRefreshListView) view
                .findViewById(R.id.lv_course);

        //listView
        refreshableView = lv_course.getRefreshableView();

        View inflate = inflater
                .inflate(R.layout.fragment_attendance, null);

        // The header is added before setAdapter, which older Android versions require for header
        // views to appear.
        refreshableView.addHeaderView(inflate);
        myNoADAdapter = new MyNoADAdapter();
        refreshableView.setAdapter(myNoADAdapter);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        lv_course.setMode(PullToRefreshBase.Mode.BOTH);


        // initView looks up the views inside the header, so this must follow the header
        // inflation. The data loads in onResume.
        initView(inflate);
        return view;
    }

    /**
     * Caches the header's views, creates the progress dialog once, then wires the listeners.
     * Fields used later by initData and the handler must be set here first.
     */
    private void initView(View view) {
        // The dialog is kept across view re-creation, and every network callback below checks it
        // for null before use.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("请稍等...");
        }
        tv_timePiod = (TextView) view.findViewById(R.id.tv_timePiod);

        tv_topTotal = (TextView) view.findViewById(R.id.tv_topTotal);
        tv_leftTotal = (TextView) view.findViewById(R.id.tv_leftTotal);
        tv_rightTotal = (TextView) view.findViewById(R.id.tv_rightTotal);
        tv_noAttendanced = (TextView) view.findViewById(R.id.tv_noAttendanced);
        tv_attendanced = (TextView) view.findViewById(R.id.tv_attendanced);

        tv_attendancedPercent = (TextView) view
                .findViewById(R.id.tv_attendancedPercent);
        tv_noAttendancedPercent = (TextView) view
                .findViewById(R.id.tv_noAttendancedPercent);

        tv_attendanced = (TextView) view.findViewById(R.id.tv_attendanced);
        tv_monthAP = (TextView) view.findViewById(R.id.tv_monthAP);
        tv_monthNAP = (TextView) view.findViewById(R.id.tv_monthNAP);

        tv_monthFirst = (TextView) view.findViewById(R.id.tv_monthFirst);
        tv_monthSecond = (TextView) view.findViewById(R.id.tv_monthSecond);

        iv_arrowLeft = (ImageButton) view.findViewById(R.id.iv_arrowLeft);
        iv_arrowRight = (ImageButton) view.findViewById(R.id.iv_arrowRight);

        roundProgressBar_top = (RoundProgressBar) view
                .findViewById(R.id.roundProgressBar_top);
        roundProgressBar_left = (RoundProgressBar) view
                .findViewById(R.id.roundProgressBar_left);
        roundProgressBar_right = (RoundProgressBar) view
                .findViewById(R.id.roundProgressBar_right);

        initEvent();
    }

    /**
     * Missing preferences give an empty userUuid and orgId 0, and these values are still sent in
     * every request.
     */
    private void initData() {
        sp = activity.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);

        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        //改变字体
        Typeface mTypeface = Typeface.createFromAsset(activity.getAssets(),
                "HelveticaNeue-Thin.otf");
        tv_attendancedPercent.setTypeface(mTypeface);
        tv_noAttendancedPercent.setTypeface(mTypeface);
        tv_topTotal.setTypeface(mTypeface);
        tv_leftTotal.setTypeface(mTypeface);
        tv_rightTotal.setTypeface(mTypeface);
        tv_monthAP.setTypeface(mTypeface);
        tv_monthNAP.setTypeface(mTypeface);
        // Resets month and year to today on every resume. Any month chosen with the arrows is lost
        // at that point.
        getCurrentData();

    }

    /**
     * Message 0 shows current-month totals, 1 refreshes the truancy list, and 2 shows
     * previous-month percentages. The network callbacks send these messages, and the view updates
     * happen here on the handler's looper thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final int total = currentTotalData.getTotal();
                    final int been = currentTotalData.getBeen();

                    // When total is 0, the header text and rings keep whatever they showed before.
                    if (total != 0) {
                        tv_timePiod.setText(year + "年" + month + "月");
                        tv_topTotal.setText(total + "");
                        tv_leftTotal.setText(been + "");

                        // Absent sessions. For example, total 40 and been 30 give 10, shown as the
                        // right count and the absent percentage.
                        final int rightNum = total - been;
                        tv_rightTotal.setText(rightNum + "");

                        String attendancedProp = DateUtil.getPercent(been,
                                total);
                        tv_attendanced.setText(attendancedProp);
                        tv_attendancedPercent.setText(attendancedProp);

                        String noAttendancedProp = DateUtil.getPercent(
                                rightNum, total);
                        tv_noAttendanced.setText(noAttendancedProp);
                        tv_noAttendancedPercent.setText(noAttendancedProp);

                        // The top ring steps up by 5 until the value passes total. For example,
                        // total 12 sets 5, 10 and then 15.
                        new Thread(new Runnable() {
                            int progress = 0;

                            @Override
                            public void run() {
                                // All three rings use total as their max, so the left and right
                                // rings show attended and absent as shares of the total.
                                roundProgressBar_top.setMax(total);

                                while (progress <= total) {
                                    progress += 5;
                                    roundProgressBar_top.setProgress(progress);
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            int progress = 0;

                            @Override
                            public void run() {
                                roundProgressBar_left.setMax(total);

                                // The ring steps by 2 while below been. For example, been 7 sets
                                // 2, 4, 6 and then 8.
                                while (progress < been) {
                                    progress += 2;
                                    roundProgressBar_left.setProgress(progress);
                                }

                            }
                        }).start();

                        new Thread(new Runnable() {
                            int progress = 0;

                            public void run() {
                                roundProgressBar_right.setMax(total);

                                while (progress < rightNum) {
                                    progress += 2;
                                    roundProgressBar_right.setProgress(progress);
                                }

                            }
                        }).start();
                    }

                    break;
                case 1:
                    myNoADAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Previous month's figures fill only the two percentage labels. Both month
                    // labels show lastMonth.
                    int total2 = lastMonthTotalData.getTotal();
                    int been2 = lastMonthTotalData.getBeen();

                    int rightNum = total2 - been2;

                    tv_monthFirst.setText(lastMonth + "月");
                    tv_monthSecond.setText(lastMonth + "月");

                    String attendancedProp = DateUtil.getPercent(been2, total2);
                    String noAttendancedProp = DateUtil.getPercent(rightNum,
                            total2);
                    tv_monthAP.setText(attendancedProp);
                    tv_monthNAP.setText(noAttendancedProp);

                    break;
            }
        }
    };
    /**
     * Written by the totals callbacks and read by the handler. Until the first response arrives,
     * they hold the values of a new TotalData.
     */
    private TotalData currentTotalData = new TotalData();
    private TotalData lastMonthTotalData = new TotalData();

    /**
     * Loads a whole month that the arrows reached. Unlike getCurrentData, the period end is not
     * cut at the current time. The period is also kept in the timePeriod field.
     */
    private void getNotifyData() {

        //清空数据
        truancyList.clear();
        myNoADAdapter.notifyDataSetChanged();

        timePeriod = DateUtil.getAMonthTime(year, month);
        //给当月总数据
        initTotalData(timePeriod, false);
        //给旷课数据
        initTruanciesData(timePeriod);
        //给上个月数据;
        getLastMonthData(year, month);

    }

    /**
     * Resets to today's month and sends all three requests. The current month's period ends now
     * rather than at the month's end.
     */
    private void getCurrentData() {

        //清空数据
        truancyList.clear();
        myNoADAdapter.notifyDataSetChanged();

        month = DateUtil.getMonth();
        year = DateUtil.getYear();

        TimePeriod currentTimePeriod = DateUtil.getAMonthTime(year, month);
        // Period ends are in seconds, so milliseconds are divided by 1000.
        currentTimePeriod.setEnd(System.currentTimeMillis() / 1000);

        //给当月总数据
        initTotalData(currentTimePeriod, false);
        //给旷课数据
        initTruanciesData(currentTimePeriod);
        //给上个月数据;
        getLastMonthData(year, month);

    }

    /**
     * The year and month are parameter copies, so decrementing year here leaves the year field
     * unchanged. Month 1 gives lastMonth 12 and the year before.
     */
    private void getLastMonthData(int year, int month) {

        if (month == 1) {
            lastMonth = 12;
            --year;
        } else {
            lastMonth = month - 1;
        }

        SystemClock.sleep(100);
        TimePeriod aMonthTime = DateUtil.getAMonthTime(year, lastMonth);

        //给上个月总数据
        initTotalData(aMonthTime, true);
    }


    private TimePeriod timePeriod;


    /**
     * Runs from initView and again on every resume. Setting the listeners again replaces the
     * earlier ones.
     */
    private void initEvent() {
        iv_arrowLeft.setOnClickListener(this);
        iv_arrowRight.setOnClickListener(this);

        lv_course.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                truancyList.clear();
                myNoADAdapter.notifyDataSetChanged();
                // Pull-down restarts paging at offset 0 in the shared query map, builds a fresh
                // task and runs it. begin is reset to match.
                totalMap.put("indexBegin", 0);

                // Built after totalMap is updated, so the new task captures this same map and its
                // rows are accepted.
                getTruanciesData();
                asynTask.execute(totalMap);
                begin = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // Pull-up asks for the next page. For example, begin 0 becomes 10 and asks for
                // rows from offset 10 with indexCount 10. Those rows are appended to the list
                // without clearing it.
                begin += COUNT;
                totalMap.remove("indexBegin");
                totalMap.put("indexBegin", begin);

                getTruanciesData();
                asynTask.execute(totalMap);
            }
        });

    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Every resume, the first included, clears the list and runs initData, which resets month
        // and year to today and loads everything. The click listeners set again replace the
        // earlier ones.
        if (truancyList != null) {
            truancyList.clear();
        }
        initData();
        initEvent();
        super.onResume();
    }


    /**
     * Sends a totals request for one period. The task must be built by getTotalAttendanceData just
     * before execute, because asynTask is shared with the truancy requests.
     */
    private void initTotalData(TimePeriod timePeriod, final boolean isLastMonth) {

        // A local map that shadows the field, so totals requests never change the truancy paging
        // parameters.
        HashMap<String, Object> totalMap = new HashMap<>();
        totalMap.put("clientType", "3");
        totalMap.put("userUuid", userUuid);
        // orgId goes as a string. timeBegin and timeEnd go as the TimePeriod values.
        totalMap.put("orgId", orgId + "");
        totalMap.put("timeBegin", timePeriod.getBegin());
        totalMap.put("timeEnd", timePeriod.getEnd());

        getTotalAttendanceData(isLastMonth);
        asynTask.execute(totalMap);

    }

    /***
     * 调用考勤总数据接口
     *
     * @param isLastMonth
     */
    private void getTotalAttendanceData(final boolean isLastMonth) {

        // A blank result only closes the dialog and sends no message, so the summary keeps its
        // earlier numbers.
        asynTask = new NetAsynTask("bossorg_totalattendance_ident",
                "https://attendance-service.example:8902/AppSvr/BossOrgTotalAttendance/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }

                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");

                                // A code other than 1 still sends the handler message, which then
                                // shows the holder's earlier values.
                                if (code == 1) {
                                    int total = dataJson.getInt("total");
                                    int been = dataJson.getInt("been");
                                    int truancy = dataJson.getInt("truancy");
                                    if (isLastMonth) {
                                        lastMonthTotalData.setTotal(total);
                                        lastMonthTotalData.setBeen(been);
                                        lastMonthTotalData.setTruancy(truancy);
                                    } else {
                                        currentTotalData.setTotal(total);
                                        currentTotalData.setBeen(been);
                                        currentTotalData.setTruancy(truancy);
                                    }
                                }
                                if (isLastMonth) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessage(0);
                                }

                            } catch (Exception e) {
                                // A parse failure, such as a missing key, is printed and sends no
                                // message. The finally block closes the dialog in every case.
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
     * 调用旷课数据借口
     */
    private void initTruanciesData(TimePeriod timePeriod) {

        // Each call makes a new map. Its identity marks the current query for the stale check in
        // getTruanciesData.
        totalMap = new HashMap<>();
        totalMap.put("clientType", "3");
        totalMap.put("userUuid", userUuid);
        totalMap.put("orgId", orgId + "");
        totalMap.put("timeBegin", timePeriod.getBegin());
        totalMap.put("timeEnd", timePeriod.getEnd());
        totalMap.put("indexBegin", 0);
        totalMap.put("indexCount", COUNT);
        // Keeps the pull-up offset in step with the indexBegin of 0 set above.
        begin = 0;

        getTruanciesData();
        asynTask.execute(totalMap);
    }

    private void getTruanciesData() {
        // Captures the query map in use when this task is built, for comparison when the response
        // arrives.
        final HashMap<String, Object> requestMap = totalMap;
        asynTask = new NetAsynTask("bossorg_truancies_ident",
                "https://attendance-service.example:8902/AppSvr/BossOrgTruancies/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }

                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            // The refresh indicator is stopped even for an empty response, so a
                            // pull never stays stuck in the loading state.
                            lv_course.onRefreshComplete();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                ArrayList<TruancyInfo> listInfo = new ArrayList<>();

                                // A code other than 1 leaves listInfo empty. The refresh still
                                // completes and the list is still notified.
                                if (code == 1) {

                                    JSONArray jsonArray = dataJson
                                            .getJSONArray("truancies");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject truancies = jsonArray
                                                .getJSONObject(i);

                                        String courseName = truancies
                                                .getString("courseName");

                                        String studentName = truancies
                                                .getString("studentName");

                                        String teacherName = truancies
                                                .getString("teacherName");

                                        // The start time is kept as a long and formatted later by
                                        // the adapter through DateUtil.
                                        long startTime = truancies.getLong("startTime");

                                        String remark = truancies.getString("remark");

                                        TruancyInfo truancyInfo = new TruancyInfo();
                                        truancyInfo.setCourseName(courseName);
                                        truancyInfo.setStudentName(studentName);
                                        truancyInfo.setTeacherName(teacherName);
                                        truancyInfo.setStartTime(startTime);
                                        truancyInfo.setRemark(remark);

                                        listInfo.add(truancyInfo);

                                    }

                                }

                                // This is a reference comparison. If a new month load replaced
                                // totalMap while this request was in flight, its rows are dropped.
                                // Pull refreshes keep the same map, so their pages are appended.
                                if (requestMap == totalMap) {
                                    AttendanceFragment.this.truancyList.addAll(listInfo);
                                }
                                lv_course.onRefreshComplete();

                                // The adapter is notified through the handler, as message 1,
                                // rather than directly in this callback.
                                handler.sendEmptyMessage(1);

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
     * Left always moves one month back and wraps from January to December of the year before.
     * Right moves forward but never past the current month.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_arrowLeft:

                if (month == 1) {
                    month = 12;
                    --year;
                } else {
                    --month;
                }
                getNotifyData();

                break;

            case R.id.iv_arrowRight:
                // Already at the current month, so the right arrow does nothing.
                if (year == DateUtil.getYear() && month == DateUtil.getMonth()) {
                    return;
                }
                if (month == 12) {
                    month = 1;
                    ++year;
                } else {
                    ++month;
                }

                // Reaching the current month uses getCurrentData, so the period ends now. Any
                // earlier month loads in full.
                if (year == DateUtil.getYear() && month == DateUtil.getMonth()) {
                    getCurrentData();
                } else {
                    getNotifyData();
                }
                break;
        }
    }

    /**
     * List rows come straight from truancyList by position. getItem and getItemId return fixed
     * placeholders.
     */
    private class MyNoADAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AttendanceFragment.this.truancyList.size();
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
            View itemView = convertView;
            ViewHolder holder;
            // A new row inflates its views once and stores them in a ViewHolder tag. Reused rows
            // read the holder back and only reset their text.
            if (convertView == null) {
                holder = new ViewHolder();

                itemView = View.inflate(getActivity(), R.layout.lvitem_course,
                        null);

                holder.tv_course = (TextView) itemView
                        .findViewById(R.id.tv_course);

                holder.tv_teacher = (TextView) itemView
                        .findViewById(R.id.tv_teacher);

                holder.tv_student = (TextView) itemView
                        .findViewById(R.id.tv_student);

                holder.tv_remark = (TextView) itemView
                        .findViewById(R.id.tv_remark);

                holder.tv_date = (TextView) itemView
                        .findViewById(R.id.tv_date);

                holder.tv_time = (TextView) itemView
                        .findViewById(R.id.tv_time);


                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TruancyInfo truancyInfo = AttendanceFragment.this.truancyList.get(position);

            holder.tv_course.setText(truancyInfo.getCourseName());
            holder.tv_student.setText("学生： " + truancyInfo.getStudentName());
            holder.tv_teacher.setText("老师： " + truancyInfo.getTeacherName());
            holder.tv_remark.setText("备注： " + truancyInfo.getRemark());

            // The start time is formatted as MM-dd HH:mm and split at the space. The date part is
            // then split at the dash and shown as MM/dd, and the time part is shown as HH:mm.
            String[] date = DateUtil.formatTimeToDateString(
                    truancyInfo.getStartTime(),
                    "MM-dd HH:mm").split(" ");

            String[] split = date[0].split("-");
            holder.tv_date.setText(split[0] + "/" + split[1]);
            holder.tv_time.setText(date[1]);

            return itemView;
        }

    }

    /**
     * Caches a row's six text views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView tv_course, tv_teacher, tv_student, tv_remark, tv_date,
                tv_time;
    }

    /**
     * This and the next two overrides call super and pass the lifecycle or visibility event on to
     * VdsAgent.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
