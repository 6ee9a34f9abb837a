/*
 * Lets a user who has already passed code verification set a new password, then loads their
 * organizations before opening the main screen. initUI reads the verification code from the
 * launching intent, and reads the user's uuid and phone from the "userInfo" preferences. A valid
 * click on the finish button sends these with the new password to the password endpoint. On a
 * reply of 1 the login and verify screens are closed, the new credentials are saved, and
 * findOrgData chains a second request; if it returns at least one organization, MainAct starts and
 * this screen closes. Both requests share the asynTask field, so each task is built just before it
 * is executed.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 输入新密码界面
 */
public class AuthorityPassAct extends BaseAct {

    private ImageView backButton;
    private TextView titleText;
    private Button finish_button;
    private EditText back_passEt,back_passConEt;
    private NetAsynTask asynTask;
    /**
     * securityCode comes from the intent, and userUuid and userPhone come from preferences;
     * newPass is kept after the click so the success callback can save it.
     */
    private String securityCode,userUuid,userPhone,newPass,child_uuid;
    private SharedPreferences sp;

    @Override
    protected void init() {
        setContentView(R.layout.authority_verify);
        UIUtils.setWindStatusBarGone(this);
    }

    @Override
    protected void initUI() {

        //获取验证码
        securityCode = getIntent().getStringExtra("securityCode");

        // Mode 0 is Context.MODE_PRIVATE; a missing key falls back to an empty string, and that
        // value is placed in the request map unchanged.
        sp = getSharedPreferences("userInfo",0);
        userUuid = sp.getString("userUuid", "");
        userPhone = sp.getString("userPhone","");
        child_uuid = sp.getString("child_uuid","");

        titleText = (TextView)findViewById(R.id.titleText);
        backButton = (ImageView)findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        back_passEt = (EditText)findViewById(R.id.back_passEt);
        back_passConEt = (EditText)findViewById(R.id.back_passConEt);
        finish_button = (Button)findViewById(R.id.finish_button);
        titleText.setText(R.string.modify_pass);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        finish_button.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);

        switch(view.getId()){
            case R.id.backButton:
                finish();
                break;
            case  R.id.finish_button:
                // Both inputs are trimmed, so leading or trailing spaces are not part of the
                // password, and an entry of only spaces counts as blank.
                newPass = back_passEt.getText().toString().trim();
                String conPass = back_passConEt.getText().toString().trim();
                //验证密码
                boolean result = checkData(newPass, conPass);
                if(result){
                    Map<String,Object> map = new HashMap<>();
                    map.put("clientType","3");
                    map.put("userPhone",userPhone);
                    map.put("check_code",securityCode);
                    map.put("password",newPass);
                    map.put("userUuid",userUuid);
                    //修改密码请求
                    initBackPassTask();
                    asynTask.execute(map);
                }
                break;
        }
    }

    /**
     * 修改密码请求
     */
    private void initBackPassTask(){
        // beforeTask shows the progress dialog, and the finally block in afterTask hides it again
        // whatever the reply is.
        asynTask = new NetAsynTask("back_pass_ident_3", "https://app-server.example:8902/AppSvr/Password/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {
                try {
                    // The reply is expected as a bare integer; a non-numeric reply throws, is
                    // caught and only logged, so the user sees no message.
                    int i = Integer.parseInt(result);
                    if(i == 1){
                        // Finishing and nulling the static instances closes the earlier login and
                        // verify screens, so they are no longer open behind this one.
                        if(LoginAct.instance != null){
                            LoginAct.instance.finish();
                            LoginAct.instance = null;
                        }
                        if(AuthorityVerifyAct.instance != null){
                            AuthorityVerifyAct.instance.finish();
                            AuthorityVerifyAct.instance = null;
                        }
                        Utils.toast(UIUtils.getContext(), getResources().getString(R.string.password_modifySuccess));
                        // commit writes synchronously, so the saved phone and password are in
                        // place before the organization request starts.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("userPhone", userPhone);
                        editor.putString("password", newPass);
                        editor.commit();
                        findOrgData();
                    }else if(i == 27){
                        Utils.createDialog(UIUtils.getContext(), getResources().getString(R.string.code_error));
                    }else{
                        Utils.createDialog(UIUtils.getContext(), getResources().getString(R.string.password_modifyNotSuccess) + "(" + i + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        // getOrgData replaces asynTask, so it must come before execute; in the other order the
        // password task would be executed a second time.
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
                // A blank reply only shows orgBack_error, and the user stays on this screen.
                if (StringUtils.isBlank(result)) {
                    Utils.toast(AuthorityPassAct.this, getResources().getString(R.string.orgBack_error));
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int i = dataJson.getInt("code");
                        if (i == 1) {
                            JSONArray dataArray = dataJson.getJSONArray("organizations");

                            List<OrgnizationBean> list = new ArrayList<>();
                            // Each element needs an int "id" and a string "name"; a missing key
                            // throws, the exception is logged, and no navigation happens.
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject studentData = dataArray.getJSONObject(j);
                                int id = studentData.getInt("id");
                                String name = studentData.getString("name");
                                OrgnizationBean orgnizationBean = new OrgnizationBean();
                                orgnizationBean.setId(id);
                                orgnizationBean.setName(name);
                                list.add(orgnizationBean);
                            }

                            // Only a non-empty list leads to MainAct; an empty array keeps the
                            // user here with the not_orgData message.
                            if(list.size()>0){
                                Intent intent = new Intent(UIUtils.getContext(),MainAct.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Utils.toast(AuthorityPassAct.this,getResources().getString(R.string.not_orgData));
                            }
                        }else {
                            Utils.toast(AuthorityPassAct.this, getResources().getString(R.string.orgBack_error)+"("+i+")");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 验证密码一致性
     * @param newpass
     * @param confirpass
     * @return
     */
    private boolean checkData(String newpass,String confirpass){
        boolean flag = false;

        // Rules are checked in order and only the first failure is shown; for example "abc"/"abc"
        // passes the blank test, fails the length check with bounds 6 and 18, shows
        // input_passWrongful and returns false.
        if (StringUtils.isBlank(newpass)||StringUtils.isBlank(confirpass)) {
            Utils.createDialog(UIUtils.getContext(), getResources().getString(R.string.input_newPass));
        }else if(!StringUtils.validateLength(newpass, 6, 18)){
            Utils.createDialog(UIUtils.getContext(),getResources().getString(R.string.input_passWrongful));
        }else if(!newpass.equals(confirpass)){
            Utils.createDialog(UIUtils.getContext(),getResources().getString(R.string.input_inconsistency));
        }else{
            flag = true;
        }

        return flag;
    }

}
