/*
 * Settings screen with a master push switch, five per-category reminder switches and links to
 * three information screens. The switches start from values in the "userInfo" SharedPreferences,
 * and each defaults to on. Flipping the master switch only saves "messagePush" locally. Flipping
 * any reminder switch sends all five current states to the server and saves them locally only
 * after a code-1 reply. Any other outcome calls showPushFlags to put the switches back to the
 * saved values.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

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
 * 设置：消息推送开关、五类推送提醒（ChangeBossInfo/），关于我们、用户协议、入驻须知
 */
public class SettingsAct extends BaseAct implements SwitchView.OnStateChangedListener {

	private ImageView backButton;
	private TextView titleText;

	private SwitchView settings_messagePushSv;// 接收推送消息
	private SwitchView settings_pushHomeworkSv;// 作业提醒
	private SwitchView settings_pushFeedbackSv;// 课时反馈
	private SwitchView settings_pushPurchaseSv;// 购买课程
	private SwitchView settings_pushNewsSv;// 机构动态
	private SwitchView settings_pushOweSv;// 欠费提醒

	private RelativeLayout settings_aboutUsRl;// 关于我们
	private RelativeLayout settings_userAgreementRl;// 用户协议
	private RelativeLayout settings_enterPromptRl;// 入驻须知

	/**
	 * Holds both the switch states shown at start and the states saved after a successful update.
	 */
	private SharedPreferences sp;
	private String userUuid;
	private NetAsynTask asynTask;

	@Override
	protected void init() {
		setContentView(R.layout.act_settings);
		UIUtils.setWindStatusBarGone(this);
	}

	@Override
	protected void initUI() {
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");

		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		settings_messagePushSv = (SwitchView) findViewById(R.id.settings_messagePushSv);
		settings_pushHomeworkSv = (SwitchView) findViewById(R.id.settings_pushHomeworkSv);
		settings_pushFeedbackSv = (SwitchView) findViewById(R.id.settings_pushFeedbackSv);
		settings_pushPurchaseSv = (SwitchView) findViewById(R.id.settings_pushPurchaseSv);
		settings_pushNewsSv = (SwitchView) findViewById(R.id.settings_pushNewsSv);
		settings_pushOweSv = (SwitchView) findViewById(R.id.settings_pushOweSv);
		settings_aboutUsRl = (RelativeLayout) findViewById(R.id.settings_aboutUsRl);
		settings_userAgreementRl = (RelativeLayout) findViewById(R.id.settings_userAgreementRl);
		settings_enterPromptRl = (RelativeLayout) findViewById(R.id.settings_enterPromptRl);

		titleText.setText("设置");
		// 推送总开关：MainAct启动时按它开启或关闭推送，默认开启
		settings_messagePushSv.toggleSwitch(sp.getBoolean("messagePush", true));
		showPushFlags();
	}

	/**
	 * 五类提醒的状态来自MainAct保存的BossInfo/返回值
	 */
	private void showPushFlags() {
		// Also used to roll back: reading the saved values again undoes a switch change that the
		// server did not accept.
		settings_pushHomeworkSv.toggleSwitch(sp.getBoolean("pushHomework", true));
		settings_pushFeedbackSv.toggleSwitch(sp.getBoolean("pushFeedback", true));
		settings_pushPurchaseSv.toggleSwitch(sp.getBoolean("pushPurchase", true));
		settings_pushNewsSv.toggleSwitch(sp.getBoolean("pushNews", true));
		settings_pushOweSv.toggleSwitch(sp.getBoolean("pushOwe", true));
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		settings_messagePushSv.setOnStateChangedListener(this);
		settings_pushHomeworkSv.setOnStateChangedListener(this);
		settings_pushFeedbackSv.setOnStateChangedListener(this);
		settings_pushPurchaseSv.setOnStateChangedListener(this);
		settings_pushNewsSv.setOnStateChangedListener(this);
		settings_pushOweSv.setOnStateChangedListener(this);
		settings_aboutUsRl.setOnClickListener(this);
		settings_userAgreementRl.setOnClickListener(this);
		settings_enterPromptRl.setOnClickListener(this);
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
			finish();
			break;
		case R.id.settings_aboutUsRl:
			intent = new Intent(SettingsAct.this, AboutUsAct.class);
			startActivity(intent);
			break;
		case R.id.settings_userAgreementRl:
			intent = new Intent(SettingsAct.this, UserAgreementAct.class);
			startActivity(intent);
			break;
		case R.id.settings_enterPromptRl:
			intent = new Intent(SettingsAct.this, EnterPromptAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void toggleToOn(SwitchView view) {
		changeSwitch(view, true);
	}

	@Override
	public void toggleToOff(SwitchView view) {
		changeSwitch(view, false);
	}

	private void changeSwitch(SwitchView view, boolean open) {
		// The new state is set on the view before the isOpened reads below, so the request
		// includes this change.
		view.toggleSwitch(open);
		if (view.getId() == R.id.settings_messagePushSv) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("messagePush", open);
			// The master switch never contacts the server; commit writes the preference
			// synchronously.
			editor.commit();
			return;
		}
		// 每次都发送五个开关的当前状态
		Map<String, Object> notifyMap = new HashMap<String, Object>();
		// Example: turning off only the homework reminder sends pushHomework false, and the other
		// four as currently shown.
		notifyMap.put("clientType", "3");
		notifyMap.put("userUuid", userUuid);
		notifyMap.put("pushHomework", settings_pushHomeworkSv.isOpened());
		notifyMap.put("pushFeedback", settings_pushFeedbackSv.isOpened());
		notifyMap.put("pushPurchase", settings_pushPurchaseSv.isOpened());
		notifyMap.put("pushNews", settings_pushNewsSv.isOpened());
		notifyMap.put("pushOwe", settings_pushOweSv.isOpened());
		initNotifyTask(notifyMap);
		// initNotifyTask replaces asynTask before every execute.
		asynTask.execute(notifyMap);
	}

	/**
	 * 修改推送提醒；失败时开关回到保存的状态
	 */
	private void initNotifyTask(final Map<String, Object> notifyMap) {
		asynTask = new NetAsynTask("is_notify_ident", "https://api.example:8902/AppSvr/ChangeBossInfo/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						// The dialog is closed before any branch, so it closes on every outcome.
						dismissDialog();
						if (StringUtils.isBlank(result)) {
							Utils.toast(SettingsAct.this);
							showPushFlags();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("pushHomework", (Boolean) notifyMap.get("pushHomework"));
								editor.putBoolean("pushFeedback", (Boolean) notifyMap.get("pushFeedback"));
								editor.putBoolean("pushPurchase", (Boolean) notifyMap.get("pushPurchase"));
								editor.putBoolean("pushNews", (Boolean) notifyMap.get("pushNews"));
								editor.putBoolean("pushOwe", (Boolean) notifyMap.get("pushOwe"));
								// MainAct重新加载个人信息
								editor.putBoolean("is_notify_ident", true);
								editor.commit();
								Utils.toast(SettingsAct.this, getResources().getString(R.string.settings_success));
							} else {
								Utils.toast(SettingsAct.this, code);
								// A non-1 code shows a toast with the number and puts the switches
								// back to the saved states.
								showPushFlags();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// An unparsable reply also puts the switches back.
							showPushFlags();
						}
					}
				});
	}
}
