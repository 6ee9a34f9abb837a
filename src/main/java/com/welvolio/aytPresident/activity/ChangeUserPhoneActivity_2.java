/*
 * Second screen of the phone-number change: it sends a verification code to a new number, then
 * submits that number with the entered code. Tapping change_phone_linear validates the number,
 * stores it in phone and calls the code endpoint. A code-1 reply posts to handler, which starts
 * the 60-second TimeCount that keeps the row unclickable and shows the seconds left. Tapping
 * finish sends userUuid, phone and the code to the change endpoint. Success saves the number to
 * userInfo, finishes MainAct, SettingsAccountInfoAct and ChangeUserPhoneActivity_1, and opens
 * LoginAct.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
public class ChangeUserPhoneActivity_2 extends BaseAct {
	@Override
	protected void init() {
		setContentView(R.layout.change_phone_2);
		UIUtils.setWindStatusBarGone(this);
		// 60000 ms with a 1000 ms interval gives one onTick per second for a minute. The timer is
		// created here but only started by handler.
		time = new TimeCount(60000, 1000);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		change_phone_edit = (EditText) findViewById(R.id.change_phone_edit);
		change_phone_linear = (LinearLayout) findViewById(R.id.change_phone_linear);
		// The row starts clickable; TimeCount switches this off while counting and back on at the
		// end.
		change_phone_linear.setClickable(true);
		change_phone_bt = (Button) findViewById(R.id.change_phone_bt);
		change_code_text = (TextView) findViewById(R.id.change_code_text);
		change_code_edit = (EditText) findViewById(R.id.change_code_edit);
		change_phone_finish = (Button) findViewById(R.id.change_phone_finish);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.modify_phone);  //修改手机号
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		change_phone_linear.setOnClickListener(this);
		// change_phone_bt is looked up in initUI but gets no listener; the code request goes
		// through the row instead.
		change_phone_finish.setOnClickListener(this);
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
		case R.id.change_phone_linear:
			String newPhone = change_phone_edit.getText().toString();
			// Blank input shows phoneIsEmpty; input that StringUtils.isMobile rejects shows
			// phone_wrongful. Neither sends a request.
			if (StringUtils.isBlank(newPhone)) {
				Utils.createDialog(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.phoneIsEmpty));
			} else if (!StringUtils.isMobile(newPhone)) {
				Utils.createDialog(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.phone_wrongful));
			} else {
				// phone keeps the number as it was when the code was requested, so later edits to
				// the field are not sent with the finish request.
				phone = newPhone;
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("clientType", "3");
				paramMap.put("userPhone", phone);
				initTaskCode();
				asynTask.execute(paramMap);
			}
			break;
		case R.id.change_phone_finish:
			String code = change_code_edit.getText().toString();
			// If no code request was ever sent, phone is still null here, and that null goes in
			// under userPhone.
			if (StringUtils.isBlank(code)) {
				Utils.createDialog(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.codeIsEmpty));
			} else {
				Map<String, Object> moMap = new HashMap<String, Object>();
				moMap.put("clientType", "3");
				moMap.put("userUuid", userUuid);
				moMap.put("userPhone", phone);
				moMap.put("check_code", code);
				initFinishTask();
				asynTask.execute(moMap);
			}
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out, the row becomes clickable again and the counter is hidden and
			// reset to "(00)".
			change_phone_linear.setClickable(true);
			change_phone_linear.setBackgroundColor(Color.parseColor("#FFFFFF"));
			change_code_text.setVisibility(View.GONE);
			change_code_text.setText("(00)");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the row again, so it cannot start another code request during the
			// countdown.
			change_phone_linear.setClickable(false);
			change_phone_linear.setBackgroundColor(Color.parseColor("#FFFFFF"));
			change_code_text.setVisibility(View.VISIBLE);
			// Integer division truncates: with 42300 ms left the text reads "(42)".
			change_code_text.setText("(" + millisUntilFinished / 1000 + ")");
		}
	}

	/**
	 * 发送验证码
	 */
	private NetAsynTask asynTask;
	private void initTaskCode() {
		asynTask = new NetAsynTask("back_pass_ident", "https://app.example:8902/AppSvr/CheckCode/",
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
					Utils.toast(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.server_error1));
					dismissDialog();
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 1) {
						Utils.toast(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.code_sendSuccess));
						// The countdown starts through handler rather than directly; handleMessage
						// ignores what the message holds and just calls time.start().
						handler.sendEmptyMessage(0);
					} else if (code == 29) {
						// Codes 29 and 28 each get their own dialog; any other code shows
						// code_sendFail_back with the code in parentheses.
						Utils.createDialog(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.phone_sendNumber));
					} else if (code == 28) {
						Utils.createDialog(ChangeUserPhoneActivity_2.this,
								getResources().getString(R.string.ip_sendNumber));
					} else {
						Utils.createDialog(ChangeUserPhoneActivity_2.this,
								getResources().getString(R.string.code_sendFail_back) + "(" + code + ")");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.toast(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.server_error1));
				} finally {
					dismissDialog();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and clearing pending messages keeps onTick, onFinish and
		// handleMessage from touching views after the activity is gone.
		time.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 验证码发送成功后开始倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time.start();
		}
	};

	/**
	 * 修改手机第2步：提交新手机号和验证码
	 */
	private void initFinishTask() {
		asynTask = new NetAsynTask("change_phone_ident", "https://app.example:8902/AppSvr/ChangePhoneNum/",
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
					Utils.toast(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.server_error1));
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 1) {
						Utils.toast(ChangeUserPhoneActivity_2.this,
								getResources().getString(R.string.modifyPhone_success));
						// The stored phone is replaced with the number the code was sent to;
						// commit writes synchronously and returns only after the write is done.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("userPhone", phone);
						editor.commit();
						// Screens held in static instance fields, including the first step, are
						// finished and their fields nulled before LoginAct opens and this screen
						// finishes.
						if (MainAct.instance != null) {
							MainAct.instance.finish();
							MainAct.instance = null;
						}
						if (SettingsAccountInfoAct.instance != null) {
							SettingsAccountInfoAct.instance.finish();
							SettingsAccountInfoAct.instance = null;
						}
						if (ChangeUserPhoneActivity_1.instance != null) {
							ChangeUserPhoneActivity_1.instance.finish();
							ChangeUserPhoneActivity_1.instance = null;
						}
						Intent intent = new Intent(ChangeUserPhoneActivity_2.this, LoginAct.class);
						startActivity(intent);
						finish();
					} else {
						// Any code other than 1 shows modifyPhone_error with the code in
						// parentheses, and this screen stays open so the user can try again.
						Utils.createDialog(ChangeUserPhoneActivity_2.this,
								getResources().getString(R.string.modifyPhone_error) + "(" + code + ")");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.toast(ChangeUserPhoneActivity_2.this, getResources().getString(R.string.server_error1));
				} finally {
					dismissDialog();
				}
			}
		});
	}

	private TextView titleText, change_code_text;
	private Button change_phone_bt, change_phone_finish;
	private ImageView backButton;
	private EditText change_phone_edit, change_code_edit;
	private LinearLayout change_phone_linear;
	private TimeCount time;
	private String phone, userUuid;
	private SharedPreferences sp;

}
