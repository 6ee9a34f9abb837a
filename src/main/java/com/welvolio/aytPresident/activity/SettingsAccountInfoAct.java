/*
 * Lets the account owner view and rename themselves, and opens the phone and password change
 * screens. initUI fills the phone from the userInfo preferences and the name from the BossInfo
 * passed in the intent, and it publishes the live screen in the static instance. Pressing back
 * checks the edited name. An unchanged name just closes the screen, while a changed one is posted
 * to the server and the screen closes only when the reply's code is 1.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsAccountInfoAct extends BaseAct {

	/**
	 * Set in initUI and cleared in onDestroy, so it points to the live screen or is null.
	 */
	public static SettingsAccountInfoAct instance = null;


	private ImageView backButton;// 返回上个页面

	private TextView titleText;// 标题
	private EditText settings_account_nameTv;// 显示姓名

	private RelativeLayout settings_account_phoneRl;// 修改手机号
	private RelativeLayout settings_account_passwordRl;// 修改密码

	private TextView settings_account_phoneTv;// 显示手机号码

	private SharedPreferences sp;
	private String userUuid;
	private String phone = "";
	private BossInfo bossInfo;
	private NetAsynTask asynTask;// 网络接口

	@Override
	protected void init() {
		setContentView(R.layout.settings_accountinfo);
		UIUtils.setWindStatusBarGone(this);
	}

	@Override
	protected void initUI() {
		instance = this;

		sp = getSharedPreferences("userInfo", 0);
		phone = sp.getString("userPhone", "");
		userUuid = sp.getString("userUuid", "");

		// bossInfo must be supplied; its name is used both for display and to detect a change on
		// back.
		bossInfo = (BossInfo) getIntent().getSerializableExtra("bossInfo");

		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		settings_account_nameTv = (EditText) findViewById(R.id.settings_account_nameTv);
		settings_account_phoneRl = (RelativeLayout) findViewById(R.id.settings_account_phoneRl);
		settings_account_passwordRl = (RelativeLayout) findViewById(R.id.settings_account_passwordRl);

		settings_account_phoneTv = (TextView) findViewById(R.id.settings_account_phoneTv);

		titleText.setText(R.string.account_info);
		settings_account_phoneTv.setText(phone);
		// Appending "" turns a null name into the text "null", which the back button then rejects
		// as an invalid name.
		settings_account_nameTv.setText(bossInfo.getName() + "");
	}

	@Override
	protected void setListener() {

		backButton.setOnClickListener(this);
		settings_account_phoneRl.setOnClickListener(this);
		settings_account_passwordRl.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.backButton:

			// Trimmed, so a name made only of spaces counts as blank and shows the not-empty
			// toast.
			String name = settings_account_nameTv.getText().toString().trim();

			if (StringUtils.isNotBlank(name)) {
				if (name.equals("null")) {
					Utils.toast(SettingsAccountInfoAct.this,
							"名字不合法");

				} else {
					// Comparing with the original name avoids a request when nothing changed.
					if (name.equals(bossInfo.getName())) {
						finish();
					} else {
						// 请求修改接口
						Map map = new HashMap();
						map.put("clientType", "3");
						map.put("userUuid", userUuid);
						map.put("userName", name);

						// A new task is built for each save and executed with the map just filled.
						initChangeBossInfoTask();
						asynTask.execute(map);
					}
				}
			} else {
				Utils.toast(SettingsAccountInfoAct.this,
						getResources().getString(R.string.username_notEmpty));
			}

			break;

		case R.id.settings_account_phoneRl:
			intent = new Intent(SettingsAccountInfoAct.this,
					ChangeUserPhoneActivity_1.class);
			startActivity(intent);
			break;
		case R.id.settings_account_passwordRl:
			intent = new Intent(SettingsAccountInfoAct.this,
					ChangeUserPasswordAct.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 修改机构用户信息
	 */
	private void initChangeBossInfoTask() {
		asynTask = new NetAsynTask("changeBossInfo_ident",
				"https://api.example:8902/AppSvr/ChangeBossInfo/", new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						// The dialog shown here is dismissed on every path through afterTask.
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							Utils.toast(SettingsAccountInfoAct.this);
							dismissDialog();
							return;
						}

						try {
							JSONObject jsonObject = new JSONObject(result);
							int resultCode = jsonObject.getInt("code");
							if (resultCode == 1) {
								SharedPreferences.Editor editor = sp.edit();
								// Records in userInfo that the name was changed; this is written
								// only when the code is 1.
								editor.putBoolean("ischangeboss_name", true);
								editor.commit();
								dismissDialog();
								finish();

							} else {
								// Example: code 2 shows the error text followed by "（2）", and the
								// screen stays open so the user can try again.
								Utils.toast(SettingsAccountInfoAct.this,
										getResources().getString(
												R.string.modityInfo_error)
												+ "（" + resultCode + "）");
								dismissDialog();
							}

						} catch (Exception e) {
							e.printStackTrace();
							dismissDialog();
							Utils.toast(SettingsAccountInfoAct.this);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer screen has replaced this one in instance.
		if (instance == this) {
			instance = null;
		}
	}

}
