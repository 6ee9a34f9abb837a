/*
 * Provides static text checks (blank, mobile number, length range) and a thumbnail URL builder.
 * Each method accepts null and returns a result instead of throwing.
 */
package com.welvolio.aytPresident.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 大陆手机号：11位，以1开头 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/** null、""或只有空白字符 */
	public static boolean isBlank(CharSequence str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			// Uses Character.isWhitespace, so tabs and newlines count as blank but a non-breaking
			// space does not.
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	public static boolean isMobile(String phone) {
		// Surrounding spaces are ignored by the match, but the caller still holds the untrimmed
		// string.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/** 长度在[min, max]之间（含两端） */
	public static boolean validateLength(String str, int min, int max) {
		if (str == null) {
			return false;
		}
		int length = str.length();
		return length >= min && length <= max;
	}

	/**
	 * 图片的缩略图地址：在原地址后加参数 thumb=1，由图片服务器返回小图；
	 * 空地址返回null（Picasso对null显示占位图）
	 */
	public static String thumbUrl(String url) {
		if (isBlank(url)) {
			return null;
		}
		url = url.trim();
		// "a.jpg" becomes "a.jpg?thumb=1", and "a.jpg?w=2" becomes "a.jpg?w=2&thumb=1".
		return url + (url.contains("?") ? "&" : "?") + "thumb=1";
	}
}
