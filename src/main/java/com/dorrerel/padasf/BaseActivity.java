/*
 * Base class for the app's screens: each instance is kept in a shared static list between onCreate
 * and onDestroy so that backToLoginView can finish them all. It also forces portrait on displays
 * exactly 432 or 480 high and adds slide animations when moving forward or back.
 */
package com.dorrerel.padasf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorrerel.padasf.util.UITools;

import java.util.LinkedList;

public class BaseActivity extends Activity {
	private static LinkedList<Activity> mTasks = new LinkedList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTasks.add(this);
		// The orientation is requested before super.onCreate, and again on every configuration
		// change.
		if (UITools.getDisplayHeight() == 432 ||UITools.getDisplayHeight() == 480) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (UITools.getDisplayHeight() == 432 ||UITools.getDisplayHeight() == 480) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}


	public void slideIn() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void slideBack() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		slideIn();
	}
	
	@Override
	public void onBackPressed() {
		// Finishing first lets slideBack set the reverse animation for this exit.
		finish();
		slideBack();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mTasks.remove(this);
		super.onDestroy();
	}
	
	protected void backToLoginView(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// The login screen is started first, then every tracked activity is finished, this one
		// included.
		for (Activity act : mTasks) {
			if(act!= null)
				act.finish();
		}
	}
}
