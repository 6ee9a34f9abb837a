/*
 * Changes the signed-in user's password in two server round trips that share one task field.
 * Tapping the finish button checks the old password's length, then posts it with the stored
 * userUuid to the password-check endpoint. Only when that reply carries code 1 are the new and
 * confirmation fields read, validated and sent with the stored userPhone to the change endpoint. A
 * successful change finishes MainAct and SettingsAccountInfoAct through their static instance
 * fields and opens LoginAct. The fields pass and newPass carry the entered values from the click
 * into the callbacks.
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
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ChangeUserPasswordAct extends BaseAct {

    @Override
    protected void init() {
        setContentView(R.layout.changeuser_password);
        UIUtils.setWindStatusBarGone(this);

    }

    @Override
    protected void initUI() {
        // The uuid and phone are read once from the userInfo preferences, with an empty string
        // when a key is absent, and are not reread while the screen stays open.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        userPhone = sp.getString("userPhone", "");
        titleText = (TextView) findViewById(R.id.titleText);
        backButton = (ImageView) findViewById(R.id.backButton);
        change_oldPass_Et = (EditText) findViewById(R.id.change_oldPass_Et);
        change_newPass_Et = (EditText) findViewById(R.id.change_newPass_Et);
        change_cfnewPass_Et = (EditText) findViewById(R.id.change_cfnewPass_Et);
        change_pass_finish_Bt = (Button) findViewById(R.id.change_pass_finish_Bt);
        titleText.setText(R.string.modify_pass);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        change_pass_finish_Bt.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View paramView) {
        VdsAgent.onClick(this, paramView);
        switch (paramView.getId()) {
            case R.id.backButton:
                finish();
                break;

            case R.id.change_pass_finish_Bt:
                // The old password is kept in the field pass because the step-one callback
                // compares it with the new password and sends it again in step two.
                pass = change_oldPass_Et.getText().toString();
                // A length failure shows a toast from checkData and sends nothing.
                if (checkData(pass)) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("clientType", "3");
                    paramMap.put("userUuid", userUuid);
                    paramMap.put("password", pass);  // 明文
                    // A new task object is built on every tap and replaces the field, so each
                    // request runs on its own instance.
                    initTask();
                    asynTask.execute(paramMap);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 修改密码第1步：验证旧密码
     */
    private NetAsynTask asynTask;

    private void initTask() {
        // This step-one callback is what decides whether step two runs at all.
        asynTask = new NetAsynTask("check_password_ident", "https://app.example:8902/AppSvr/CheckPassword/",
                new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {
                // An empty or blank reply returns before the try, so the finally does not run and
                // this branch closes the dialog itself.
                if (StringUtils.isBlank(result)) {
                    dismissDialog();
                    Utils.createDialog(ChangeUserPasswordAct.this, getResources().getString(R.string.server_error1));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 1) {
                        // The new and confirmation fields are read only after the server accepts
                        // the old password, so their contents at reply time are what gets checked.
                        newPass = change_newPass_Et.getText().toString();
                        String newCfpass = change_cfnewPass_Et.getText().toString();
                        // The comparison is an exact string match: old "abc123" with new "abc123"
                        // stops at modifyPass_error2 before any length check runs.
                        if (!pass.equals(newPass)) { // 新密码不能与旧密码相同
                            // If the new password fails, && skips checking the confirmation, so at
                            // most one length toast appears.
                            if (checkData(newPass) && checkData(newCfpass)) {
                                if (newPass.equals(newCfpass)) {
                                    Map<String, Object> paramMap = new HashMap<>();
                                    paramMap.put("clientType", "3");
                                    paramMap.put("userPhone", userPhone);
                                    paramMap.put("password", pass);
                                    paramMap.put("newPassword", newPass); // 明文
                                    // initChangePassTask overwrites asynTask, so the execute call
                                    // below starts the step-two task, not this one.
                                    initChangePassTask();
                                    asynTask.execute(paramMap);
                                } else {
                                    Utils.createDialog(ChangeUserPasswordAct.this,
                                            getResources().getString(R.string.modifyPass_error1));
                                }
                            }
                        } else {
                            Utils.createDialog(ChangeUserPasswordAct.this,
                                    getResources().getString(R.string.modifyPass_error2));
                        }
                    } else if (code == 21) {
                        // Code 21 gets its own message; any other code shows modifyPass_error4
                        // with the code in parentheses, e.g. code 5 appends "(5)".
                        Utils.createDialog(ChangeUserPasswordAct.this, getResources().getString(R.string.modifyPass_error3));
                    } else {
                        Utils.createDialog(ChangeUserPasswordAct.this,
                                getResources().getString(R.string.modifyPass_error4) + "(" + code + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even after step two has been started, and step two's beforeTask
                    // does not call showDialog.
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Both start empty; pass is set on each tap and newPass in the step-one callback.
     */
    private String pass = "", newPass = "";

    // 修改密码第2步：修改密码
    private void initChangePassTask() {
        asynTask = new NetAsynTask("change_pass_ident", "https://app.example:8902/AppSvr/ChangePassword/",
                new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
            }

            @Override
            public void afterTask(String result) {
                // A blank reply returns before the try, so the dialog is closed here instead of in
                // the finally.
                if (StringUtils.isBlank(result)) {
                    dismissDialog();
                    Utils.createDialog(ChangeUserPasswordAct.this, getResources().getString(R.string.server_error1));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Code 1 succeeds. Any other code closes the dialog and reports the code.
                    if (code == 1) {
                        Utils.createDialog(ChangeUserPasswordAct.this,
                                getResources().getString(R.string.password_modifySuccess));
                        // Screens held in static instance fields are finished and the fields
                        // nulled, then LoginAct is started and this screen finishes.
                        if (MainAct.instance != null) {
                            MainAct.instance.finish();
                            MainAct.instance = null;
                        }
                        if (SettingsAccountInfoAct.instance != null) {
                            SettingsAccountInfoAct.instance.finish();
                            SettingsAccountInfoAct.instance = null;
                        }
                        Intent intent = new Intent(ChangeUserPasswordAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.createDialog(ChangeUserPasswordAct.this,
                                getResources().getString(R.string.password_modifyNotSuccess) + "(" + code + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissDialog();
                }
            }
        });
    }


    private EditText change_oldPass_Et, change_newPass_Et, change_cfnewPass_Et;

    /**
     * Shared by the old, new and confirmation passwords. StringUtils.validateLength gets the
     * bounds 6 and 18, and a rejection shows the input_passWrongful toast and returns false. The
     * parameter shadows the field pass, so only the argument is checked.
     */
    private boolean checkData(String pass) {

        if (!StringUtils.validateLength(pass, 6, 18)) {
            Utils.toast(ChangeUserPasswordAct.this, getResources().getString(R.string.input_passWrongful));
            return false;
        }
        return true;

    }

    private TextView titleText;
    private Button change_pass_finish_Bt;
    private ImageView backButton;
    private String userUuid, userPhone;
    private SharedPreferences sp;
}
