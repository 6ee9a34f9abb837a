/*
 * Runs the first step of password recovery, where the user enters a phone number, asks for a
 * verification code to be sent, and then enters that code. The click listener checks the phone and
 * posts it with client type "3" through a NetAsynTask. Its callback turns the numeric reply into a
 * dialog, and a reply of 1 starts the 60-second TimeCount, which locks the send row and shows the
 * seconds left. Tapping finish commits the phone under "userPhone" in the "userInfo" preferences
 * and opens BackPasswordActivity_1 with the code as the "securityCode" extra. The static instance
 * lets that later screen close this one.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 说明: 忘记密码界面 
 */
public class BackPasswordActivity extends BaseAct {
	
	/**
	 * Set in init and cleared in onDestroy, so BackPasswordActivity_1 can finish this screen after
	 * a successful reset.
	 */
	public static BackPasswordActivity instance = null; // 静态本类对象
	
	private ImageView backButton ; 
	private TextView titleText;
	private SharedPreferences sp ; // 本地信息
	private EditText back_pass_phone ; // 手机号
	private EditText back_pass_security ; // 验证码
	private LinearLayout back_linear ; 
	private Button back_code_button , finish_button ;
	private TextView back_text ; 
	private LinearLayout inputPass_LL; // 设置密码布局
	
	private NetAsynTask asynTask ; 
	
	private String userPhone = "" ;
	private String newpass = "" ; // 新密码

	/**
	 * Drives the resend lockout; init builds it with 60000 ms in total and a tick every 1000 ms.
	 */
	private TimeCount time ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
	}

	@Override
	protected void init() {
		setContentView(R.layout.back_password);
		UIUtils.setWindStatusBarGone(this);   
		instance = this ;
		time = new TimeCount(60000, 1000) ;
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		back_pass_phone = (EditText) findViewById(R.id.back_pass_phone); // 手机号
		back_linear = (LinearLayout) findViewById(R.id.back_linear); // 获取验证码
		back_code_button = (Button) findViewById(R.id.back_code_button); // 获取验证码
		back_text = (TextView) findViewById(R.id.back_text); 
		back_pass_security = (EditText) findViewById(R.id.back_pass_security); // 验证码
		finish_button = (Button) findViewById(R.id.finish_button); // 完成
		inputPass_LL = (LinearLayout) findViewById(R.id.inputPass_LL); // 设置密码布局
		
		titleText.setText(R.string.back_password);
		// Hidden so this step only gathers phone and code; the new password is entered on
		// BackPasswordActivity_1.
		inputPass_LL.setVisibility(View.GONE);
	}

	@Override
	protected void initUI() {}

	@Override
	protected void initData() {}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks that would otherwise update the views of a destroyed
		// screen.
		if (time != null) { time.cancel(); }
		// Cleared only while the field still refers to this object, so a newer instance that has
		// already replaced it is not wiped.
		if (instance == this) { instance = null; }
		super.onDestroy();
	}
	

	@Override
	protected void setListener() {
		// One listener serves all three views and dispatches by view id. The send-code action is
		// bound to back_linear, the row around the button, because that row is what TimeCount
		// makes clickable or not.
		BackPasswordListener listener = new BackPasswordListener() ;
		backButton.setOnClickListener(listener);
		finish_button.setOnClickListener(listener);
		back_linear.setOnClickListener(listener);
	}
	
	/**
	 * execute(new Map<String, Object>); 方法参数Map内容:<br/>
	 * userPhone : 用户电话<br/>
	 * clientType : 客户端类型(3.安卓)
	 */
	private void initCodeTask(){
		// A fresh task is built for each code request, and the click handler calls execute on it
		// right after. The callback shows the progress dialog before the request and dismisses it
		// on every path after it.
		asynTask = new NetAsynTask("back_pass_ident", "https://server.example:8902/AppSvr/Password/", new NetAsynTask.NetTaskCallback(){

			@Override
			public void beforeTask() { showDialog(); }

			@Override
			public void afterTask(String result) {
				// A blank reply counts as a server error and ends handling here.
				if(StringUtils.isBlank(result)){ showToast(BackPasswordActivity.this, getResources().getString(R.string.server_error)) ;
					dismissDialog(); return ; }
				
				// The reply is a bare integer code, and only 1 starts the countdown. The codes 29,
				// 28, 30, 23 and 24 each pick their own message, and any other value shows the
				// generic failure text with the code in parentheses, e.g. 17 gives "...(17)". A
				// non-numeric reply lands in the catch and shows the server error toast.
				try { int code = Integer.parseInt(result) ;
					if(code == 1) { time.start(); // 开启
						Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.code_sendSuccess));
					}
					else if (code == 29){ Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.phone_sendNumber));
					} else if (code == 28){
						Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.ip_sendNumber)); 
					} else if (code == 30) {
						Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.code_sendFail) + "4000000000");
					} else if (code == 23) {
						Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.phone_registered));
					} else if (code == 24) {
						Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.phone_NotRegistered));
					} else { Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.code_sendFail_back) + "(" + code + ")"); }
					dismissDialog();
				} catch (Exception e) { e.printStackTrace();
					dismissDialog();
					showToast(BackPasswordActivity.this, getResources().getString(R.string.server_error));
				}
			}
		});
	}
	
	/**
	 * 显示短Toast信息
	 */
	private void showToast(Context context, String msg){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		if(!(toast instanceof Toast)){ toast.show();
		} else {  VdsAgent.showToast((Toast) toast); }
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
		// On reply 1 this stores the phone and newpass in the "userInfo" preferences, opens
		// LoginAct and closes this screen. A reply of 27 shows the code error, and any other value
		// shows the generic failure dialog.
		asynTask = new NetAsynTask("back_pass_ident_3", "https://server.example:8902/AppSvr/Password/", new NetAsynTask.NetTaskCallback(){

			@Override
			public void beforeTask() { showDialog(); }

			@Override
			public void afterTask(String result) {
				int code = Integer.parseInt(result);
				if (code == 1) {
					showToast(BackPasswordActivity.this, getResources().getString(R.string.password_modifySuccess));
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userPhone", userPhone);
					editor.putString("password", newpass);
					editor.commit();
					Intent intent = new Intent(BackPasswordActivity.this, LoginAct.class);
					startActivity(intent); finish(); // 销毁
				} else if(code == 27) { Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.code_error));
				} else {
					Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.password_modifyNotSuccess));
				}	dismissDialog();	
			}
		});
	}
	
	/**
	 * 验证数据
	 */
	private boolean checkData(String newpass, String confirpass) {
		// The checks run in order: both fields filled, both equal, then a length accepted by
		// StringUtils.validateLength with bounds 6 and 20. The first failure shows its dialog and
		// returns false.
		if(StringUtils.isBlank(newpass) || StringUtils.isBlank(confirpass)){
			Utils.createDialog(BackPasswordActivity.this, "请输入新密码") ;
			return false ; 
		} else if(!newpass.equals(confirpass)){
			Utils.createDialog(BackPasswordActivity.this, "两次输入的密码不一致！") ; 
			return false ; 
		} else if(!StringUtils.validateLength(newpass, 6, 20)) {
			Utils.createDialog(BackPasswordActivity.this, "您输入的密码不合法！") ;
			return false ; 
		}
		return true ;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Only reports the click to VdsAgent; the real handling is in BackPasswordListener.
		VdsAgent.onClick(this, view);
	}
	
	/** 
	 * 设置监听器内部类 
	 */
	class BackPasswordListener implements View.OnClickListener{

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch(v.getId()){
			case R.id.backButton : finish(); break;
			case R.id.back_linear : // 获取验证码
				// Trimmed so that surrounding spaces neither fail the mobile check nor reach the
				// server. An empty number and an invalid number each get their own dialog, and
				// nothing is sent.
				userPhone = back_pass_phone.getText().toString().trim() ; 
				if(StringUtils.isNotBlank(userPhone)) { // 有
					if(StringUtils.isMobile(userPhone)){ // 合法
						Map<String, Object>  str_Param = new HashMap<String, Object>();
						str_Param.put("clientType", "3") ;
						str_Param.put("userPhone", userPhone) ; 
						// A new task is created and executed at once with clientType "3" and the
						// trimmed phone.
						initCodeTask(); 
						asynTask.execute(str_Param);
					} else { Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.phone_wrongful)) ; // "手机号码不合法！"
					} 
				} else { Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.phoneIsEmpty)); // "手机号不能为空！" ; 
				} 
				break ;
			case R.id.finish_button: // 下一步
				// Phone and code are only checked for being non-blank here; the code goes to the
				// server in the next step.
				userPhone = back_pass_phone.getText().toString().trim() ; 
				if(StringUtils.isBlank(userPhone)) { // 没有
					Utils.createDialog(BackPasswordActivity.this,  getResources().getString(R.string.phoneIsEmpty)); // "手机号不能为空！") ; 
					return ; 
				}
				
				String securityCode = back_pass_security.getText().toString().trim(); // 验证码
				if(StringUtils.isBlank(securityCode)) { // 空
					Utils.createDialog(BackPasswordActivity.this, getResources().getString(R.string.input_identCode)); // "请输入验证码！") ;
					return ;
				}
				// commit writes synchronously, so BackPasswordActivity_1 finds this phone in the
				// same preferences when it starts, while the code travels as an Intent extra. This
				// screen stays open beneath the next one.
				SharedPreferences.Editor editor = sp.edit() ; 
				editor.putString("userPhone", userPhone) ; 
				editor.commit(); 
				Intent intent = new Intent(BackPasswordActivity.this, BackPasswordActivity_1.class) ;
				intent.putExtra("securityCode", securityCode); 
				startActivity(intent);
			}
		}
	}
	
	/** 
	 * 构造函数中，有两个参数第一个INT型时间是代表毫秒，例如new TimeCount(30000, 1000)代表着30秒 
	 */
	class TimeCount extends CountDownTimer{
		/**
		 * The values go straight to CountDownTimer, and init passes 60000 and 1000, which gives a
		 * 60-second lockout with one tick per second.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { //计时完毕时触发 
			// Makes the send row clickable again and resets the label to the full "(60)" before
			// hiding it.
			back_linear.setClickable(true); back_code_button.setText(R.string.get_identCode);
			back_text.setText("(60)"); back_text.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) { //计时过程显示
			// Each tick keeps the row unclickable and shows the whole seconds left by integer
			// division, e.g. 59400 ms shows "(59)".
			back_linear.setClickable(false); back_code_button.setText(R.string.again_get);
			back_text.setText("(" + millisUntilFinished / 1000 + ")"); back_text.setVisibility(View.VISIBLE);
		}
	}
	
	
}
