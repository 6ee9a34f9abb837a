/*
 * Shows an organisation's unpaid lesson records for one selected month: a header with totals, paid
 * and owed shares, an owed amount and three animated rings, a comparison with the month before,
 * and a paged list of single records. Each request builds a NetAsynTask into the shared asynTask
 * field and executes it straight away. The task callbacks parse the JSON reply, fill the TotalOwes
 * models or oweInfosList, and post message 0, 1 or 2 to the handler, which writes the views. The
 * selected year and month, the paging offset begin and the reused totalMap link the arrow buttons
 * and the pull-to-refresh listeners to those requests. Opening the view or changing month sends
 * three requests in order: the selected month's totals, the first page of records, and the
 * previous month's totals.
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
import android.view.MotionEvent;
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
import com.welvolio.aytPresident.model.OweInfo;
import com.welvolio.aytPresident.model.TimePeriod;
import com.welvolio.aytPresident.model.TotalOwes;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ArearageFragment extends Fragment implements View.OnClickListener {
    /**
     * Page size sent as indexCount, and the step added to begin on each pull-up. It is static, so
     * every instance shares it, and the touch listener raises it by 10 each time it fires.
     */
    protected static int COUNT = 10;
    /**
     * Read only by TouchListenerImpl, which measures its first child to find the bottom of the
     * scroll.
     */
    private ScrollView scroll_view;
    private PullToRefreshListView lv_course;
    /**
     * Inner ListView of lv_course. The summary layout is added to it as a header, so the summary
     * scrolls together with the records.
     */
    private ListView refreshableView;
    private MyOwesAdapter myOwesAdapter;

    /**
     * Header labels, written only from the handler except for the typeface set in initData.
     */
    private TextView tv_timePiod, tv_topTotal, tv_leftTotal, tv_rightTotal, tv_noAttendanced, tv_attendanced,
            tv_attendancedPercent, tv_noAttendancedPercent, tv_monthAP, tv_monthNAP, tv_money, tv_monthFirst, tv_monthSecond;
    private ImageButton iv_arrowLeft, iv_arrowRight;

    /**
     * Rings whose maximum is set to the month's total when message 0 is handled.
     */
    private RoundProgressBar roundProgressBar_top, roundProgressBar_left, roundProgressBar_right;

    /**
     * Filled by the summary callback when isLastMonth is false; message 0 reads it.
     */
    private TotalOwes currentTotalOwes = new TotalOwes();
    /**
     * Filled by the summary callback when isLastMonth is true; message 2 reads it.
     */
    private TotalOwes lastMonthTotalOwes = new TotalOwes();
    /**
     * Backing list of MyOwesAdapter. Each list reply is appended to it, and it is emptied on every
     * month change and on pull-down before the first page is asked for again.
     */
    private List<OweInfo> oweInfosList = new ArrayList<>();

    /**
     * One dialog for all requests: each task shows it before running and hides it when its reply
     * arrives.
     */
    private ProgressDialog dialog;
    /**
     * Created with the fragment, so handleMessage runs on the looper of the thread that built it.
     * Message 0 draws the selected month's summary, 1 refreshes the list, and 2 draws the previous
     * month's shares.
     */
    private Handler handler = new Handler() {
        private int owe;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Read once per message and kept final so the ring threads below can capture
                    // them.
                    final int total = currentTotalOwes.getTotal();
                    final int owe = currentTotalOwes.getOwe();
                    long owePrice = currentTotalOwes.getOwePrice();

                    // year and month are the selected month, not the previous one that message 2
                    // handles.
                    tv_timePiod.setText(year + "年" + month + "月");
                    tv_topTotal.setText(total + "");
                    tv_rightTotal.setText(owe + "");

                    // Kept in a field so the left-ring thread can read it. For example, total 40
                    // and owe 10 give 30 paid, and the labels below show the shares 30/40 and
                    // 10/40.
                    leftOwe = total - owe;
                    tv_leftTotal.setText(leftOwe + "");
                    tv_money.setText(owePrice + "元");

                    // When total is 0, the percentages are cleared and the rings reset instead.
                    if (total != 0){
                        String attendancedProp = DateUtil.getPercent(leftOwe, total);
                        tv_attendanced.setText(attendancedProp);
                        tv_attendancedPercent.setText(attendancedProp);

                        String noAttendancedProp = DateUtil.getPercent(owe, total);
                        tv_noAttendanced.setText(noAttendancedProp);
                        tv_noAttendancedPercent.setText(noAttendancedProp);

                        // Each ring is filled from its own thread in small steps. This loop runs
                        // while progress <= total, so its last value is the first multiple of 5
                        // above total: total 12 sets 5, 10, 15.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                roundProgressBar_top.setMax(total);
                                int progress = 0;
                                while (progress <= total) {
                                    progress += 5;
                                    roundProgressBar_top.setProgress(progress);
                                }
                            }
                        }).start();
                        // Steps of 2 while below leftOwe, so the last value is the first even
                        // number not below it: leftOwe 7 sets 2, 4, 6, 8.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                roundProgressBar_left.setMax(total);
                                int progress = 0;
                                while (progress < leftOwe) {
                                    progress += 2;
                                    roundProgressBar_left.setProgress(progress);
                                }
                            }
                        }).start();
                        // Same stepping as the left ring, counted against owe from the current
                        // reply.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                roundProgressBar_right.setMax(total);
                                int progress = 0;
                                while (progress < owe) {
                                    progress += 2;
                                    roundProgressBar_right.setProgress(progress);
                                }
                            }
                        }).start();
                    } else {
                        // A month with no lessons shows blank shares and empty rings. The count
                        // labels above still show the zeros.
                        tv_attendanced.setText("");
                        tv_attendancedPercent.setText("");
                        tv_noAttendanced.setText("");
                        tv_noAttendancedPercent.setText("");
                        roundProgressBar_top.setProgress(0);
                        roundProgressBar_left.setProgress(0);
                        roundProgressBar_right.setProgress(0);
                    }
                    break;
                case 1:
                    // oweInfosList has already been changed by the list callback before this
                    // message is sent.
                    myOwesAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    final int lastMonthTotal = lastMonthTotalOwes.getTotal();
                    int lastMonthOwe = lastMonthTotalOwes.getOwe();
                    // Paid count of the previous month; for example, total 20 and owe 5 give 15.
                    int rightNum = lastMonthTotal - lastMonthOwe;

                    // Both labels show the month before the selected one, as stored by
                    // getLastMonthData.
                    tv_monthFirst.setText(lastMonth + "月");
                    tv_monthSecond.setText(lastMonth + "月");

                    String attendancedProp = DateUtil.getPercent(lastMonthOwe, lastMonthTotal);
                    String noAttendancedProp = DateUtil.getPercent(rightNum, lastMonthTotal);
                    // Whatever the local names suggest, tv_monthAP receives the paid share
                    // rightNum/total and tv_monthNAP the owed share. With 20 and 5 they show 15/20
                    // and 5/20.
                    tv_monthAP.setText(noAttendancedProp);
                    tv_monthNAP.setText(attendancedProp);

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Most recently built task. getTotalOwesData and getOwesData replace it, so each of them must
     * run right before asynTask.execute.
     */
    private NetAsynTask asynTask;
    /**
     * Parameters of the record list, kept between pages so that pull-down and pull-up only change
     * indexBegin.
     */
    private HashMap<String, Object> totalMap;
    private SharedPreferences sp;
    /**
     * Read from the "userInfo" preferences in initData and sent with every request.
     */
    private String userUuid;
    private int orgId;
    /**
     * Month number before the selected one, used only for the comparison labels.
     */
    private int lastMonth;
    /**
     * Selected month, kept in 1..12 by the wrap-around in onClick.
     */
    private int month;
    private int year;
    /**
     * Whole-month period stored by getNotifyData and reloaded by the touch listener.
     */
    private TimePeriod timePeriod;
    /**
     * Paid count of the selected month, written by message 0 before the left ring thread starts.
     */
    private int leftOwe;
    private FragmentActivity activity;

    // container: 容器，即该fragment所在的父控件
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached here because initView and initData run within this call and need a context for
        // the dialog, preferences and assets.
        activity = getActivity();
        // 创建头部
        View viewPullRefresh = inflater.inflate(R.layout.pullrefresh_view, null);
        // The returned root is the pull-refresh layout; the fragment's own layout only becomes the
        // list header.
        lv_course = (PullToRefreshListView) viewPullRefresh.findViewById(R.id.lv_course);
        refreshableView = lv_course.getRefreshableView();
        View header = inflater.inflate(R.layout.arearage_fragment, null);
        refreshableView.addHeaderView(header);
        // The adapter must exist before initView, because initData ends in getCurrentData, which
        // notifies it.
        myOwesAdapter = new MyOwesAdapter();
        refreshableView.setAdapter(myOwesAdapter);

        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which fetches the next
        // page.
        lv_course.setMode(PullToRefreshBase.Mode.BOTH);

        initView(header);
        return viewPullRefresh;
    }

    /**
     * Binds the header views, then starts loading and only then sets listeners, so the first
     * requests go out before any click or pull can arrive.
     */
    private void initView(View view) {
        // The dialog is made once per fragment instance and reused if the view is created again.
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
        tv_attendancedPercent = (TextView) view.findViewById(R.id.tv_attendancedPercent);
        tv_noAttendancedPercent = (TextView) view.findViewById(R.id.tv_noAttendancedPercent);
        tv_attendanced = (TextView) view.findViewById(R.id.tv_attendanced);
        tv_monthAP = (TextView) view.findViewById(R.id.tv_monthAP);
        tv_monthNAP = (TextView) view.findViewById(R.id.tv_monthNAP);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_monthFirst = (TextView) view.findViewById(R.id.tv_monthFirst);
        tv_monthSecond = (TextView) view.findViewById(R.id.tv_monthSecond);

        iv_arrowLeft = (ImageButton) view.findViewById(R.id.iv_arrowLeft);
        iv_arrowRight = (ImageButton) view.findViewById(R.id.iv_arrowRight);

        roundProgressBar_top = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_top);
        roundProgressBar_left = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_left);
        roundProgressBar_right = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_right);

        lv_course.setFocusable(false);
        initData();
        initEvent();
    }


    /**
     * Both arrow buttons go to onClick. The pull listeners reuse totalMap from the last
     * initOwesData call, which keeps the month's time range and indexCount. initData has already
     * set it, so it is not null here.
     */
    private void initEvent() {
        iv_arrowLeft.setOnClickListener(this);
        iv_arrowRight.setOnClickListener(this);
        lv_course.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新时间
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 重新定义请求服务器的条目
                oweInfosList.clear();
                myOwesAdapter.notifyDataSetChanged();
                // Back to the first page; the reply refills the list cleared above.
                totalMap.put("indexBegin", 0);
                // getOwesData must run before execute, since it puts the new task into asynTask.
                getOwesData();
                asynTask.execute(totalMap);
                // Reset so that the next pull-up asks for offset COUNT.
                begin = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 重新定义请求服务器的条目
                begin += COUNT;
                // With COUNT 10, successive pulls ask for offsets 10, 20 and 30. Each reply is
                // appended after the records already shown.
                totalMap.remove("indexBegin");
                totalMap.put("indexBegin", begin);
                getOwesData();
                asynTask.execute(totalMap);
            }
        });
    }

    /**
     * Offset of the last page requested. initOwesData and pull-down reset it to 0.
     */
    protected int begin = 0;

    //touch事件实现接口
    private class TouchListenerImpl implements View.OnTouchListener {
        /**
         * On a move that puts the scroll exactly at the bottom (scrollY + height equals the
         * child's measured height), the page size grows by 10. The records for timePeriod are then
         * asked for again from offset 0 with the larger count.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        COUNT += 10;
                        initOwesData(timePeriod);
                    }
                    break;
            }
            // Returning false leaves the touch for the view to handle as well.
            return false;
        }
    }


    private void initData() {
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Keys missing from the preferences fall back to the defaults given here.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        // The thin typeface from the assets is applied only to the numeric labels.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "HelveticaNeue-Thin.otf");
        tv_attendancedPercent.setTypeface(typeface);
        tv_noAttendancedPercent.setTypeface(typeface);
        tv_topTotal.setTypeface(typeface);
        tv_leftTotal.setTypeface(typeface);
        tv_rightTotal.setTypeface(typeface);
        tv_monthAP.setTypeface(typeface);
        tv_monthNAP.setTypeface(typeface);

        getCurrentData();
    }

    /**
     * Clears the list and loads today's month. The period's end is cut to the current time in
     * seconds, so the current month counts only up to now.
     */
    private void getCurrentData() {
        oweInfosList.clear();
        myOwesAdapter.notifyDataSetChanged();

        month = DateUtil.getMonth();
        year = DateUtil.getYear();
        TimePeriod currentTimePeriod = DateUtil.getAMonthTime(year, month);
        currentTimePeriod.setEnd(System.currentTimeMillis() / 1000);
        // Order of requests: this month's totals (message 0), the first page of records, then last
        // month's totals (message 2).
        initTotalData(currentTimePeriod, false);

        initOwesData(currentTimePeriod);
        getLastMonthData(year, month);
    }

    /**
     * Same three requests as getCurrentData, for a past selected month. It uses the whole month
     * and stores the period in timePeriod.
     */
    private void getNotifyData() {
        oweInfosList.clear();
        myOwesAdapter.notifyDataSetChanged();

        timePeriod = DateUtil.getAMonthTime(year, month);
        initTotalData(timePeriod, false);

        initOwesData(timePeriod);
        getLastMonthData(year, month);
    }

    /**
     * January wraps to December. year is a parameter, so only this local copy goes back one year
     * and the selected year field stays as it is.
     */
    private void getLastMonthData(int year, int month) {
        int currentMonth = 0;
        if (month == 1) {
            currentMonth = 12;
            year -= 1;
        } else {
            currentMonth = month - 1;
        }
        lastMonth = currentMonth;
        // Blocks the calling thread for 100 ms before the previous-month request is built.
        SystemClock.sleep(100);
        TimePeriod lastMonthPeriod = DateUtil.getAMonthTime(year, currentMonth);
        initTotalData(lastMonthPeriod, true);
    }


    /**
     * The local map shadows the field totalMap, so summary requests never change the paging
     * parameters.
     */
    private void initTotalData(TimePeriod timePeriod, boolean isLastMonth) {
        HashMap<String, Object> totalMap = new HashMap<>();
        totalMap.put("clientType", "3");
        totalMap.put("userUuid", userUuid);
        totalMap.put("orgId", orgId + "");
        totalMap.put("timeBegin", timePeriod.getBegin());
        totalMap.put("timeEnd", timePeriod.getEnd());
        // Builds the task into asynTask; the execute call that follows depends on it.
        getTotalOwesData(isLastMonth);
        asynTask.execute(totalMap);
    }


    private void getTotalOwesData(final boolean isLastMonth) {
        // isLastMonth is captured here and later decides which model the reply fills and which
        // message is sent.
        asynTask = new NetAsynTask("bossorgtotalowes_ident", "https://appserver.example:8902/AppSvr/BossOrgTotalOwes/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog != null) {
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void afterTask(String result) {
                // On a blank reply only the dialog is hidden; the models and views stay as they
                // were.
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");

                        // Only code 1 updates the totals and sends message 0 or 2. Any other
                        // code leaves the display as it is.
                        if (code == 1) {
                            // All five values are read before any is stored, so a missing key
                            // throws before either model changes.
                            int total = dataJson.getInt("total");
                            int owe = dataJson.getInt("owe");
                            // owePrice and allOwePrice are read as int and widened to long.
                            long owePrice = dataJson.getInt("owePrice");
                            int allOwe = dataJson.getInt("allOwe");
                            long allOwePrice = dataJson.getInt("allOwePrice");

                            if (isLastMonth) {
                                lastMonthTotalOwes.setTotal(total);
                                lastMonthTotalOwes.setOwe(owe);
                                lastMonthTotalOwes.setOwePrice(owePrice);
                                lastMonthTotalOwes.setAllOwe(allOwe);
                                lastMonthTotalOwes.setAllOwePrice(allOwePrice);
                            } else {
                                currentTotalOwes.setTotal(total);
                                currentTotalOwes.setOwe(owe);
                                currentTotalOwes.setOwePrice(owePrice);
                                currentTotalOwes.setAllOwe(allOwe);
                                currentTotalOwes.setAllOwePrice(allOwePrice);
                            }
                        }

                        // A previous-month reply goes to message 2 and a selected-month reply to
                        // message 0.
                        if (code == 1 && isLastMonth) {
                            handler.sendEmptyMessage(2);
                        } else if (code == 1) {
                            handler.sendEmptyMessage(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after a parsed reply and after a parse error alike.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to analytics before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_arrowLeft:
                // Left always goes back one month; month 1 of a year becomes month 12 of the year
                // before.
                if (month == 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
                getNotifyData();
                break;
            case R.id.iv_arrowRight:
                // Right does nothing while today's month is selected.
                if (year == DateUtil.getYear() && month == DateUtil.getMonth()) {
                    return;
                } else {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                }
                // Reaching today's month goes through getCurrentData, so its period ends at the
                // current time; an earlier month loads in full.
                if (year == DateUtil.getYear() && month == DateUtil.getMonth()) {
                    getCurrentData();
                } else {
                    getNotifyData();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the field totalMap so the pull listeners page through the same month. Each call
     * starts again at offset 0 with COUNT records.
     */
    private void initOwesData(TimePeriod timePeriod) {
        totalMap = new HashMap<>();
        totalMap.put("clientType", "3");
        totalMap.put("userUuid", userUuid);
        totalMap.put("orgId", orgId + "");
        totalMap.put("timeBegin", timePeriod.getBegin());
        totalMap.put("timeEnd", timePeriod.getEnd());
        totalMap.put("indexBegin", 0);
        begin = 0;
        totalMap.put("indexCount", COUNT);
        getOwesData();
        asynTask.execute(totalMap);
    }

    private void getOwesData() {
        // Replies are appended to oweInfosList, so callers clear it first when they want a fresh
        // list.
        asynTask = new NetAsynTask("bossorgowes_ident", "https://appserver.example:8902/AppSvr/BossOrgOwes/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (dialog != null) {
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void afterTask(String result) {
                // On a blank reply only the dialog is hidden; lv_course.onRefreshComplete is in
                // the other branch's finally block.
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");

                        // A missing field in any record throws before addAll, so a failed parse
                        // adds none of that page. A code other than 1 adds an empty list.
                        List<OweInfo> listInfo = new ArrayList<>();
                        if (code == 1) {
                            JSONArray jsonArray = dataJson.getJSONArray("owes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject owes = jsonArray.getJSONObject(i);
                                String courseName = owes.getString("courseName");
                                String studentName = owes.getString("studentName");
                                String teacherName = owes.getString("teacherName");
                                long startTime = owes.getLong("startTime");
                                String remark = owes.getString("remark");
                                int price = owes.getInt("price");

                                OweInfo oweInfo = new OweInfo();
                                oweInfo.setCourseName(courseName);
                                oweInfo.setStudentName(studentName);
                                oweInfo.setTeacherName(teacherName);
                                oweInfo.setStartTime(startTime);
                                oweInfo.setRemark(remark);
                                oweInfo.setPrice(price);
                                listInfo.add(oweInfo);
                            }
                        }
                        // The refresh state ends in the finally block. The adapter is
                        // notified through message 1 rather than directly here.
                        oweInfosList.addAll(listInfo);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Ends the pull-to-refresh state after a parsed reply or a parse error.
                        lv_course.onRefreshComplete();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Row views, stored on each inflated row with setTag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_course;
        TextView tv_teacher;
        TextView tv_student;
        TextView tv_remark;
        TextView tv_date;
        TextView tv_time;
    }

    /**
     * Reads oweInfosList directly. getItem and getItemId return the fixed values null and 0, so
     * rows are reached only by position.
     */
    private class MyOwesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return oweInfosList.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row brings its holder in its tag; only a new row is inflated and bound.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.lvitem_course, null);
                holder.tv_course = (TextView) view.findViewById(R.id.tv_course);
                holder.tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
                holder.tv_student = (TextView) view.findViewById(R.id.tv_student);
                holder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            OweInfo oweInfo = oweInfosList.get(position);
            holder.tv_course.setText(oweInfo.getCourseName());
            holder.tv_student.setText("学生： " + oweInfo.getStudentName());
            holder.tv_teacher.setText("老师： " + oweInfo.getTeacherName());
            holder.tv_remark.setText("备注： " + oweInfo.getRemark());

            // The "MM-dd HH:mm" text is split at the space. The date part is split at the dash and
            // joined again as MM/dd, and the time part is shown as HH:mm.
            String dateString = DateUtil.formatTimeToDateString(oweInfo.getStartTime(), "MM-dd HH:mm");
            String[] dateStrings = dateString.split(" ");
            String[] msStrings = dateStrings[0].split("-");
            holder.tv_date.setText(msStrings[0] + "/" + msStrings[1]);
            holder.tv_time.setText(dateStrings[1]);
            return view;
        }
    }

    /**
     * Each lifecycle hook below calls super first and then reports the same event to VdsAgent.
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
}
