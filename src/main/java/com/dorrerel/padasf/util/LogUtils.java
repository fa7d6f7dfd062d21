/*
 * Logs debug and error messages under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package com.dorrerel.padasf.util;

import android.util.Log;

/**
 * 不带tag的日志输出
 */
public class LogUtils {

	private static final String TAG = "padasf";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
