/*
 * Runs the second step of password recovery. It reads the phone that BackPasswordActivity saved in
 * the "userInfo" preferences and the code from the "securityCode" extra, collects a new password
 * twice, and posts all of them to the server. On reply 1 it finishes the static instances of
 * LoginAct, BackPasswordActivity and MainAct, saves the phone and new password, opens LoginAct and
 * closes itself. The eye icon switches the confirm field between hidden and visible text.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 说明: 忘记密码 -> 设置密码界面
 */
public class BackPasswordActivity_1 extends BaseAct {
	
	private ImageView backButton;
	private TextView titleText;
	private EditText back_newpass, back_confirm_pass;

	private NetAsynTask asynTask;

	private String userPhone = "";
	private String newpass = ""; // 新密码
	private String securityCode = "";
	private ImageView display_pass_img; // 显示密码
	private Button finish_button;
	private SharedPreferences sp; // 本地信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
	}

	@Override
	protected void init() {
		setContentView(R.layout.back_password_1);
		UIUtils.setWindStatusBarGone(this);
		// getStringExtra gives null when the Intent has no such extra; the value is sent as
		// check_code.
		securityCode = getIntent().getStringExtra("securityCode");
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// This is empty when nothing was stored, so it relies on BackPasswordActivity committing
		// the phone before it starts this screen.
		userPhone = sp.getString("userPhone", "");
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		back_newpass = (EditText) findViewById(R.id.back_newpass);
		back_confirm_pass = (EditText) findViewById(R.id.back_confirm_pass);
		display_pass_img = (ImageView) findViewById(R.id.display_pass_img);
		finish_button = (Button) findViewById(R.id.finish_button);

		titleText.setText(R.string.back_password);
	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		BackPasswordListener listener = new BackPasswordListener();
		backButton.setOnClickListener(listener);
		finish_button.setOnClickListener(listener);
		display_pass_img.setOnClickListener(listener);
	}

	/**
	 * 显示短Toast信息
	 */
	private void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast((Toast) toast);
		}
	}


	/**
	 * execute(new Map<String, Object>); 方法参数Map内容:<br/>
	 * userUuid : 用户UUID<br/>
	 * userPhone : 用户电话<br/>
	 * password : 用户登录密码<br/>
	 * clientType : 客户端类型(3.安卓)<br/>
	 * check_code : 验证码
	 */
	private void initBackPassTask() {
		// A new task is built before each execute. A blank reply shows the server error toast and
		// stops; any other reply is parsed as an integer code.
		asynTask = new NetAsynTask("back_pass_ident_3", "https://server.example:8902/AppSvr/Password/",
				new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				showDialog();
			}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					showToast(BackPasswordActivity_1.this, getResources().getString(R.string.server_error));
					dismissDialog();
					return;
				}
				int code = Integer.parseInt(result);
				if (code == 1) {
					// Each static instance is finished and set to null before LoginAct starts, so
					// the old login, recovery and main screens are gone once the new login screen
					// opens.
					if (LoginAct.instance != null) { LoginAct.instance.finish();
						LoginAct.instance = null;
					}
					if (BackPasswordActivity.instance != null) { BackPasswordActivity.instance.finish();
						BackPasswordActivity.instance = null;
					} if (MainAct.instance != null) { MainAct.instance.finish();
						MainAct.instance = null;
					} // 销毁登录、找回密码及主界面
					showToast(
							BackPasswordActivity_1.this,
							getResources().getString(
									R.string.password_modifySuccess));
					// Overwrites the stored phone and password under the "userInfo" keys that step
					// one used for the phone.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userPhone", userPhone);
					editor.putString("password", newpass);
					editor.commit();
					Intent intent = new Intent(BackPasswordActivity_1.this,
							LoginAct.class);
					startActivity(intent);
					finish(); // 销毁
				} else if (code == 27) {
					Utils.createDialog(BackPasswordActivity_1.this, getResources().getString(R.string.code_error));
				} else {
					Utils.createDialog(BackPasswordActivity_1.this, getResources().getString(R.string.password_modifyNotSuccess));
				}
				dismissDialog();
			}
		});
	}

	/**
	 * 验证数据
	 */
	private boolean checkData(String newpass, String confirpass) {
		// The order differs from step one: blanks first, then a length check through
		// StringUtils.validateLength with bounds 6 and 18, then equality. Only the first failure
		// is shown.
		if (StringUtils.isBlank(newpass) || StringUtils.isBlank(confirpass)) {
			Utils.createDialog(BackPasswordActivity_1.this,  getResources().getString(R.string.input_newPass)); // "请输入新密码") ;
			return false;
		} else if (!StringUtils.validateLength(newpass, 6, 18)) {
			Utils.createDialog(BackPasswordActivity_1.this, getResources().getString(R.string.input_passWrongful)) ; // 密码不合法！
			return false;
		} else if (!newpass.equals(confirpass)) {
			Utils.createDialog(BackPasswordActivity_1.this,  getResources().getString(R.string.input_inconsistency)) ; // 两次输入的密码不一致
			return false;
		}
		return true;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
	}

	/**
	 * 设置监听器内部类
	 */
	class BackPasswordListener implements View.OnClickListener {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			String confirpass;
			switch (v.getId()) {
			case R.id.backButton:
				finish(); break;
			case R.id.finish_button:
				// Not trimmed, so spaces count as password characters.
				newpass = back_newpass.getText().toString(); // 新密码
				confirpass = back_confirm_pass.getText().toString(); // 确认密码
				// An invalid pair returns before any request is built.
				if (!checkData(newpass, confirpass)) {
					return;
				}
				Map<String, Object> str_Param = new HashMap<String, Object>();
				str_Param.put("clientType", "3");
				str_Param.put("userPhone", userPhone);
				str_Param.put("check_code", securityCode);
				str_Param.put("password", newpass);
				// userUuid is sent as an empty string.
				str_Param.put("userUuid", "");
				initBackPassTask();
				asynTask.execute(str_Param);
				break;
			case R.id.display_pass_img: // 显示密码按钮
				// Only the confirm field is toggled, and only while it holds text. Input type 144
				// (0x90) is visible-password text; from that state it switches to 0x81, hidden
				// password text, and from any other state it switches to 0x90, with the icon
				// changed to match.
				String pass = back_confirm_pass.getText().toString();
				if (StringUtils.isNotBlank(pass)) {
					if (back_confirm_pass.getInputType() == 144) {
						back_confirm_pass.setInputType(0x00000081);
						display_pass_img.setImageDrawable(getResources().getDrawable(R.drawable.un_look_pass1));
					} else {
						back_confirm_pass.setInputType(0x00000090);
						display_pass_img.setImageDrawable(getResources().getDrawable(R.drawable.look_pass2));
					}
				}
				break;
			}
		}
	}

}
