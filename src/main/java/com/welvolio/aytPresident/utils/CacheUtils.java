/*
 * Reads and writes String and boolean values in one private SharedPreferences file named by
 * SP_NAME. The file is reached through the application-wide Context from UIUtils.
 */
package com.welvolio.aytPresident.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的本地缓存（SharedPreferences），保存账号、密码和自动登录等设置
 */
public class CacheUtils {

	private static final String SP_NAME = "userInfo";

	private static SharedPreferences getSp() {
		return UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 没有保存过时返回"" */
	public static String getString(String key) {
		return getSp().getString(key, "");
	}

	public static void setString(String key, String value) {
		// commit writes synchronously on the calling thread before returning, and its boolean
		// result is not checked.
		getSp().edit().putString(key, value).commit();
	}

	/** 没有保存过时返回false */
	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}
}
