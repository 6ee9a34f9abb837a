/*
 * First screen of the phone-number change: the user re-enters the login password, which is posted
 * with the stored userUuid to the password-check endpoint. A code-1 reply opens
 * ChangeUserPhoneActivity_2 while this screen stays open underneath. The screen publishes itself
 * through the static instance field so the second screen can finish it after a successful change.
 * A text watcher swaps two buttons, so the one with a click listener shows only while the field
 * has text.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 修改手机
 */
public class ChangeUserPhoneActivity_1 extends BaseAct{
	public static ChangeUserPhoneActivity_1 instance = null;

	@Override
	protected void init() {
		setContentView(R.layout.change_phone_1);
		UIUtils.setWindStatusBarGone(this);
		// Publishes this screen so ChangeUserPhoneActivity_2 can finish it once the number has
		// changed.
		instance = this;
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		change_login_pass_edit = (EditText) findViewById(R.id.change_login_pass_edit);
		change_login_pass_bt = (Button) findViewById(R.id.change_login_pass_bt);
		change_login_pass_bt_1 = (Button) findViewById(R.id.change_login_pass_bt_1);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.modify_phone);  //修改手机号
		
		//输入框内容变化时切换按钮显示
		change_login_pass_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Blank text, as judged by StringUtils.isBlank, shows change_login_pass_bt_1 and hides
			// the submitting button. Any other text does the reverse.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isBlank(change_login_pass_edit.getText()
						.toString())) {
					change_login_pass_bt_1.setVisibility(View.VISIBLE);
					change_login_pass_bt.setVisibility(View.GONE);
				} else {
					change_login_pass_bt_1.setVisibility(View.GONE);
					change_login_pass_bt.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		// Only change_login_pass_bt gets a click listener; change_login_pass_bt_1 has none, so
		// while it is shown a tap sends nothing.
		change_login_pass_bt.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points to this activity, so destroying an older
		// copy does not wipe a newer copy's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View paramView) {
		VdsAgent.onClick(this, paramView);
		switch (paramView.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.change_login_pass_bt:
			String pass = change_login_pass_edit.getText().toString();
			// A password that checkData rejects for the bounds 6 and 18 shows a toast and sends
			// nothing.
			if (checkData(pass)) {
				Map<String, Object> paramMap = new HashMap<>();
				paramMap.put("clientType", "3");
				paramMap.put("userUuid", userUuid);
				paramMap.put("password", pass);  // 明文
				// A fresh task replaces the field on every tap before execute is called.
				initTask();
				asynTask.execute(paramMap);
			}
			break;
		}
	}
	/**
	 * 修改手机第1步：验证旧密码
	 */
	private NetAsynTask asynTask;
	
	private void initTask() {
		asynTask = new NetAsynTask("check_password_ident", "https://app.example:8902/AppSvr/CheckPassword/",
				new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				showDialog();
			}

			@Override
			public void afterTask(String result) {
				// A blank reply returns before the try, so the dialog is closed here because the
				// finally will not run.
				if (StringUtils.isBlank(result)) {
					dismissDialog();
					Utils.createDialog(ChangeUserPhoneActivity_1.this, getResources().getString(R.string.server_error1));
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// This screen is not finished on success; it stays under
					// ChangeUserPhoneActivity_2, which finishes it through instance.
					if (code == 1) {
							Intent intent = new Intent(ChangeUserPhoneActivity_1.this, ChangeUserPhoneActivity_2.class);
							startActivity(intent);
					} else if (code == 21) {
						Utils.createDialog(ChangeUserPhoneActivity_1.this,
								getResources().getString(R.string.pass_error));
					} else {
						Utils.createDialog(ChangeUserPhoneActivity_1.this,
								getResources().getString(R.string.modifyPass_error4) + "(" + code + ")");
					}
				} catch (Exception e) {
					// Bad JSON or a missing "code" prints the trace and shows a server error, and
					// the finally still closes the dialog.
					e.printStackTrace();
					Utils.createDialog(ChangeUserPhoneActivity_1.this, getResources().getString(R.string.server_error1));
				} finally {
					dismissDialog();
				}
			}
		});
	}

	/**
	 * Same length rule as the password screen: the bounds 6 and 18 go to
	 * StringUtils.validateLength, and a rejection shows the input_passWrongful toast.
	 */
	private boolean checkData(String pass) {

		if (!StringUtils.validateLength(pass, 6, 18)) {
			Utils.toast(ChangeUserPhoneActivity_1.this, getResources().getString(R.string.input_passWrongful));
			return false;
		}

		return true;
	}
	
	private TextView titleText;
	private Button change_login_pass_bt, change_login_pass_bt_1;
	private ImageView backButton;
	private EditText change_login_pass_edit;
	private String userUuid;
	private SharedPreferences sp;

	

}
