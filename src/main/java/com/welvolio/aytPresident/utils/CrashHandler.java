/*
 * Installs a process-wide handler for uncaught exceptions that mails a plain-text crash report
 * from a background thread, while another thread shows a toast. The report holds the crash time,
 * the phone stored under "userPhone", the app version, the device brand and model, the Android
 * release and the stack trace. init must run before any crash, because it sets the context and the
 * "user_sendEmail" preferences that uncaughtException reads. On every crash the handler ends the
 * process with exit code 1, whether or not a report is sent.
 */
package com.welvolio.aytPresident.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * 用来捕获程序异常的类 如果应用运行过程中出现异常，这个类会将错误信息进行封装！自动发送邮件给指定的邮箱！
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static CrashHandler sInstance = new CrashHandler();
	private Context mContext;

	// 系统异常的默认处理程序
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	private SharedPreferences sp;
	//是否在当前设备下 已经发送了错误日志信息
	private boolean isSend;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//杀死应用进程的Api
			android.os.Process.killProcess(android.os.Process.myPid());
			//停止虚拟机
			System.exit(1);
			//进行垃圾回收。
			System.gc();
		}
	};

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return sInstance;
	}
	/**
	 * 初始化
	 */
	public void init(Context context) {
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		mContext = context;
		sp = mContext.getSharedPreferences("user_sendEmail", Context.MODE_PRIVATE);
		// Install this only after the preferences and context used when a crash is handled are set.
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	/**
	 * 当Crash发生时由系统调用而执行的方法
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {

		/**
		 * 如果在此设备下 已经发送过一次日志信息了,就不再次发送，之后再产生的crash不再发送。
		 *
		 */
		isSend = sp.getBoolean("isSend", false);
		// Only one crash on this install is mailed. Once a mail has gone out, the flag stays in
		// "user_sendEmail", so every later crash just exits.
		if (!isSend) {
			collectException(e);
			//Toast提示异常信息
			showCrashToast(e);
			//休眠3秒,保证Toast的出现时间
			SystemClock.sleep(3000);
			// The three-second sleep lets the toast thread and the mail thread run before
			// System.exit stops every thread in the process.
			System.exit(1);

		} else {
			System.exit(1);
		}
	}

	/**
	 * 记录crash信息
	 */
	private void collectException(final Throwable ex) {

		try {
			// The milliseconds are divided down to whole seconds before formatting, so
			// 1700000000123 becomes 1700000000.
			String time = DateUtil.formatTimeToDateString(System.currentTimeMillis() / 1000,DateUtil.df2);

			// This local "userInfo" preference file hides the field, so the mail thread reaches
			// the "user_sendEmail" file through CrashHandler.this.sp.
			SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// If no user is stored, the report shows an empty account.
			String phone = sp.getString("userPhone", "");

			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			String name = pi.versionName;//版本名
			int code = pi.versionCode;//版本号
			String pinpai = Build.BRAND;//手机品牌
			String xinghao = Build.MODEL;//手机型号

			String androidBB = Build.VERSION.RELEASE;//android版本号

			String exMessage = obtainExceptionInfo(ex);
			// Each field goes on its own labelled line, and the multi-line stack trace comes last.
			final String content = "发生异常时间：" + time + "\n发生异常账号：" + phone + "\n应用版本：" + name + "_" + code +
					"\n手机品牌：" + pinpai + "\n手机型号：" + xinghao + "\nandroid版本：" + androidBB + "\n异常信息：" + exMessage;

			// The network send runs on its own thread, so it does not depend on the state of the
			// thread that crashed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						EmailSender newMail = new EmailSender();
						//使用邮件发送需要的各种参数，电子邮箱的各种配置
						newMail.setProperties("smtp.exmail.qq.com","25");
						newMail.setMessage("noreply@mail.example","AppClient Error","Android_boss_crash",
								content);

						String strAddress[] = {"dev1@mail.example","dev2@mail.example"};
						newMail.setReceiver(strAddress);


						//调用发送邮件的函数
						newMail.sendEmail("smtp.exmail.qq.com","noreply@mail.example","YOUR_MAIL_PASSWORD");
						// The flag is stored only once the mail has been sent.
						SharedPreferences.Editor editor = CrashHandler.this.sp.edit();
						editor.putBoolean("isSend",true);
						editor.commit();

						System.out.println("邮件发送成功！");
					}catch(MessagingException e){
						e.printStackTrace();
					}catch (UnsupportedEncodingException e1){
						e1.printStackTrace();
					}

				}
			}).start();

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}catch (Exception e1){
			e1.printStackTrace();
		}

	}

	/**
	 * Writes the full stack trace into a string, including any "Caused by" chains that
	 * printStackTrace emits.
	 */
	private String obtainExceptionInfo(Throwable throwable) {
		StringWriter mStringWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
		throwable.printStackTrace(mPrintWriter);
		mPrintWriter.close();

		return mStringWriter.toString();
	}

	//Toast提示异常信息
	private boolean showCrashToast(Throwable ex) {
		// A null throwable shows no toast and returns false.
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				// A Toast can only be created on a thread with a Looper, and loop() keeps this
				// thread alive so the toast can show until the process exits.
				Looper.prepare();
				Toast mToast = Toast.makeText(mContext.getApplicationContext(), "很抱歉,应用出现了异常!",
						Toast.LENGTH_SHORT);
				if(mToast instanceof Toast){
					VdsAgent.showToast((Toast)mToast);
				}else{
					mToast.show();
				}
				Looper.loop();
			}
		}.start();
		return true;
	}

}
