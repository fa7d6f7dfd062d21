/*
 * Collects the Android ID, model, OS release, SDK level and screen size into one string kept in
 * static state. setDeviceInfo must run before getDeviceInfo returns anything other than the empty
 * string.
 */
package com.dorrerel.padasf.global;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息，作为请求包的udi发给服务器，格式为 k=v&k=v
 */
public class DeviceInfo {

	private static String mDeviceInfo = "";

	public static void setDeviceInfo(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder();
		// A missing Android ID yields an empty value, for example
		// "udid=&model=...&screen=1080x1920".
		sb.append("udid=").append(androidId == null ? "" : androidId);
		sb.append("&model=").append(Build.MODEL);
		sb.append("&os=").append(Build.VERSION.RELEASE);
		sb.append("&sdk=").append(Build.VERSION.SDK_INT);
		// DisplayMetrics reports pixels for the orientation current at the time of the call.
		sb.append("&screen=").append(dm.widthPixels).append("x").append(dm.heightPixels);
		mDeviceInfo = sb.toString();
	}

	public static String getDeviceInfo() {
		return mDeviceInfo;
	}
}
