/*
 * Holds small static helpers for screens: short toasts that can be called from any thread, a
 * one-button dialog that falls back to a toast, permission checks and dialing, the app's version
 * name, decimal formatting, password input checks and a first video frame. The helpers stand
 * alone. The toast overloads all end in toast(Context, String), and checkData shows its messages
 * through createDialog.
 */
package com.welvolio.aytPresident.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.welvolio.aytPresident.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 常用工具：提示、对话框、权限、拨号、版本号和数字格式
 */
public class Utils {

	public static void toast(final Context context, final String msg) {
		// Off the main thread, the call wraps itself in a Runnable for UIUtils.runInMainThread and
		// returns, so the Toast is only made on the repeated call.
		if (!UIUtils.isRunInMainThread()) {
			UIUtils.runInMainThread(new Runnable() {
				@Override
				public void run() {
					toast(context, msg);
				}
			});
			return;
		}
		// A null context falls back to UIUtils.getContext(); if that is null too, nothing is
		// shown.
		Context ctx = context != null ? context : UIUtils.getContext();
		if (ctx != null) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 请求失败（没有得到服务器的返回） */
	public static void toast(Context context) {
		Context ctx = context != null ? context : UIUtils.getContext();
		toast(ctx, ctx.getResources().getString(R.string.server_error1));
	}

	/** 服务器返回了失败的状态码 */
	public static void toast(Context context, int code) {
		toast(context, "获取数据失败(" + code + ")");
	}

	/** 只有一个"确定"按钮的提示对话框；不是Activity的Context时改用Toast */
	public static void createDialog(Context context, String msg) {
		// A dialog needs a live Activity, so any other context, or an Activity already finishing,
		// gets the message as a toast instead.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			toast(context, msg);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 是否已有该权限 */
	public static boolean getPermissions1(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 拨打电话：有拨号权限时直接呼出，否则打开拨号盘 */
	public static void callOut(Context context, String phone) {
		if (context == null || StringUtils.isBlank(phone)) {
			return;
		}
		// With CALL_PHONE granted, the number is called at once; without it, the dialer opens with
		// the number filled in.
		String action = getPermissions1(context, android.Manifest.permission.CALL_PHONE)
				? Intent.ACTION_CALL : Intent.ACTION_DIAL;
		Intent intent = new Intent(action, Uri.parse("tel:" + phone));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 版本名称，如 2.1.0 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Gives an empty string, not null, when the package info or its version name is missing.
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/** 检查更新时上传的版本，即版本名称 */
	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保留digits位小数（四舍五入），如 formatNumber(4.26, 1) = "4.3" */
	public static String formatNumber(double number, int digits) {
		// The pattern has one '0' per digit after the point: digits 2 gives "0.00", and digits 0
		// or less gives "0", which rounds to a whole number (2.5 gives "3").
		StringBuilder pattern = new StringBuilder("0");
		if (digits > 0) {
			pattern.append('.');
			for (int i = 0; i < digits; i++) {
				pattern.append('0');
			}
		}
		// Locale.US fixes the separator to '.' whatever the device language. The pattern has no
		// grouping, so 1234567.891 with 2 digits gives "1234567.89".
		DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(number);
	}

	/** 金额保留两位小数，如 1234.5 = "1234.50" */
	public static String forMatNumber(double number) {
		return formatNumber(number, 2);
	}

	/** 由生日（秒）算出周岁 */
	public static String formatAge(long birthday) {
		return String.valueOf(DateUtil.getAge(birthday));
	}

	/** 校验新密码：不为空、6-18位、两次一致；不通过时弹出提示 */
	public static boolean checkData(Context context, String newPass, String conPass) {
		// The checks run in this order and only the first failure shows its dialog; the result is
		// true only when all pass.
		if (StringUtils.isBlank(newPass) || StringUtils.isBlank(conPass)) {
			createDialog(context, context.getResources().getString(R.string.input_newPass));
		} else if (!StringUtils.validateLength(newPass, 6, 18)) {
			createDialog(context, context.getResources().getString(R.string.input_passWrongful));
		} else if (!newPass.equals(conPass)) {
			createDialog(context, context.getResources().getString(R.string.input_inconsistency));
		} else {
			return true;
		}
		return false;
	}

	/** 视频的第一帧，作为播放前的预览图；取不到时返回null */
	public static BitmapDrawable getPreViewBitmapDrawble(String videoPath) {
		if (StringUtils.isBlank(videoPath)) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Remote videos use the overload that takes a header map; local paths use the plain
			// one.
			if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
				retriever.setDataSource(videoPath, new java.util.HashMap<String, String>());
			} else {
				retriever.setDataSource(videoPath);
			}
			Bitmap bitmap = retriever.getFrameAtTime();
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(UIUtils.getContext().getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The retriever is released on every path, including the early returns and failures.
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
