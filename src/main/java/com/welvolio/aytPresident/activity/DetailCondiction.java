/*
 * Shows a read-only detail screen for one of three record kinds, chosen by the int extra "point":
 * 0 reads a ConsultDetail and 1 reads a SignUpDetail, both from the "condition" extra, while 2
 * fills in fixed text. All three kinds reuse the same label/value TextView pairs and rewrite the
 * labels for each kind. Only the consult kind shows the last pair; the other kinds hide it.
 * onCreate must bind the views before filling them, because each fill method writes straight into
 * the view fields.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.ConsultDetail;
import com.welvolio.aytPresident.model.SignUpDetail;
import com.welvolio.aytPresident.utils.DateUtil;

public class DetailCondiction extends Activity{
    private TextView tv_name;
    private TextView  tv_sex;
    private  TextView tv_year;
    private TextView  tv_number;
    private TextView  tv_numbers;
    private TextView  tv_cause;
    private TextView  tv_cause_detail;
    private TextView tv_course;
    private TextView tv_coursedetail;
    private TextView tv_buy;
    private TextView tv_buy_detail;
    private TextView tv_banli;
    private TextView tv_banli_detail;
    private ImageView backButton;
    private  TextView titleText;
    /**
     * Record kind taken from the extras: 0, 1 or 2. Any other value fills nothing, so the layout's
     * own text stays on screen and only the back button works.
     */
    private int point;
    private ConsultDetail consultDetail;
    private SignUpDetail signUpDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first, because the fill methods reached from initData use view
        // fields that stay null until findViewById has set them.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a launcher that leaves out "point"
        // gets the consult view and needs a ConsultDetail under "condition".
        point = bundle.getInt("point");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
//        0：咨询 1：报名 2：退学
        if (point ==0){
            // When point is 0, the "condition" extra must hold a ConsultDetail, or this cast
            // throws ClassCastException.
            consultDetail = (ConsultDetail)bundle.getSerializable("condition");
            initconsultDetailData();
        }else   if (point ==1){
            signUpDetail = (SignUpDetail)bundle.getSerializable("condition");
            initsignUpDetailData();
        }else   if (point ==2){

            // This kind reads no record from the bundle, and the "condition" extra is ignored.
            initLeaveDetailData();
        }
    }

    private void initLeaveDetailData() {

        // Every value here is literal text written into the same row layout, so nothing depends on
        // the intent.
        titleText.setText("报告详情");
        tv_name.setText("张三");
        // tv_sex and tv_year together form one parenthesized phrase: tv_sex opens the bracket and
        // tv_year closes it, so any change must keep both halves paired.
        tv_sex.setText("（男：");
        tv_year.setText("5岁)");
        tv_number.setText("预留号码");
        tv_numbers.setText("13000000000");
        tv_cause.setText("退学原因");
        tv_cause_detail.setText("学业已完成");
        tv_course.setText("退学课程");
        tv_coursedetail.setText("初级钢琴基础5级");
        tv_buy.setText("总购课");
        tv_buy_detail.setText("购买100课时，已上完80课时，剩余5课时");
        tv_banli.setVisibility(View.GONE);
        tv_banli_detail.setVisibility(View.GONE);

    }

    private void initsignUpDetailData() {
        titleText.setText("报告详情");
        tv_name.setText(signUpDetail.getStudentName());
        // A sex code of 1 gives the male label; every other value, including 0, gives the female
        // label.
        tv_sex.setText(signUpDetail.getSex()==1 ? "（男: " : "(女: ");
        // The age comes from DateUtil.getAge on the birthday, and the closing bracket is appended
        // to it. For example, an age of 5 shows as "5岁)".
        tv_year.setText(DateUtil.getAge(signUpDetail.getBirthday())+"岁)");
        tv_number.setText("预留号码");
        tv_numbers.setText(signUpDetail.getPhone());
        tv_cause.setText("报名课程");
        String course = signUpDetail.getCourse();
        tv_cause_detail.setText(course);
        tv_course.setText("购课数量");
        // Purchased hours are shown with the hour unit appended, so 100 becomes "100课时".
        tv_coursedetail.setText(signUpDetail.getPurchHours()+"课时");
        tv_buy.setText("排课数量");
        tv_buy_detail.setText("已排"+signUpDetail.getScheduledHours()+"课时");
        tv_banli.setVisibility(View.GONE);
        tv_banli_detail.setVisibility(View.GONE);
    }

    private void initconsultDetailData() {
        titleText.setText("咨询详情");
         tv_name.setText(consultDetail.getStudentName());
        tv_sex.setText(consultDetail.getSex()==1 ? "（男: " : "(女: ");
        tv_year.setText(DateUtil.getAge(consultDetail.getBirthday())+"岁)");
        tv_number.setText("预留号码");
        tv_numbers.setText(consultDetail.getPhone());
        tv_cause.setText("咨询课程");
        tv_cause_detail.setText(consultDetail.getCourse());
        tv_course.setText("咨询结果");
        tv_coursedetail.setText(consultDetail.getResult());
        tv_buy.setText("意愿度");
        // Intent codes 1 to 5 map to high, medium, low, unclear and trial lesson. Any other code
        // leaves tv_buy_detail with its layout text.
        int intent1 = consultDetail.getIntent();
        if (intent1==1){
            tv_buy_detail.setText("高");
        }else  if (intent1 == 2){
            tv_buy_detail.setText("中");
        }else  if (intent1 == 3){
            tv_buy_detail.setText("低");
        }else  if (intent1 == 4){
            tv_buy_detail.setText("不清楚");
        }   else  if (intent1 == 5){
            tv_buy_detail.setText("试课");
        }
        // Only consult records show the operator row; the sign-up and leave kinds set this pair to
        // GONE.
        tv_banli.setText("经办人");
        tv_banli_detail.setText(consultDetail.getOperator());
    }

    /**
     * 初始化布局
     */
    private void initView() {
        //设置布局文件
        setContentView(R.layout.detailcondition_item);
        // These lookups only work after the detailcondition_item layout has been set above; before
        // that, findViewById returns null.
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_numbers = (TextView) findViewById(R.id.tv_numbers);
        tv_cause = (TextView) findViewById(R.id.tv_cause);
        tv_cause_detail = (TextView) findViewById(R.id.tv_cause_detail);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_coursedetail = (TextView) findViewById(R.id.tv_coursedetail);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy_detail = (TextView) findViewById(R.id.tv_buy_detail);
        tv_banli = (TextView) findViewById(R.id.tv_banli);
        tv_banli_detail = (TextView) findViewById(R.id.tv_banli_detail);
        backButton = (ImageView) findViewById(R.id.backButton);
        titleText= (TextView) findViewById(R.id.titleText);
    }
}
