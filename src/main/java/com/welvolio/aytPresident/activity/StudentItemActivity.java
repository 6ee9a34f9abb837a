/*
 * Shows one student's detail screen. The student object arrives in the launching Intent and fills
 * the header: name, sex icon, age and photo. A radio group swaps one of three fragments into the
 * container, and each fragment gets that same student. The app bar's scroll offset decides whether
 * the compact title shows. A code callback from the feedback fragment can reveal a full-lesson
 * reminder panel, whose buttons hide it, close the screen or open ExpireTimeAct. onCreate must run
 * initView, then initData, then initEvent: the later steps rely on the widgets, the student and
 * the feedback fragment created earlier.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.fragment.StudentCourseFragment;
import com.welvolio.aytPresident.fragment.StudentFeedBackFragment;
import com.welvolio.aytPresident.fragment.StudentMainFragment;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.model.StudentMain;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.utils.onCodeListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 学生详情页面
 */

public class StudentItemActivity extends FragmentActivity implements AppBarLayout.OnOffsetChangedListener
        , View.OnClickListener, RadioGroup.OnCheckedChangeListener,onCodeListener{
    //创建各种控件对象
    private NestedScrollView mN_scroll_view;//自定义的ScrollView
    private RadioGroup mRg_button;  //单选框
    private TextView mTv_title;     //自定义的标题
    private AppBarLayout mAbl_top;  //自定义的Appbar
    private TextView mTv_name;      //学生名字
    private TextView mTv_being;     //学生年龄
    private ImageView mIv_back;     //返回按钮
    private ImageView mIv_sex;      //学生性别图标
    private ImageView mIv_piture;   //学生头像
    private StudentFeedBackFragment mStudentFeedBackFragment;//学习效果反馈fragment
    private RelativeLayout mRl_head_bar;    //顶部标题栏
    private RelativeLayout mRl_prompt;      //满课时提醒
    private Button mBt_prompt_kt;           //学生是否开通
    private Button mBt_prompt_exit;         //满课时提醒
    private Button mBt_prompt_back;         //满课时提醒

    private StudentBean mStudent;           //学生Bean对象
    private NetAsynTask asynTask;           //定义网络请求
    private HashMap<String, Object> studentDetailMap;//保存网络请求数据
    private StudentMain studentMain;        //保存服务器返回的数据

    private SharedPreferences sp;

    private String userUuid;
    private int orgId;
    private TextView mTitleText;

    /**
     * The handler is created with the activity on the main thread, so the network callback posts
     * here before it touches the ImageView. The icon is loaded only when a detail response has set
     * studentMain with a non-blank URL. Otherwise the avatar set in initData stays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (studentMain != null && StringUtils.isNotBlank(studentMain.getIconURL())) {
                Picasso.with(StudentItemActivity.this)
                        .load(studentMain.getIconURL())
                        .placeholder(R.drawable.sticon)     //加载图片
                        .error(R.drawable.sticon)           //如果没有图片则显示默认图片
                        .into(mIv_piture);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    //初始化控件
    private void initView() {
        setContentView(R.layout.act_studentitem);

        //设置状态栏
        UIUtils.setWindowStatusColor(this);

        //从sp中取出数据
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // These values are read when the view is set up, so later requests send the values stored
        // at that time. Missing keys fall back to the given defaults.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);

        mAbl_top = (AppBarLayout) findViewById(R.id.abl_top);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mRg_button = (RadioGroup) findViewById(R.id.rg_button);
        mN_scroll_view = (NestedScrollView) findViewById(R.id.n_scroll_view);
        mIv_sex = (ImageView) findViewById(R.id.iv_sex);
        mTv_being = (TextView) findViewById(R.id.tv_being);
        mIv_piture = (ImageView) findViewById(R.id.iv_piture);
        mRl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        mBt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
        mBt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
        mBt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);
        // One feedback fragment instance is kept for the activity's lifetime. That way the code
        // listener attached in initEvent stays on the same object each time its tab is chosen.
        mStudentFeedBackFragment = new StudentFeedBackFragment();

    }
    //点击事件的监听
    private void initEvent() {
        //设置监听
        mRg_button.setOnCheckedChangeListener(this);
        //设置默认选择for第一个选框
        mRg_button.check(R.id.rb_student_main);
        // This is called directly with a null group, so the first fragment is committed during
        // onCreate. It relies on initData having already set mStudent, because that student is put
        // into the fragment's arguments.
        onCheckedChanged(null, R.id.rb_student_main);
        mIv_back.setOnClickListener(this);
        //触摸时让ScrollView获取焦点
        mN_scroll_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mN_scroll_view.setFocusable(true);
        mN_scroll_view.setFocusableInTouchMode(true);
        mN_scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch keep going to the scroll view's normal scrolling;
                // the focus request only runs alongside it.
                v.requestFocusFromTouch();
                return false;
            }
        });

        mBt_prompt_kt.setOnClickListener(this);
        mBt_prompt_exit.setOnClickListener(this);
        mBt_prompt_back.setOnClickListener(this);
        //弹出提醒框
        mStudentFeedBackFragment.setOnCodeListener(this);
    }

    //初始化数据
    private void initData() {
        //获取传递过来的数据
        mStudent = (StudentBean) getIntent().getBundleExtra("studentBundle").getSerializable("student");
        //给控件设置值
        mTv_name.setText(mStudent.getName());
        // The precondition is that the caller put a "studentBundle" extra holding a serializable
        // "student". Without it the chained lookup above throws and onCreate fails.
        mTv_title.setText(mStudent.getName());
        mIv_sex.setImageResource(mStudent.getSex() == 1 ? R.drawable.boy : R.drawable.girl);
        int mAge = mStudent.getBirthday();
        // A birthday of 0 means no birthday, so the age label is left blank instead of being
        // formatted. Any other value goes through Utils.formatAge and gets the "岁" suffix.
        if (mAge == 0) {
            mTv_being.setText("");
        } else {
            mTv_being.setText(Utils.formatAge(mStudent.getBirthday()) + "岁");
        }
        //设置头像
        String iconURL = mStudent.getIconURL();
        // With a URL, the boy_white drawable is the placeholder and error image whatever the sex
        // is. Without one, sex 1 picks boy_white and every other value picks girl_white.
        if (StringUtils.isNotBlank(iconURL)) {
            Picasso.with(this)
                    .load(iconURL)
                    .placeholder(R.drawable.boy_white).error(R.drawable.boy_white)
                    .into(mIv_piture);
        } else {
            mIv_piture.setImageResource(mStudent.getSex() == 1 ? R.drawable.boy_white : R.drawable.girl_white);
        }

    }

    //上网获取数据
    private void initStudentDetailData() {

        studentDetailMap = new HashMap<String, Object>();
        studentDetailMap.put("clientType", "3");            //客户端类型
        studentDetailMap.put("userUuid", userUuid);         //用户uuid
        studentDetailMap.put("orgId", orgId);
        studentDetailMap.put("uuid", mStudent.getUuid());   //学生的uuid
        // getStudentDetailData must run first because it assigns asynTask. A fresh task is built
        // for each request before execute is called on it.
        getStudentDetailData();//网络请求
        asynTask.execute(studentDetailMap);
    }
    //从服务器获取数据
    private void getStudentDetailData() {
        asynTask = new NetAsynTask("studentmain_ident", "https://api.example:8902/AppSvr/BossOrgStudentDetail/", new NetAsynTask.NetTaskCallback() {

            // 网络请求前的调用方法
            @Override
            public void beforeTask() {

            }
            // 网络请求后的调用方法

            @Override
            public void afterTask(String result) {
                // Blank results are ignored. If "code" or "iconURL" is missing, getInt or
                // getString throws, the exception is caught, and no message is sent.
                if (!StringUtils.isBlank(result)) {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        // 1为成功
                        if (dataJson.getInt("code") == 1) {
                            studentMain = new StudentMain();
                            String iconURL = dataJson.getString("iconURL");
                            studentMain.setIconURL(iconURL);
                        }
                        // The message is sent even when code is not 1. The handler then finds
                        // studentMain null, or still set from an earlier success, and acts on
                        // that.
                        mHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    //各种点击事件
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.bt_prompt_back: {//返回
                finish();
                break;
            }
            case R.id.bt_prompt_exit: {
                mRl_prompt.setVisibility(View.GONE);
                break;
            }
            case R.id.bt_prompt_kt: {
                // An empty BossInfo is passed under "bossInfo". ExpireTimeAct receives only a
                // newly constructed object, not data from this screen.
                BossInfo bossInfo = new BossInfo();
                Intent intent = new Intent(StudentItemActivity.this, ExpireTimeAct.class);
                intent.putExtra("bossInfo", bossInfo);//保存数据
                startActivity(intent);
                break;
            }
        }
    }

    //监听隐藏和现在抬头标签
    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is added on every resume and removed only in onDestroy.
        mAbl_top.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAbl_top.removeOnOffsetChangedListener(this);
    }


    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        //创建Fragment管理者
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle mBundle = new Bundle();
        // A new Bundle is built on each tab change. Every fragment therefore gets the current
        // mStudent under "student".
        mBundle.putSerializable("student", mStudent);

        switch (checkedId) {
            case R.id.rb_student_main: {

                StudentMainFragment mStudentMainFragment = new StudentMainFragment();
                mStudentMainFragment.setArguments(mBundle);
                fragmentTransaction.replace(R.id.fl_container, mStudentMainFragment);
                fragmentTransaction.commit();
                break;
            }
            case R.id.rb_student_course: {

                StudentCourseFragment mStudentCourseFragment = new StudentCourseFragment();
                mStudentCourseFragment.setArguments(mBundle);
                fragmentTransaction.replace(R.id.fl_container, mStudentCourseFragment);
                fragmentTransaction.commit();
                break;
            }
            case R.id.rb_student_feedback: {

                // The kept feedback instance is reused here instead of a new one, so its code
                // listener stays in place.
                mStudentFeedBackFragment.setArguments(mBundle);
                fragmentTransaction.replace(R.id.fl_container, mStudentFeedBackFragment);
                fragmentTransaction.commit();
                break;
            }
            default: {
                // An unknown id commits the empty transaction, which leaves the current fragment
                // in place.
                fragmentTransaction.commit();
                break;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset is 0 when the app bar is fully expanded and goes negative as it
        // collapses. For example, -100 is above -220 and hides the title, while -300 shows it. The
        // exact -220 also shows it.
        if (verticalOffset > -220) {
            mTv_title.setVisibility(View.GONE);
        } else {
            mTv_title.setVisibility(View.VISIBLE);
        }
    }

    //code为8时显示满课时提醒
    @Override
    public void onSetCodeListener(int code) {
        // Only code 8 shows the panel. Other codes never hide it; only the exit button sets it
        // back to GONE.
        if (code == 8) {
            mRl_prompt.setVisibility(View.VISIBLE);
        }
    }
}
