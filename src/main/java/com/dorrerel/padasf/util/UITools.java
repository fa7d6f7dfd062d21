/*
 * Screen helpers: height and orientation read from the application context, dp-to-pixel
 * conversion, and opening a URL with whatever activity handles ACTION_VIEW.
 */
package com.dorrerel.padasf.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.dorrerel.padasf.App;

/**
 * 屏幕相关的工具
 */
public class UITools {

	public static int getDisplayHeight() {
		return App.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isPortrait() {
		return App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 11dp at density 1.5 gives 16.5, plus 0.5
		// is 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void openUrlWithBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
