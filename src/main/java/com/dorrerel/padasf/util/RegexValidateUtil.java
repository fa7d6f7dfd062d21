/*
 * Whole-string format checks against precompiled patterns; each method returns false for null
 * instead of calling the matcher.
 */
package com.dorrerel.padasf.util;

import java.util.regex.Pattern;

/**
 * 邮箱、手机号格式检查
 */
public class RegexValidateUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Exactly eleven digits: a leading 1, a second digit from 3 to 9, then nine more, so
	 * 13812345678 matches but spaces or a country prefix do not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 中国移动号段
	private static final Pattern CHINA_MOVE = Pattern
			.compile("^1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[2-478]|9[58])\\d{8}$");

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isChinaMoveMobileTel(String str) {
		return str != null && CHINA_MOVE.matcher(str).matches();
	}
}
