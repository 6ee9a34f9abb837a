/*
 * Shows an organisation's teachers in a pull-to-refresh list that can be narrowed by subject and
 * by in-service or departed status, and reordered by three sort methods. On each resume with a
 * network, it requests the subject list. A successful reply posts message 1 to the handler, which
 * loads the first page of teachers for all subjects together with a teacher count. Every request
 * runs through a NetAsynTask built just before it executes, and each task's callback parses the
 * JSON reply and posts handler messages that refresh the adapter, the count label or the prompt
 * shown for code 8. The fields begin, popPosition, departure and mNetTeacherMap hold the current
 * offset and filter, so later pulls and sort choices repeat the last query with only the offset or
 * the sort method changed.
 */
package com.welvolio.aytPresident.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.Course;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.NetManager;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick dispatches by view id for the title bar,
 * the list header, the code-8 prompt and the contents of both popups.
 */
@SuppressLint("InflateParams")
public class TeacherListActivity extends Activity implements View.OnClickListener {
    private PullToRefreshListView mPtrl_teacher_list;
    private TextView mTv_sort;
    private TextView mTitleText;
    private ImageView mBackButton;
    private LinearLayout mLl_filter;
    private LinearLayout mLl_sort;
    private LinearLayout mLl_incumbency;
    private LinearLayout mLl_leave;
    private TextView mTv_incumbency;
    private TextView mTv_leave;
    private ImageView mIv_sortArrow;
    private TextView mTv_all_people;
    private ImageView mIv_incumbency_indicator;
    private ImageView mIv_leave_indicator;
    private RelativeLayout rl_prompt;
    private Button bt_prompt_exit;
    private Button bt_prompt_kt;
    private Button bt_prompt_back;
    private ImageView titleImage;

    // 头部筛选界面
    private PopupWindow mFilterPw;
    // 排序界面
    private PopupWindow mSortPw;

    private NetAsynTask asynTeacherNumTask;
    private NetAsynTask asynNetTeacherNumTask;
    private NetAsynTask asynCourseTask;
    private NetAsynTask asynTask;
    /**
     * Parameters of the teacher-count request, rebuilt on every subject or status change.
     */
    private HashMap<String, Object> mNetTeacherNumMap;
    /**
     * Parameters of the most recent teacher-list request. getTeacherData replaces the map, while
     * pulls and sort choices edit it in place. The teacher reply reads indexBegin back from it to
     * update begin.
     */
    private HashMap<String, Object> mNetTeacherMap;
    /**
     * Shared progress dialog, shown by the subject and teacher tasks before they run and dismissed
     * when their replies are handled. Touches outside it do not close it.
     */
    private ProgressDialog dialog;
    private SharedPreferences sp;
    //获取网络状态
    private NetManager mNetManager;
    private String userUuid;
    /**
     * Read from the userInfo preferences, 0 when absent, and sent as a string in every request.
     */
    private int orgId;
    private ImageView teacherList_Iv;
    //获取listview
    private ListView mRefreshableView;
    //=========数据========
    private int mTeacherNum;
    /**
     * Offset of the first row of the most recently loaded page. A pull-up asks for begin + COUNT.
     */
    protected int begin = 0;
    /**
     * Page size, sent as indexCount and also used as the step between pages.
     */
    protected static int COUNT = 10;
    private List<TeacherInfo> teacherList = new ArrayList<>();
    private List<Course> coursesList = new ArrayList<>();

    /**
     * Created lazily by handler message 0 on the first teacher reply, so the list has no adapter
     * before then.
     */
    private MyTeacherAdapter myTeacherAdapter = null;
    /**
     * Index into coursesList of the chosen subject, or -1 for all subjects.
     */
    private int popPosition = -1;
    /**
     * true lists departed teachers and false lists in-service ones. It is sent with both the list
     * and count requests and copied onto a teacher before its detail screen opens.
     */
    private boolean departure = false;
    /**
     * Subject name used in the count label. It is assigned only when message 0 is handled, from
     * popPosition at that moment.
     */
    String courseName = null;

    /**
     * Messages are handled on the thread that created this handler, which is the main thread for
     * an activity field, so the network callbacks post here to update views. 0 means teachers
     * arrived, 1 subjects arrived, 2 the count arrived, and 3 a reply carried code 8.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0://老师数据获取成功
                    // Example: popPosition 2 labels the count with the third subject's name, while
                    // -1 uses the literal for all.
                    if (popPosition >= 0) {
                        Course course = coursesList.get(popPosition);
                        courseName = course.getName();
                    } else {
                        courseName = "全部";
                    }
                    // Later replies only notify, because the adapter reads the same teacherList
                    // object that the replies append to.
                    if (myTeacherAdapter == null) {
                        //设置适配器
                        myTeacherAdapter = new MyTeacherAdapter();
                        // Attached only on the first reply, after initView has already added the
                        // header and footer to the inner list.
                        mPtrl_teacher_list.setAdapter(myTeacherAdapter);
                    } else {
                        myTeacherAdapter.notifyDataSetChanged();
                    }
                    // The footer image shows only while teacherList is empty, for example after a
                    // filter that returns no teachers.
                    if (teacherList.size() > 0) {
                        teacherList_Iv.setVisibility(View.GONE);
                    } else {
                        teacherList_Iv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1://获取科目成功，
                    // -1 loads every subject, sent as subject id "0", from the first page.
                    popPosition = -1;
                    begin = 0;
                    // Resets the header label to all. departure and the status tabs keep their
                    // last state.
                    filterTv.setText(R.string.whole);
                    selectSubjectPosition(-1);
                    break;
                case 2:
                    // courseName comes from the last message 0, so this label pairs the count with
                    // the subject name known when the last teacher page arrived.
                    mTv_all_people.setText(courseName + "共计" + mTeacherNum + "人");
                    break;
                case 3:
                    // Code 8 from either the subject or the teacher request swaps the list for the
                    // prompt with its exit, open and back buttons. The list is not made visible
                    // again anywhere in this class.
                    mPtrl_teacher_list.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    break;
            }
        }

        ;
    };

    /**
     * Views and listeners are set up once here. Data loading waits for onResume, which runs after
     * onCreate and again each time the user returns to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化网络管理器
        mNetManager = new NetManager(this);
        initView();
        initEvent();
    }

    /**
     * Every resume with a connection reloads the subjects. The subject reply then resets the
     * filter to all subjects, the offset to 0 and the sort to alphabetical, while departure and
     * the status tabs keep their state. Without mobile data or Wi-Fi it only shows the dialog, and
     * returning from the settings screen runs this check again.
     */
    @Override
    protected void onResume() {
        //检测当前网络连接，网络连接不可用则弹框提示，可用则加载数据
        if (!mNetManager.isOpenNetwork() && !mNetManager.isOpenWifi()) {
            //弹框提示网络不可用
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.no_network)); //设置标题提示
            builder.setMessage(getResources().getString(R.string.set_network)); //设置提示信息
            //设置“确定”按钮监听器
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        String sdkVersion = android.os.Build.VERSION.SDK; //API版本
                        Intent intent;
                        // SDK holds the API level as a string and is parsed before the comparison.
                        // Above 10 the platform wireless settings action is used; otherwise the
                        // settings screen is named explicitly by component.
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // A failure to parse the level or to start the settings screen is only
                        // printed. The dialog still closes and no data is loaded.
                        e.printStackTrace();
                    }
                }
            });
            //设置取消按钮监听器
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int i) {
                    // Cancelling leaves the screen, since nothing can load without a connection.
                    TeacherListActivity.this.finish();
                }
            });
            builder.show();
        } else {
            //数据源加载
            initData();
        }
        super.onResume();
    }

    /**
     * 事件监听
     */
    private void initEvent() {
        // Must run after initView, which finds these views. The filter, sort and status views
        // belong to the inflated list header, not to the content layout.
        mBackButton.setOnClickListener(this);
        // 头部筛选界面
        mLl_filter.setOnClickListener(this);
        // 排序界面
        mLl_sort.setOnClickListener(this);
        //在职
        mLl_incumbency.setOnClickListener(this);
        // 离职
        mLl_leave.setOnClickListener(this);
        //事件监听,离开按钮
        bt_prompt_exit.setOnClickListener(this);
        //跳转开通界面事件监听
        bt_prompt_kt.setOnClickListener(this);
        //事件监听,返回按钮
        bt_prompt_back.setOnClickListener(this);

        titleImage.setOnClickListener(this);

        // Pull-down reloads from offset 0 and pull-up appends the next page. Both reuse
        // mNetTeacherMap and build a new task before executing.
        mPtrl_teacher_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Date and time in abbreviated form, shown as the last-updated label.
                        String label = DateUtils.formatDateTime(TeacherListActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        //设置加载完成后，显示当前的加载时间
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        //清空，然后从第一个位置开始重新加载
                        teacherList.clear();
                        // Notified at once so the emptied list shows before the reply arrives. The
                        // adapter is null until the first teacher reply.
                        if (myTeacherAdapter != null) {
                            myTeacherAdapter.notifyDataSetChanged();
                        }
                        // Reuses the map built by the last getTeacherData, so subject, status and
                        // sort method carry over. Until getTeacherData has run it is the subject
                        // request's map, which holds no subject, so NetTool sends nothing and the
                        // blank reply just ends the pull.
                        mNetTeacherMap.put("indexBegin", 0);
                        // A fresh task is built before every execute, here and in every other
                        // request in this class.
                        getNetTeacherData();
                        asynTask.execute(mNetTeacherMap);
                        // The reply also sets begin from indexBegin, so both paths end at 0.
                        begin = 0;
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(TeacherListActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        //设置加载完成后，显示当前的加载时间//接着从当前位置开始加载
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Example: begin 10 asks for 20, so rows 20 to 29 are requested. They are
                        // appended to teacherList, which is not cleared here, and begin becomes
                        // 20 once they arrive.
                        // remove followed by put has the same effect as put alone.
                        mNetTeacherMap.remove("indexBegin");
                        mNetTeacherMap.put("indexBegin", begin + COUNT);
                        getNetTeacherData();
                        asynTask.execute(mNetTeacherMap);
                    }
                });
        mPtrl_teacher_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long l) {
                // 前两项为刷新头和排序头，列表尾部为空数据提示
                if (position > 1 && position - 2 < teacherList.size()) {
                    //跳转到详情，应该传递封装好的数据，点击哪一个就传哪一个对象，然后详情界面通过该对象，获取数据并显示
                    Intent intent = new Intent(TeacherListActivity.this, TeacherItemActivity.class);
                    Bundle bundle = new Bundle();
                    // Example: position 2 is the first teacher, at teacherList index 0. The footer
                    // sits at teacherList.size() + 2, so it fails the second test.
                    TeacherInfo teacherInfo = teacherList.get(position - 2);
                    // The current status filter is written onto the listed TeacherInfo object
                    // itself, so the detail screen can tell whether this teacher was shown as
                    // departed.
                    teacherInfo.setDeparture(departure);
                    bundle.putSerializable("teacher", teacherInfo);
                    intent.putExtra("teacherbundle", bundle);
                    startActivity(intent);
                }
            }
        });
        // BOTH enables the pull-down reload and the pull-up next page.
        mPtrl_teacher_list.setMode(PullToRefreshBase.Mode.BOTH);

    }

    /**
     * Runs on each connected resume. It resets the tab and title texts, then starts the subject
     * request.
     */
    private void initData() {
        mTv_incumbency.setText(R.string.incumbency);//在职
        mTv_leave.setText(R.string.dimission);//离职
        mTitleText.setText(R.string.teacher_list);
        initDataSou();
    }

    /**
     * setContentView must come first so the findViewById calls below can find the layout's views.
     * The sort header is a separately inflated view, so its widgets are found through that view.
     */
    private void initView() {
        setContentView(R.layout.act_teacherlist);
        UIUtils.setWindStatusBarGone(this);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.setCanceledOnTouchOutside(false);
        }
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty uuid and orgId 0 apply when the user info was never stored. The requests are
        // sent with these values all the same.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        mPtrl_teacher_list = (PullToRefreshListView) findViewById(R.id.ptrl_teacher_list);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
        // Headers and footers go on the inner ListView that the pull-to-refresh wrapper holds.
        mRefreshableView = mPtrl_teacher_list.getRefreshableView();

        // Header with the subject filter, sort control, status tabs and count label. It scrolls
        // with the rows because it is a list header.
        View view = View.inflate(this, R.layout.act_sort_head, null);
        mLl_filter = (LinearLayout) view.findViewById(R.id.ll_Filter);
        mTv_sort = (TextView) view.findViewById(R.id.tv_sort);
        mLl_sort = (LinearLayout) view.findViewById(R.id.ll_Sort);
        mLl_incumbency = (LinearLayout) view.findViewById(R.id.ll_incumbency);
        mLl_leave = (LinearLayout) view.findViewById(R.id.ll_leave);
        mIv_sortArrow = (ImageView) view.findViewById(R.id.iv_sortArrow);
        mTv_incumbency = (TextView) view.findViewById(R.id.tv_incumbency);
        mTv_leave = (TextView) view.findViewById(R.id.tv_leave);
        mTv_all_people = (TextView) view.findViewById(R.id.tv_all_people);
        mIv_leave_indicator = (ImageView) view.findViewById(R.id.iv_leave_indicator);
        mIv_incumbency_indicator = (ImageView) view.findViewById(R.id.iv_incumbency_indicator);

        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        bt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
        bt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
        bt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);

        titleImage = (ImageView) findViewById(R.id.titleImage);
        // filterTv lives in the header view, not in the content layout.
        filterTv = (TextView) view.findViewById(R.id.filterTv);

        View footView = View.inflate(this, R.layout.filter_footer, null);
        teacherList_Iv = (ImageView) footView.findViewById(R.id.teacherList_Iv);
        // The title image serves as the search button, handled in onClick.
        titleImage.setImageResource(R.drawable.search);
        titleImage.setVisibility(View.VISIBLE);
        //给listview设置头部信息
        mRefreshableView.addHeaderView(view);
        // Footer holding the empty-list image that message 0 toggles.
        mRefreshableView.addFooterView(footView);
        mPtrl_teacher_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 加载数据
     */
    private void initDataSou() {
        // Subject request. Every field, including orgId, is sent as a string. The map is the one
        // pulls and sorts reuse, so they have it before any subject is picked.
        mNetTeacherMap = new HashMap<String, Object>();
        mNetTeacherMap.put("clientType", "3");
        mNetTeacherMap.put("userUuid", userUuid);
        mNetTeacherMap.put("orgId", orgId + "");

        // The task must be built first, because execute is called on the field that this method
        // assigns.
        getNetCourseData();
        // The subject reply then drives every later load through handler message 1.
        asynCourseTask.execute(mNetTeacherMap);

    }

    /**
     * 获取科目数据
     */
    private void getNetCourseData() {
        // Subject request. It shows the progress dialog first. The reply either fills coursesList
        // or triggers the code-8 prompt, and any other code only closes the dialog.
        asynCourseTask = new NetAsynTask("bossossubject_ident", "https://appsvr.example:8902/AppSvr/BossOrgSubjects/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                if (null != dialog) {
                    dialog.show();
                }
            }

            @Override
            public void afterTask(String json) {
                //1)网络数据为空
                if (StringUtils.isBlank(json)) {
                    // A blank reply returns before the try block, so the dialog is closed here
                    // rather than by finally.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                try {
                    // A reply without an integer code, or with code 1 but no subjects array,
                    // throws and is only printed.
                    JSONObject dataJson = new JSONObject(json);
                    int code = dataJson.getInt("code");
                    // Code 1: the subjects replace coursesList, then message 1 loads
                    // teachers for all subjects.
                    if (code == 1) {
                        JSONArray dataArray = dataJson.getJSONArray("subjects");
                        // Cleared before parsing. A subject missing id or name throws midway,
                        // which leaves only the subjects parsed before it and skips message 1.
                        coursesList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject courseData = dataArray.getJSONObject(i);
                            String courseId = courseData.getString("id");
                            String courseName = courseData.getString("name");

                            Course course = new Course();
                            course.setId(courseId);
                            course.setName(courseName);
                            coursesList.add(course);
                        }
                        handler.sendEmptyMessage(1);
                    } else if (code == 8) {
                        // Code 8 shows the prompt. Any other code leaves the screen as it was.
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Starts a teacher-page request and a count request for the subject at position, or for
     * subject id "0" when position is -1. teacherList is cleared at once, but the adapter is only
     * notified when the reply arrives. Callers set begin first, which getTeacherData sends as
     * indexBegin.
     */
    private void selectSubjectPosition(int position) {
        teacherList.clear();
        // Closes the filter popup when a subject is chosen from it. This is also reached from the
        // status tabs, where the popup may already be closed.
        if (mFilterPw != null) {
            mFilterPw.dismiss();
        }
        // Example: if the subject reply held no subjects, coursesList is empty and no teacher or
        // count request is sent.
        if (coursesList.size() > 0) {
            String courseSubjectId;
            // Both branches make the same two calls and differ only in the subject id.
            if (position >= 0) {
                Course course = coursesList.get(position);
                courseSubjectId = course.getId();
                getTeacherData(courseSubjectId);
                getTeacherNumData(courseSubjectId);
            } else {
                courseSubjectId = "0";
                getTeacherData(courseSubjectId);
                getTeacherNumData(courseSubjectId);
            }
        }
    }

    /**
     * 蒙版弹出（老师筛选，初始化筛选筛选），显示科目
     */
    public void filterTeacher() {
        // A new popup and a new adapter are made on each opening, so the subject rows reflect
        // coursesList at that time.
        View view = View.inflate(this, R.layout.filter_popup, null); // 初始化筛选界面
        initFilterPopup(view);
        // Full width, with height from its content. It is focusable and closes on outside touches,
        // has a transparent background, and is placed at bottom gravity within the window of
        // mLl_filter.
        mFilterPw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置弹框为焦点,使点击事件不被popwindow拦截
        mFilterPw.setFocusable(true);
        //点击外部取消
        mFilterPw.setOutsideTouchable(true);
        //取消边框
        mFilterPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //出弹框展示的位置是相对于哪个控件边框而言的
        mFilterPw.showAtLocation(mLl_filter, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化筛选界面
     */
    private void initFilterPopup(View view) {
        // Wires the subject popup. List rows map directly to coursesList indexes; ll_all,
        // out_view, filter_rl and the fixed instrument entries go through onClick, which maps each
        // fixed entry to a set index.
        LinearLayout ll_keyBord = (LinearLayout) view.findViewById(R.id.ll_keyBord);
        ListView filter_lv = (ListView) view.findViewById(R.id.filter_lv);
        RelativeLayout filter_rl = (RelativeLayout) view.findViewById(R.id.filter_rl); //弹窗以下的全部界面设置这个布局方便点击弹框消失
        LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);//弹窗栏“全部”一项
        View out_view = (View) view.findViewById(R.id.out_view);

        ll_all.setOnClickListener(this);
        out_view.setOnClickListener(this);
        filter_rl.setOnClickListener(this);

        mFilterLVAdapter = new FilterLVAdapter();
        filter_lv.setAdapter(mFilterLVAdapter);
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a subject also resets the status tabs to in-service.
                mTv_incumbency.setTextColor(Color.parseColor("#4fafed"));
                mTv_leave.setTextColor(Color.parseColor("#3c3c3c"));
                mIv_incumbency_indicator.setVisibility(View.VISIBLE);
                mIv_leave_indicator.setVisibility(View.INVISIBLE);
                departure = false;

                // position is a coursesList index, because the filter adapter lists coursesList in
                // order.
                popPosition = position;
                begin = 0;
                selectSubjectPosition(position);
                // The label is set after the request starts.
                filterTv.setText(coursesList.get(position).getName());
            }
        });
        //键盘
        ll_keyBord.setOnClickListener(this);
        //打击乐
        LinearLayout ll_percussion = (LinearLayout) view.findViewById(R.id.ll_percussion);
        ll_percussion.setOnClickListener(this);
        //声乐
        LinearLayout ll_vocality = (LinearLayout) view.findViewById(R.id.ll_vocality);
        ll_vocality.setOnClickListener(this);
        //管弦乐
        LinearLayout ll_esp = (LinearLayout) view.findViewById(R.id.ll_esp);
        ll_esp.setOnClickListener(this);
        //弦乐
        LinearLayout ll_string = (LinearLayout) view.findViewById(R.id.ll_string);
        ll_string.setOnClickListener(this);
        //理论
        LinearLayout ll_theory = (LinearLayout) view.findViewById(R.id.ll_theory);
        ll_theory.setOnClickListener(this);
        //吉他
        LinearLayout ll_gita = (LinearLayout) view.findViewById(R.id.ll_gita);
        ll_gita.setOnClickListener(this);
    }

    /**
     * 排序弹框
     */
    public void sortStudent() {
        // Shows the sort menu near the sort arrow. Like the filter popup, it is rebuilt each time
        // it opens.
        View view = View.inflate(this, R.layout.sort_popup, null);
        initSortPopup(view);
        // Wrap-content size, with a drawable background that also gives the popup its look.
        mSortPw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 设置弹框为焦点,使点击事件不被popwindow拦截
        mSortPw.setFocusable(true);
        //点击外部取消
        mSortPw.setOutsideTouchable(true);
        //设置背景
        mSortPw.setBackgroundDrawable(getResources().getDrawable(R.drawable.student_sort));
        // dip2px converts dp to pixels. The negative y moves the popup 150 dp up from its gravity
        // position, and x gives a 10 dp horizontal offset.
        int y = -UIUtils.dip2px(150);
        int x = UIUtils.dip2px(10);
        //出弹框展示的位置是相对于哪个控件边框而言的
        mSortPw.showAtLocation(mIv_sortArrow, Gravity.RIGHT, x, y);
    }

    /**
     * 初始化排序界面
     */
    private void initSortPopup(View view) {
        //字母排序
        TextView tv_letterSort = (TextView) view.findViewById(R.id.tv_letterSort);
        //收入排序
        TextView tv_comsumSort = (TextView) view.findViewById(R.id.tv_comsumSort);
        // The letter option keeps its layout label, while these two take theirs from resources.
        // All three are handled in onClick, which maps them to sort methods 0, 2 and 1.
        tv_comsumSort.setText(R.string.income_sort);
        //评分排序
        TextView tv_hourSort = (TextView) view.findViewById(R.id.tv_hourSort);
        tv_hourSort.setText(R.string.score_sort);

        tv_comsumSort.setOnClickListener(this);
        tv_hourSort.setOnClickListener(this);
        tv_letterSort.setOnClickListener(this);
    }

    /**
     * Count request for one subject id and the current departure flag. It carries no paging or
     * sort fields, and departure goes in as a Boolean while the other fields are strings.
     */
    private void getTeacherNumData(String subjectiId) {
        mNetTeacherNumMap = new HashMap<String, Object>();
        mNetTeacherNumMap.put("clientType", "3");
        mNetTeacherNumMap.put("userUuid", userUuid);
        mNetTeacherNumMap.put("subjectId", subjectiId);
        mNetTeacherNumMap.put("orgId", orgId + "");
        mNetTeacherNumMap.put("departure", departure);
        getNetTeacherNumData();
        asynNetTeacherNumTask.execute(mNetTeacherNumMap);
    }

    /**
     * 获取老师人数
     */
    private void getNetTeacherNumData() {
        // No dialog is shown for the count. Only code 1 updates mTeacherNum and posts message 2,
        // so any other code, including 8, leaves the label unchanged.
        asynNetTeacherNumTask = new NetAsynTask("bossosteachernum_ident", "https://appsvr.example:8902/AppSvr/BossOrgTeacherNum/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
            }

            @Override
            public void afterTask(String json) {
                //1)网络数据为空
                if (StringUtils.isBlank(json)) {
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(json);
                    int code = dataJson.getInt("code");
                    if (code == 1) {
                        mTeacherNum = dataJson.getInt("teacherNum");
                        //成功的话，发送handler，更新人数显示
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取老师数据
     */
    private void getTeacherData(String subjectiId) {
        // Builds a new request map, so any sort chosen earlier resets to method 0 along with its
        // label.
        mNetTeacherMap = new HashMap<String, Object>();
        mNetTeacherMap.put("clientType", "3");
        mNetTeacherMap.put("userUuid", userUuid);
        mNetTeacherMap.put("subjectId", subjectiId);
        mNetTeacherMap.put("orgId", orgId + "");
        // Every fresh query starts in alphabetical order, and the header label is reset to match.
        mNetTeacherMap.put("sortMethod", 0);
        mTv_sort.setText(R.string.alpha_sort);
        mNetTeacherMap.put("departure", departure);
        // begin is the caller's offset, and every current caller sets it to 0 first.
        mNetTeacherMap.put("indexBegin", begin);
        mNetTeacherMap.put("indexCount", COUNT);
        getNetTeacherData();
        asynTask.execute(mNetTeacherMap);
    }

    /**
     * 获取老师数据
     */
    private void getNetTeacherData() {
        // Builds the teacher-list task but does not run it. Each caller executes asynTask right
        // afterwards with mNetTeacherMap, the same map the reply reads indexBegin from. A reply
        // with code 1 appends one page and posts message 0, and code 8 posts message 3.
        asynTask = new NetAsynTask("bossosteacherdata_ident", "https://appsvr.example:8902/AppSvr/BossOrgTeachers/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                // Shown for every teacher request, pulls included, and closed in finally.
                if (null != dialog) {
                    dialog.show();
                }
            }

            @Override
            public void afterTask(String json) {
                try {
                    //1)网络数据为空
                    if (StringUtils.isBlank(json)) {
                        // Returning inside the try still runs finally, which closes the dialog and
                        // ends the pull.
                        return;
                    }
                    JSONObject dataJson = new JSONObject(json);
                    int code = dataJson.getInt("code");
                    if (code == 1) {
                        // Parsed into a separate list first. A teacher missing a field throws
                        // before any of this page is appended.
                        List<TeacherInfo> newTeacherList = new ArrayList();

                        JSONArray dataArray = dataJson.getJSONArray("teachers");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject teacherData = dataArray.getJSONObject(i);
                            String uuid = teacherData.getString("uuid");
                            String name = teacherData.getString("name");
                            int sex = teacherData.getInt("sex");
                            String photoURL = teacherData.getString("photoURL");
                            double score = teacherData.getDouble("score");
                            int students = teacherData.getInt("students");

                            TeacherInfo teacherInfo = new TeacherInfo();
                            teacherInfo.setUuid(uuid);
                            teacherInfo.setName(name);
                            teacherInfo.setSex(sex);
                            teacherInfo.setPhotoURL(photoURL);
                            teacherInfo.setScore(Utils.formatNumber(score, 1));//keep 1位小数
                            teacherInfo.setStudents(students);
                            newTeacherList.add(teacherInfo);
                        }
                        teacherList.addAll(newTeacherList);
                        // begin takes the offset this request asked for: 0 for a new query, or
                        // begin + COUNT for a pull-up, whatever the page's length.
                        begin = (Integer) mNetTeacherMap.get("indexBegin");
                        mPtrl_teacher_list.onRefreshComplete();
                        handler.sendEmptyMessage(0);
                    } else if (code == 8) {
                        // Code 8 switches to the prompt, and teacherList keeps whatever it held.
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //关闭dialog框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //取消刷新状态
                    mPtrl_teacher_list.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every listener this activity registers with itself. Ids from both
        // popups arrive here as well.
        switch (v.getId()) {
            // The back button, the prompt's exit button and the prompt's back button all just
            // finish.
            case R.id.backButton:
                finish();
                break;
            case R.id.bt_prompt_exit:
                finish();
                break;
            case R.id.bt_prompt_kt:
                // A new, unfilled BossInfo is passed to ExpireTimeAct.
                BossInfo bossInfo = new BossInfo();
                Intent intent = new Intent(this, ExpireTimeAct.class);
                intent.putExtra("bossInfo", bossInfo);
                startActivity(intent);
                break;
            case R.id.bt_prompt_back:
                finish();
                break;
            case R.id.ll_Filter:
                //筛选事件（筛选老师，初始化筛选条件）
                if (mFilterPw != null && mFilterPw.isShowing()) {
                    // Tapping the filter bar while the popup is open closes it instead of opening
                    // a second one.
                    mFilterPw.dismiss();
                } else {
                    // filterTeacher builds a fresh popup on every opening.
                    filterTeacher();
                }
                break;
            case R.id.ll_Sort:
                //排序事件（初始化排序方式）
                if (mSortPw != null && mSortPw.isShowing()) {
                    mSortPw.dismiss();
                } else {
                    sortStudent();
                }
                break;
            case R.id.ll_incumbency:
                //事件在职老师
                mTv_incumbency.setTextColor(Color.parseColor("#4fafed"));
                mTv_leave.setTextColor(Color.parseColor("#3c3c3c"));
                mIv_incumbency_indicator.setVisibility(View.VISIBLE);
                mIv_leave_indicator.setVisibility(View.INVISIBLE);
                // popPosition is kept, so the same subject is reloaded with the new status from
                // offset 0.
                departure = false;
                teacherList.clear();
                begin = 0;
                selectSubjectPosition(popPosition);
                break;
            case R.id.ll_leave:
                //离职老师状态
                mTv_incumbency.setTextColor(Color.parseColor("#3c3c3c"));
                mTv_leave.setTextColor(Color.parseColor("#4fafed"));
                mIv_incumbency_indicator.setVisibility(View.INVISIBLE);
                mIv_leave_indicator.setVisibility(View.VISIBLE);
                teacherList.clear();
                // The flag is set before selectSubjectPosition, which copies it into both request
                // maps.
                departure = true;
                begin = 0;
                selectSubjectPosition(popPosition);
                break;
            case R.id.filter_rl:
                // These ids exist only inside the filter popup, so mFilterPw is set whenever they
                // fire.
                mFilterPw.dismiss();
                break;
            case R.id.ll_all://筛选全部
                mTv_incumbency.setTextColor(Color.parseColor("#4fafed"));
                mTv_leave.setTextColor(Color.parseColor("#3c3c3c"));
                mIv_incumbency_indicator.setVisibility(View.VISIBLE);
                mIv_leave_indicator.setVisibility(View.INVISIBLE);//状态

                // All resets the status to in-service as well as the subject.
                departure = false;
                popPosition = -1;
                begin = 0;
                filterTv.setText(R.string.whole);
                selectSubjectPosition(popPosition);
                break;
            case R.id.ll_keyBord://键盘
                // Each fixed entry acts only when coursesList has a subject at its index.
                if (coursesList.size() > 0) {
                    popPosition = 0;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_vocality://声乐
                if (coursesList.size() > 1) {
                    // Example: with four subjects loaded, ll_vocality picks index 1, while ll_gita
                    // needs seven subjects and does nothing.
                    popPosition = 1;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_esp://管弦乐器
                if (coursesList.size() > 2) {
                    popPosition = 2;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_percussion://打击乐
                if (coursesList.size() > 3) {
                    popPosition = 3;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_string://弦乐
                if (coursesList.size() > 4) {
                    popPosition = 4;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_theory://理论
                if (coursesList.size() > 5) {
                    popPosition = 5;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.ll_gita://吉他
                if (coursesList.size() > 6) {
                    popPosition = 6;
                    begin = 0;
                    selectSubjectPosition(popPosition);
                }
                break;
            case R.id.out_view:
                mFilterPw.dismiss();
                break;
            case R.id.titleImage:
                // Search opens on its own screen. When the user comes back, onResume reloads this
                // list.
                Intent intent1 = new Intent(this, SearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_letterSort://姓名
                mTv_sort.setText(R.string.alpha_sort);
                teacherList.clear();
                // Edits the current map in place, so the subject and status carry over and only
                // the order and offset change. Method 0 is the letter order, 1 income and 2 score,
                // matching the labels set with them.
                mNetTeacherMap.put("sortMethod", 0);
                mNetTeacherMap.put("indexBegin", 0);
                getNetTeacherData();
                asynTask.execute(mNetTeacherMap);
                // begin is reset now and again from indexBegin when the reply arrives.
                begin = 0;
                // These ids exist only in the sort popup, so mSortPw is set when they fire.
                mSortPw.dismiss();
                break;
            case R.id.tv_hourSort://评分
                mTv_sort.setText(R.string.score_sort);
                teacherList.clear();
                mNetTeacherMap.put("sortMethod", 2);
                mNetTeacherMap.put("indexBegin", 0);
                getNetTeacherData();
                asynTask.execute(mNetTeacherMap);
                begin = 0;
                mSortPw.dismiss();
                break;
            case R.id.tv_comsumSort://收入
                mTv_sort.setText(R.string.income_sort);
                teacherList.clear();
                mNetTeacherMap.put("sortMethod", 1);
                mNetTeacherMap.put("indexBegin", 0);
                getNetTeacherData();
                asynTask.execute(mNetTeacherMap);
                begin = 0;
                mSortPw.dismiss();
                break;
        }
    }

    /**
     * Adapter for the subject rows in the filter popup. It is replaced each time the popup opens.
     */
    FilterLVAdapter mFilterLVAdapter = null;

    private class FilterLVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per loaded subject, so row positions equal coursesList indexes.
            return coursesList.size();
        }

        @Override
        public Object getItem(int position) {
            return coursesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions. The filter click handler works from the position as well.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the holder stored in the tag, so the views are found once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TeacherListActivity.this).inflate(R.layout.filter_popup_item, null);
                holder.filterIv_item = (ImageView) convertView.findViewById(R.id.filterIv_item);
                holder.filterTv_item = (TextView) convertView.findViewById(R.id.filterTv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Course course = coursesList.get(position);
            String subName = course.getName();
            holder.filterTv_item.setText(subName);

            // The icon is chosen by exact subject name. Any other name gets the generic icon.
            if (subName.equals("键盘")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_keybord);
            } else if (subName.equals("管乐")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_guanyue);
            } else if (subName.equals("声乐")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_shengyue);
            } else if (subName.equals("民乐")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_minyue);
            } else if (subName.equals("打击乐")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_dajiyue);
            } else if (subName.equals("电声")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_diansheng);
            } else if (subName.equals("弦乐")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_xianyue);
            } else if (subName.equals("舞蹈")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_wudao);
            } else if (subName.equals("音乐理论")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_yinyuell);
            } else if (subName.equals("书法")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_shufa);
            } else if (subName.equals("绘画")) {
                holder.filterIv_item.setImageResource(R.drawable.sub_huihua);
            } else {
                holder.filterIv_item.setImageResource(R.drawable.sub_qita);
            }
            return convertView;
        }

        /**
         * Holder for one subject row: its icon and its name.
         */
        class ViewHolder {
            ImageView filterIv_item;
            TextView filterTv_item;
        }
    }

    /**
     * Header label showing the chosen subject or the text for all.
     */
    private TextView filterTv;

    /**
     * Row views for the teacher list. MyTeacherAdapter fills name, sex, score, student count and
     * photo.
     */
    public static class ViewHolder {
        // 姓名
        public TextView tv_name;
        // 评分
        public TextView tv_point;
        // 学员数
        public TextView tv_number;
        // 评价
        public TextView tv_judge;
        //课程
        public TextView tv_course;
        public TextView tv_sex;
        public RoundImageView rv_icon;
    }


    /**
     * 老师适配器
     */
    private class MyTeacherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only teachers. The ListView adds its header and footer around these rows.
            return teacherList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0. The item click handler indexes teacherList directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their holder, so every field below is set again on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TeacherListActivity.this, R.layout.act_sort_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
                holder.tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
                holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.rv_icon = (RoundImageView) convertView.findViewById(R.id.rv_icon);
                //关联数据里的holder
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeacherInfo teacherInfo = teacherList.get(position);
            holder.tv_name.setText(teacherInfo.getName());
            // Sex 1 shows the boy string, and any other value shows the girl string.
            holder.tv_sex.setText(teacherInfo.getSex() == 1 ? getResources().getString(R.string.boy) : getResources().getString(R.string.girl));
            holder.tv_point.setVisibility(View.VISIBLE);
            // The score was already formatted to one decimal when parsed, and concatenation turns
            // it into text.
            holder.tv_point.setText("" + teacherInfo.getScore());
            holder.tv_number.setText(getResources().getString(R.string.stu_number) + "：" + teacherInfo.getStudents());
            String iconURL = teacherInfo.getPhotoURL();
            //获取头像
            if (StringUtils.isNotBlank(iconURL)) {
                // Picasso loads the photo asynchronously into the round view and shows the default
                // icon while loading or on error.
                Picasso.with(TeacherListActivity.this).load(iconURL).placeholder(R.drawable.sticon)
                        .error(R.drawable.sticon).into(holder.rv_icon);
            } else {
                // A blank URL sets the default icon directly, so a recycled row does not keep the
                // photo of the teacher it showed before.
                holder.rv_icon.setImageDrawable(getResources().getDrawable(R.drawable.sticon));
            }
            return convertView;
        }
    }

    //返回键关闭页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; volume and other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
