/*
 * Signs the user in with phone and password, then checks that the account has at least one
 * organization before opening the main screen. initUI restores the cached phone and password into
 * the fields and calls doLogin at once when the auto_login flag is set. doLogin validates the
 * input and posts the login request. The login callback writes the returned ids into the
 * "userInfo" preferences and either opens the verification screen or requests the organization
 * list. Both requests share the asynTask field, and each is built just before it runs; MainAct
 * opens only when the organization list is non-empty.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.LoginBean;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.utils.CacheUtils;
import com.welvolio.aytPresident.utils.LogUtil;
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
 * 用户登录(手机号密码登录)
 */
public class LoginAct extends BaseAct {

	/**
	 * Set only by doLogin and read later by the login callback when it stores userPhone; the local
	 * variable of the same name in initUI shadows it.
	 */
	private String strAccount; //手机号
	private EditText mEtAccount;
	private EditText mEtPassword;
	private Button mBtnSignIn;
	private Button mTvForgetPsw;
	/**
	 * Holds whichever request is current; initLoginTask and getOrgData each replace it just before
	 * execute is called.
	 */
	private NetAsynTask asynTask;
	/**
	 * Points at the live login screen from initUI until onDestroy clears it.
	 */
	public static LoginAct instance = null;
	protected SharedPreferences sp; // 本地化存储
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the exit toast.
	 */
	private long touchTime = 0L;
	/**
	 * Both ids are filled from a successful login response; userUuid is then sent with the
	 * organization request.
	 */
	private String userUuid = "";
	private String uuid = "";

	@Override
	protected void init() {

	}

	@Override
	protected void initUI() {
		setContentView(R.layout.act_login);
		instance = this;
		// sp must exist before the login callback writes userUuid, userPhone and child_uuid
		// through sp.edit().
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		mTvForgetPsw = (Button) findViewById(R.id.login_tv_forget_psw);
		mEtAccount = (EditText) findViewById(R.id.login_et_sign_in_account);
		mEtPassword = (EditText) findViewById(R.id.login_et_sign_in_pwd);
		mBtnSignIn = (Button) findViewById(R.id.login_btn_sign_in);
		//设置保存过的用户名和密码
		String strAccount = CacheUtils.getString("account");
		String strPassword = CacheUtils.getString("password");
		// Only non-empty cached values are put into the fields, so the layout's own initial text
		// stays otherwise.
		if (strAccount != null && !"".equals(strAccount)){
			mEtAccount.setText(strAccount);
		}
		if (strPassword != null&& !"".equals(strPassword)){
			mEtPassword.setText(strPassword);
		}
		//判断是否自动登录
		boolean auto_login = CacheUtils.getBoolean("auto_login");
		// auto_login becomes true only after a response with code 1, and any other code sets it
		// false. The fields are filled above first because doLogin reads the EditTexts.
		if (auto_login){
			//直接登录
			doLogin();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is reported to the instrumentation agent before the switch handles it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.login_tv_forget_psw:
				Intent intent = new Intent(UIUtils.getContext(), BackPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.login_btn_sign_in:
				doLogin();
				break;
		}
	}

	private void doLogin() {
		//获取手机配置信息
		String versionName = Utils.getVersionName(LoginAct.this);
		String model = Build.DEVICE;
		String os = "Android " + Build.VERSION.RELEASE;
		//获取用户名和密码
		strAccount = mEtAccount.getText().toString().trim();
		String strPassword = mEtPassword.getText().toString().trim();
		//保存用户名和密码
		CacheUtils.setString("account",strAccount);
		CacheUtils.setString("password",strPassword);
		if (!checkData(strAccount, strPassword)) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("clientType", 3);
		params.put("userPhone", strAccount);
		params.put("password", strPassword);
		params.put("version", versionName);
		params.put("model", model);
		params.put("os", os);
		// The login task is rebuilt on every attempt because findOrgData may have replaced
		// asynTask with the organization task.
		initLoginTask();
		asynTask.execute(params);
	}

	private Response.Listener<LoginBean> createListener() {
		Response.Listener<LoginBean> listener = new Response.Listener<LoginBean>() {
			@Override
			public void onResponse(LoginBean response) {
				LogUtil.info("uuid   " + response.getUserUuid());
				LogUtil.info("code   " + response.getCode());
				String useruuid = response.getUserUuid();
				sp = LoginAct.this.getSharedPreferences("userInfo", LoginAct.this.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("userUuid", useruuid);
				editor.putString("userPhone", strAccount);
				editor.commit();
			}
		};
		return listener;
	}

	private void initLoginTask() {
		asynTask = new NetAsynTask("login_ident", "https://app-server.example:8902/AppSvr/Login/", new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {
				showDialog();
			}

			@Override
			public void afterTask(String result) {
				// A blank result is handled outside the try, so the dialog has to be dismissed
				// here; the finally below covers only the parsed branch.
				if (StringUtils.isBlank(result)) {
					Utils.toast(LoginAct.this);
					dismissDialog();
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						// Code 1 means success; 24 or 26 shows the not-registered message; any
						// other code shows the wrong phone-or-password message. For example, code
						// 26 clears auto_login and shows phone_NotRegistered.
						if (code == 1) {
							CacheUtils.setBoolean("auto_login", true);
							userUuid = dataJson.getString("userUuid");
							uuid = dataJson.getString("uuid");
							boolean isActived = dataJson.getBoolean("IsActived");
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("userUuid", userUuid);
							editor.putString("userPhone", strAccount);
							editor.putString("child_uuid",uuid);
							editor.commit();
							// Routing: a non-blank uuid with IsActived true, or a blank uuid,
							// leads to the organization check, and a non-blank uuid with IsActived
							// false opens AuthorityVerifyAct.
							if (StringUtils.isNotBlank(uuid)){
								//认证后的跳转
								if (isActived){
									findOrgData();
								}else{
									Intent intent = new Intent(UIUtils.getContext(), AuthorityVerifyAct.class);
									startActivity(intent);
								}
							}else{
								//未认证的跳转
								findOrgData();
							}
						} else if (code == 24||code == 26) {
							CacheUtils.setBoolean("auto_login", false);
							UIUtils.showToastSafe(getResources().getString(R.string.phone_NotRegistered));
						}else {
							CacheUtils.setBoolean("auto_login", false);
							UIUtils.showToastSafe(getResources().getString(R.string.userORpass_error));
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.toast(LoginAct.this);
					} finally {
						// Runs for every parsed outcome, including a JSON exception, so the
						// progress dialog never stays up after a response.
						dismissDialog();
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {
		mBtnSignIn.setOnClickListener(this);
		mTvForgetPsw.setOnClickListener(this);
	}

	/**
	 * Text watcher that sets the sign-in button's background after each edit of a watched field.
	 */
	class EditChangedList implements TextWatcher {
		private TextView tv = null;

		public EditChangedList(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				mBtnSignIn.setBackgroundResource(R.drawable.login_bt_bg);
			} else {
				mBtnSignIn.setBackgroundResource(R.drawable.login_bt_bg);
			}
		}
	}

	/**
	 * Builds the request body from the userUuid saved by the login callback. getOrgData must run
	 * before execute because it replaces asynTask with the organization task.
	 */
	private void findOrgData() {
		Map<String, Object> map = new HashMap<>();
		map.put("clientType", "3");
		map.put("userUuid", userUuid);
		getOrgData();
		asynTask.execute(map);

	}

	private void getOrgData() {
		// beforeTask shows nothing here; failures are reported only through toasts.
		asynTask = new NetAsynTask("bossorg_ident", "https://app-server.example:8902/AppSvr/BossOrganizations/", new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					Utils.toast(LoginAct.this, getResources().getString(R.string.orgBack_error));
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						if (code == 1) {
							// Each entry's id and name become an OrgnizationBean, but only the
							// list's size is checked. For example, "organizations": [] shows
							// not_orgData and the user stays on this screen.
							JSONArray dataArray = dataJson.getJSONArray("organizations");
							List<OrgnizationBean> orgs = new ArrayList<OrgnizationBean>();
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject studentData = dataArray.getJSONObject(i);
								int orgId = studentData.getInt("id");
								String name = studentData.getString("name");
								OrgnizationBean orgnizationBean = new OrgnizationBean();
								orgnizationBean.setId(orgId);
								orgnizationBean.setName(name);
								orgs.add(orgnizationBean);
							}
							if (orgs.size() > 0) {
								Intent intent = new Intent(UIUtils.getContext(), MainAct.class);
								LoginAct.this.startActivity(intent);
								// Finishing here keeps Back in MainAct from returning to the login
								// form.
								LoginAct.this.finish();   //手动结束登录页
							} else {
								Utils.toast(LoginAct.this, getResources().getString(R.string.not_orgData));
							}
						} else {
							// The server code is appended for diagnosis, e.g. code 5 shows the
							// orgBack_error text followed by "(5)".
							Utils.toast(LoginAct.this, getResources().getString(R.string.orgBack_error) + "(" + code + ")");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.toast(LoginAct.this, getResources().getString(R.string.orgBack_error));
					}
				}
			}
		});
	}

	/**
	 * Checks run in order: blank phone, phone format, blank password, then password length against
	 * the bounds 6 and 18. Only the first failing rule shows a toast, and true is returned only
	 * when all pass.
	 */
	private boolean checkData(String userPhone, String password) {
		if (StringUtils.isBlank(userPhone)) {
			Utils.toast(this, getResources().getString(R.string.input_phone));
		} else {
			if (!StringUtils.isMobile(userPhone)) {
				Utils.toast(this, getResources().getString(R.string.phone_wrongful));
			} else if (StringUtils.isBlank(password)) {
				Utils.toast(this, getResources().getString(R.string.input_password));
			} else if (!StringUtils.validateLength(password, 6, 18)) {
				Utils.toast(this, getResources().getString(R.string.pass_prompt));
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Two presses within 1500 ms close the screen. A press at t shows the toast; a second
		// press at t+1000 finishes, while one at t+2000 shows the toast again and restarts the
		// window.
		if (System.currentTimeMillis() - touchTime > 1500) {
			UIUtils.showToastSafe(getResources().getString(R.string.exit_app));
			touchTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a screen destroyed after a newer one's initUI from clearing the newer
		// reference.
		if (instance == this) {
			instance = null;
		}
	}

}
