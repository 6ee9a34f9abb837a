/*
 * Shows one teacher's detail page. onCreate builds the views, reads the serialized TeacherInfo
 * from the launching intent's "teacherbundle" extra, fills in the avatar, name and employment
 * status, then wires the listeners. The radio group swaps one of three fragments into
 * fl_container, and each gets the same teacher in a fresh Bundle. The remark fragment can call
 * back through onSetCodeListener to reveal a prompt overlay, whose buttons open ExpireTimeAct,
 * hide the overlay or close the page. The app bar's scroll offset toggles the toolbar title, so
 * the name appears there only after the header has collapsed far enough.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.welvolio.aytPresident.fragment.RecentCommentFragment;
import com.welvolio.aytPresident.fragment.TeacherItemMainFragment;
import com.welvolio.aytPresident.fragment.TeacherItemRemarkFragment;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.MyGridView;
import com.welvolio.aytPresident.widget.MyListView;
import com.welvolio.aytPresident.widget.RoundImageView;

/**
 * 教师详情界面
 */

public class TeacherItemActivity extends FragmentActivity implements onCodeListener, AppBarLayout.OnOffsetChangedListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener{


    private AppBarLayout mAbl_top;
    private Toolbar mTl_corLayout;
    private TextView mTv_title;
    private TextView mTv_name;
    private ImageView mIv_back;
    private MyListView mMlv_course;
    private MyGridView mMgv_view;
    private NestedScrollView mN_scroll_view;
    private RadioGroup mRg_button;
    private RoundImageView mIv_piture;
    private TextView mTv_being;
    /**
     * Set once in initData and handed to every fragment that onCheckedChanged creates, so it must
     * be filled before the radio group is first checked.
     */
    private TeacherInfo mTeacher;
    /**
     * Overlay that starts in whatever state the layout gives it; onSetCodeListener shows it and
     * the exit button hides it again.
     */
    private RelativeLayout mRl_prompt;
    private Button mBt_prompt_kt;
    private Button mBt_prompt_exit;
    private Button mBt_prompt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and initEvent both dereference the view fields
        // it assigns.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here on the app bar reports its vertical offset to onOffsetChanged; onDestroy
        // unregisters it.
        mAbl_top.addOnOffsetChangedListener(this);
    }

    private void initView(){
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.act_teacheritem);
        UIUtils.setWindowStatusColor(this);
        mAbl_top = (AppBarLayout)findViewById(R.id.abl_top);
        mTv_title = (TextView)findViewById(R.id.tv_title);
        mTv_name = (TextView)findViewById(R.id.tv_name);
        mIv_back = (ImageView)findViewById(R.id.iv_back);
        mMlv_course = (MyListView)findViewById(R.id.mlv_course);
        mMgv_view = (MyGridView)findViewById(R.id.mgv_view);
        mN_scroll_view = (NestedScrollView)findViewById(R.id.n_scroll_view);

        mRg_button = (RadioGroup)findViewById(R.id.rg_button);
        mIv_piture = (RoundImageView)findViewById(R.id.iv_piture);//教师头像
        mTv_being = (TextView)findViewById(R.id.tv_being);

        mRl_prompt = (RelativeLayout)findViewById(R.id.rl_prompt);
        mBt_prompt_kt = (Button)findViewById(R.id.bt_prompt_kt);
        mBt_prompt_exit = (Button)findViewById(R.id.bt_prompt_exit);
        mBt_prompt_back = (Button)findViewById(R.id.bt_prompt_back);
    }

    private void initData(){


        // Precondition: the intent must carry a "teacherbundle" Bundle holding a "teacher"
        // TeacherInfo, since neither lookup result is checked before use.
        Bundle bundle = getIntent().getBundleExtra("teacherbundle");
        mTeacher = (TeacherInfo) bundle.getSerializable("teacher");

        String photoURL = mTeacher.getPhotoURL();//获取头像路径
        // With no photo URL the avatar keeps the layout's image; otherwise Picasso loads it
        // asynchronously and shows sticon both while loading and if the load fails.
        if(!TextUtils.isEmpty(photoURL)){
            Picasso.with(this)
                    .load(photoURL)
                    .placeholder(R.drawable.sticon)
                    .error(R.drawable.sticon)
                    .into(mIv_piture);
        }
        mTv_title.setText(mTeacher.getName());//标题显示老师名
        mTv_name.setText(mTeacher.getName());//老师名
        // Departed teachers show the dimission string; all others show the incumbency string.
        mTv_being.setText(mTeacher.isDeparture() ? getResources().getString(R.string.dimission)
                : getResources().getString(R.string.incumbency));

    }

    private void initEvent(){

        mIv_back.setOnClickListener(this);
        mRg_button.setOnCheckedChangeListener(this);

        // The listener is set first so that this selection goes through onCheckedChanged, which is
        // what puts the first fragment into fl_container.
        mRg_button.check(R.id.rb_teacher_main);//默认选中讲师主页

        // Lets the scroll view itself be offered focus before any of its descendants.
        mN_scroll_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mN_scroll_view.setFocusable(true);
        mN_scroll_view.setFocusableInTouchMode(true);
        mN_scroll_view.setOnTouchListener(new View.OnTouchListener(){// 触摸时让滚动视图获取焦点，不消费触摸事件

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling and child clicks still
                // proceed normally.
                return false ;
            }
        });
        mBt_prompt_kt.setOnClickListener(this);
        mBt_prompt_exit.setOnClickListener(this);
        mBt_prompt_back.setOnClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // The offset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. For example, -100 is above -220, so the title stays hidden, while -300 shows
        // it.
        if(offset> -220){
            mTv_title.setVisibility(View.GONE);
        }else{
            mTv_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAbl_top.removeOnOffsetChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_prompt_kt:
                // Passes a newly constructed BossInfo, with no setters called, under the
                // "bossInfo" extra.
                BossInfo bossInfo=new BossInfo();
                Intent bossintent = new Intent(this, ExpireTimeAct.class);
                bossintent.putExtra("bossInfo",bossInfo);
                startActivity(bossintent);
                break;
            case R.id.bt_prompt_exit:
                // Only hides the overlay; the page stays open.
                mRl_prompt.setVisibility(View.GONE);
                break;
            case R.id.bt_prompt_back:
                // Same effect as the back arrow.
                finish();
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reports the selection change to the GrowingIO agent before switching fragments.
        VdsAgent.onCheckedChanged(this, radioGroup, i);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // A new Bundle and a new fragment are created on every switch, so a tab does not keep its
        // earlier state; all three fragments read the teacher under the "teacher" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher",mTeacher);

        switch(i){
            case R.id.rb_teacher_main:
                TeacherItemMainFragment teacherMainFragment = new TeacherItemMainFragment();
                teacherMainFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_container,teacherMainFragment);
                fragmentTransaction.commit();
                break;
            case R.id.rb_feedback:
                RecentCommentFragment recentCommentFragment=new RecentCommentFragment();
                recentCommentFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_container,recentCommentFragment);
                fragmentTransaction.commit();
                break;
            case R.id.rb_teacher_remark:
                TeacherItemRemarkFragment mTeacherRemarkFragment = new TeacherItemRemarkFragment();
                // Only the remark fragment gets this activity as its code listener, so it is the
                // only source of onSetCodeListener calls here.
                mTeacherRemarkFragment.setOnCodeListener(this);
                mTeacherRemarkFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_container,mTeacherRemarkFragment);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onSetCodeListener(int code) {
        // Code 8 reveals the prompt overlay; any other code is ignored.
        switch (code) {
                case 8:
                    mRl_prompt.setVisibility(View.VISIBLE);
                break;

        }
    }
}
