/*
 * Handles a forgotten password on one screen: the user enters a phone number, requests a
 * verification code, then types the code and a new password twice. Tapping back_linear checks the
 * phone and sends a code request; on success a Handler message starts the 60-second TimeCount,
 * which disables that row and shows the seconds left. Tapping finish checks the phone, the code
 * and the passwords, then sends a password change. On success the credentials are saved and an
 * organization request follows; if it returns at least one organization, MainAct opens and the
 * login screen closes. All three requests share the asynTask field, and onDestroy clears pending
 * messages and the timer.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 身份验证界面
 */
public class AuthorityVerifyAct extends BaseAct {

    /**
     * AuthorityPassAct finishes and clears this static handle after its own password change
     * succeeds; the handle is null while no reference is stored.
     */
    public static AuthorityVerifyAct instance = null;
    private ImageView backButton;
    private TextView titleText,back_text;
    private EditText  back_pass_phone,back_pass_security, back_passEt, back_passConEt;
    private Button finish_button,back_code_button;
    private LinearLayout back_linear;
    private NetAsynTask asynTask;
    /**
     * securityCode holds the code from the code request, userPhone is read again from the field on
     * each click, and newPass is kept so the success callback can save it.
     */
    private String securityCode,userUuid,userPhone,newPass;
    private SharedPreferences sp;
    private TimeCount time;

    @Override
    protected void init() {
        setContentView(R.layout.back_password);
        UIUtils.setWindStatusBarGone(this);
    }

    @Override
    protected void initUI() {
        // 60000 ms in total with 1000 ms ticks gives a 60-second cooldown that counts down once
        // per second.
        time = new TimeCount(60000,1000);
        sp = getSharedPreferences("userInfo",0);
        userUuid = sp.getString("userUuid","");
        titleText = (TextView)findViewById(R.id.titleText);
        backButton = (ImageView)findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        back_pass_phone = (EditText)findViewById(R.id.back_pass_phone);
        back_linear = (LinearLayout)findViewById(R.id.back_linear);
        back_code_button = (Button)findViewById(R.id.back_code_button);
        back_text = (TextView)findViewById(R.id.back_text);
        back_pass_security = (EditText)findViewById(R.id.back_pass_security);
        finish_button = (Button)findViewById(R.id.finish_button);
        back_passEt = (EditText)findViewById(R.id.back_passEt);
        back_passConEt = (EditText)findViewById(R.id.back_passConEt);
        titleText.setText(R.string.verify_phone);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        finish_button.setOnClickListener(this);
        back_linear.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages and cancelling the timer stops a late CODE_SEND or a tick from
        // touching views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        switch(view.getId()){
            case R.id.backButton:
                finish();
                break;
            case R.id.finish_button:
                // Checks run in this order: phone, code, then passwords, and only the first
                // failure is reported; a filled phone with an empty code shows input_identCode and
                // sends nothing.
                userPhone = back_pass_phone.getText().toString().trim();
                if(StringUtils.isBlank(userPhone)){
                    Utils.toast(UIUtils.getContext(), getResources().getString(R.string.phoneIsEmpty));
                }else{
                    String code = back_pass_security.getText().toString().trim();
                    if(StringUtils.isBlank(code)) {
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.input_identCode));
                    }else {
                        newPass = back_passEt.getText().toString().trim();
                        String conPass = back_passConEt.getText().toString().trim();
                        //验证密码
                        boolean result = Utils.checkData(this, newPass, conPass);
                        if(result){
                            Map<String,Object> map = new HashMap<>();
                            // The password change sends clientType "3", while the code request
                            // below sends "4".
                            map.put("clientType","3");
                            map.put("userPhone",userPhone);
                            map.put("check_code",code);
                            map.put("password",newPass);
                            map.put("userUuid",userUuid);
                            //修改密码请求
                            initBackPassTask();
                            asynTask.execute(map);
                        }
                    }
                }
                break;
            case R.id.back_linear:
                userPhone = back_pass_phone.getText().toString().trim();
                // A blank phone shows phoneIsEmpty, a number that fails StringUtils.isMobile shows
                // phone_wrongful, and only a number that passes both checks sends a code request.
                if(StringUtils.isNotBlank(userPhone)){
                    boolean phoneLegality = StringUtils.isMobile(userPhone);//验证手机号合法性
                    if(phoneLegality){
                        Map<String,Object> map = new HashMap<>();
                        map.put("clientType","4");
                        map.put("userPhone",userPhone);
                        //获取验证码
                        initTaskCode();
                        asynTask.execute(map);
                    }else{
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.phone_wrongful));
                    }
                }else{
                    Utils.toast(UIUtils.getContext(), getResources().getString(R.string.phoneIsEmpty));
                }
                break;
        }
    }

    private static final int CODE_SEND = 0;
    /**
     * The code-request callback posts the timer start through this Handler; the no-argument
     * constructor binds it to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_SEND:
                    time.start();//开始计时
                    break;
            }
        }
    };

    /**
     *  请求获取验证码
     */
    private void initTaskCode(){
        asynTask = new NetAsynTask("back_pass_ident", "https://app-server.example:8902/AppSvr/CheckCode/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {
                // A blank reply hides the dialog here, because the finally block below only covers
                // the non-blank branch.
                if (StringUtils.isBlank(result)) {
                    Utils.toast(UIUtils.getContext(), getResources().getString(R.string.server_error1));
                    dismissDialog();
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int i = dataJson.getInt("code");
                        // Code 1 stores securityCode and starts the countdown, and codes 29 and 28
                        // get their own messages; any other code is appended to the failure
                        // message, so 7 ends in "(7)". The timer starts only on code 1, so after a
                        // failed request back_linear stays clickable.
                        if (i == 1) {
                            securityCode = dataJson.getString("securityCode");
                            Utils.toast(UIUtils.getContext(), getResources().getString(R.string.code_sendSuccess));
                            //发送获取验证码
                            handler.sendEmptyMessage(CODE_SEND);
                        }else if(i == 29){
                            Utils.toast(UIUtils.getContext(), getResources().getString(R.string.phone_sendNumber));
                        }else if(i == 28){
                            Utils.toast(UIUtils.getContext(), getResources().getString(R.string.ip_sendNumber));
                        }else{
                            Utils.toast(UIUtils.getContext(), getResources().getString(R.string.code_sendFail_back)+"("+i+")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        dismissDialog();
                    }
                }
            }
        });
    }

    /**
     * 修改密码请求
     */
    private void initBackPassTask(){
        asynTask = new NetAsynTask("back_pass_ident_3", "https://app-server.example:8902/AppSvr/Password/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {
                try {
                    // A non-numeric reply throws here and is caught below, where it shows
                    // server_error1; AuthorityPassAct only logs the same exception.
                    int i = Integer.parseInt(result);
                    if(i == 1){
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.password_modifySuccess));
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("userPhone", userPhone);
                        editor.putString("password", newPass);
                        // commit writes synchronously, so the new phone and password are stored
                        // before the organization request is sent.
                        editor.commit();
                        findOrgData();
                    }else if(i == 27){
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.code_error));
                    }else{
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.password_modifyNotSuccess) + "(" + i + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast(UIUtils.getContext(), getResources().getString(R.string.server_error1));
                } finally {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * 获取机构数据请求
     */
    private void findOrgData(){
        Map<String,Object> map = new HashMap<>();
        map.put("clientType","3");
        map.put("userUuid",userUuid);
        // getOrgData swaps in the organization task, so it must run before execute; otherwise the
        // password task would run again.
        getOrgData();
        asynTask.execute(map);
    }

    /**
     * 获取机构数据请求
     */
    private void getOrgData(){
        asynTask = new NetAsynTask("bossorg_ident", "https://app-server.example:8902/AppSvr/BossOrganizations/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {}
            @Override
            public void afterTask(String result) {
                if (StringUtils.isBlank(result)) {
                    Utils.toast(AuthorityVerifyAct.this, getResources().getString(R.string.orgBack_error));
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int i = dataJson.getInt("code");
                        if (i == 1) {
                            JSONArray dataArray = dataJson.getJSONArray("organizations");

                            List<OrgnizationBean> list = new ArrayList<>();
                            // Each organization needs an int "id" and a string "name"; a missing
                            // key throws, the exception is logged, and the screen stays open.
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject studentData = dataArray.getJSONObject(j);
                                int id = studentData.getInt("id");
                                String name = studentData.getString("name");
                                OrgnizationBean orgnizationBean = new OrgnizationBean();
                                orgnizationBean.setId(id);
                                orgnizationBean.setName(name);
                                list.add(orgnizationBean);
                            }

                            // LoginAct is finished only here, once organizations have loaded;
                            // AuthorityPassAct closes it as soon as its password change succeeds.
                            if(list.size()>0){
                                if(LoginAct.instance != null){
                                    LoginAct.instance.finish();
                                    LoginAct.instance = null;
                                }

                                Intent intent = new Intent(UIUtils.getContext(),MainAct.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Utils.toast(AuthorityVerifyAct.this,getResources().getString(R.string.not_orgData));
                            }
                        }else {
                            Utils.toast(AuthorityVerifyAct.this, getResources().getString(R.string.orgBack_error)+"("+i+")");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * TimeCount is an inner class so that its callbacks can reach this activity's views.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onTick(long millisUntilFinished) {  //计时过程
            // Setting the row unclickable on every tick keeps it disabled for the whole countdown;
            // at 42500 ms left the label reads "(42)", because integer division drops the
            // fraction.
            back_linear.setClickable(false); //防止重复点击获取验证码
            back_code_button.setText(R.string.again_get);
            back_text.setText("("+millisUntilFinished / 1000+")");
            back_text.setVisibility(View.VISIBLE);
        }

        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the row can be tapped again, the button label returns to
            // get_identCode, and the seconds label is hidden.
            back_linear.setClickable(true);
            back_code_button.setText(R.string.get_identCode);
            back_text.setText("(" + 60 + ")");
            back_text.setVisibility(View.GONE);
        }

    }

}
