/*
 * Converts between the server's second-precision text timestamps, millisecond longs and a
 * minute-precision display form, and builds relative labels for recent times. Null or unparseable
 * text becomes 0, which serverDateToApp treats as a signal to hand the text back unchanged.
 */
package com.dorrerel.padasf.util;

import android.content.res.Resources;

import com.dorrerel.padasf.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换：服务器时间格式为 yyyy-MM-dd HH:mm:ss，本地库中保存毫秒数
 */
public class DateUtil {

	public static final long TEN_MINUTE = 10 * 60 * 1000L;

	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String APP_FORMAT = "yyyy-MM-dd HH:mm";

	public static String dateToString(Date date) {
		// A formatter is created per call, so these static methods share no SimpleDateFormat
		// instance, a class that is not thread-safe; the fixed locale keeps output independent of
		// the device language.
		return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).format(date);
	}

	public static String getCurrentTime() {
		return dateToString(new Date());
	}

	public static String longToString(long time) {
		return dateToString(new Date(time));
	}

	/**
	 * 无法解析时返回0
	 */
	public static long stringToLong(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static Date stringToDate(String time) {
		return new Date(stringToLong(time));
	}

	public static String longToInfoString(long time) {
		return new SimpleDateFormat(APP_FORMAT, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 服务器时间转为界面显示的时间，无法解析时原样返回
	 */
	public static String serverDateToApp(String serverTime) {
		long time = stringToLong(serverTime);
		if (time == 0) {
			return serverTime;
		}
		return longToInfoString(time);
	}

	/**
	 * 距今的时间：刚刚、N分钟前、N小时前，一天以上显示日期
	 */
	public static String getRelativeTime(Resources res, String time) {
		// Unparseable text gives 0, so diff spans the whole epoch and the last branch returns the
		// text unchanged. Example: 90 minutes ago gives diff 5,400,000 ms, under ONE_DAY, so the
		// hours label receives 1; a time in the future gives a negative diff and the first branch.
		long diff = System.currentTimeMillis() - stringToLong(time);
		if (diff < ONE_MINUTE) {
			return res.getString(R.string.sdk_approle_lastlogin_soon);
		} else if (diff < ONE_HOUR) {
			return res.getString(R.string.sdk_approle_lastlogin_minutes, (int) (diff / ONE_MINUTE));
		} else if (diff < ONE_DAY) {
			return res.getString(R.string.sdk_approle_lastlogin_hours, (int) (diff / ONE_HOUR));
		}
		return serverDateToApp(time);
	}
}
