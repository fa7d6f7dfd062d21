/*
 * Sets up process-wide state when the app starts and hands it out through static getters: the
 * application instance, a layout inflater, the version name and code, and the private shared
 * preferences. onCreate fills these in order, then initialises device info, RSA parameters and the
 * update check, and starts a thread that adds a home-screen shortcut. Two instance flags record
 * that the recharge and consume record lists need reloading, and clearLocalData sets both after it
 * wipes the provider tables. A polling thread can report when the app's process leaves the
 * foreground, and a generation counter lets unregister stop it.
 */
package com.dorrerel.padasf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.global.DeviceInfo;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.logic.controller.ControllerHelper;
import com.dorrerel.padasf.util.CipherHelper;
import com.dorrerel.padasf.util.Logger;

import java.util.List;

import pada.util.FileUtils;

public class App extends Application {
	private static final String DB_NAME = "padasf.db";
	private static final String SHARED_PERFERENCE_NAME = "padasf.conf";
	private static String tag = App.class.getName();
	/**
	 * Stays null until onCreate runs, so every static getter here returns null if it is called
	 * earlier.
	 */
	private static App mAppContext = null;
	private static LayoutInflater mLayoutInflater = null;
	private static int mVerCode;
	private static String mVerName;
	private static SharedPreferences mSharePrefences;
	public static final String PREFERENCE_USER_NAME = "username";
	public static final String PREFERENCE_USER_PASSWORD = "password";
	
	/**
	 * Starts at 1 and changes only through setEntryType, which stores any int without a check.
	 */
	private static int entryType=1;	
	/**
	 * Both flags start false, and this class only ever sets them to true.
	 */
	private boolean bNeedRefreshRechargeRecorder = false;
	private boolean bNeedRefreshConsumeRecorder = false;
	
	public static final String PREFERENCE_VERSION_NAME = "version_name";
	public static final String PREFERENCE_VERSION_CODE = "version_code";
	
	public static final String PREFENCES_REMENBER_CONSUME_TEL = "remenber_consume_tel";
	private static final int rechageRecorderInitMaxLoad = 100;
	private static final int consumeRecorderInitMaxLoad = 100;
	 
	public static final String PREFERENCE_CLOUD_PHOTO_ROLEID = "云相册RoleID";
	public static final String PREFERENCE_CLOUD_PHOTO_ROLETOKEN = "云相册RoleToken";
	public static final String PREFERENCE_CONSUME_UID_PREFIX = "用户ID_";
	private static final String PERFERENCE_SHORTCUT = "shortcut";

	public static App getAppContext() {
		return mAppContext;
	}

	public static LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public void onCreate() {
		super.onCreate();
		// This must come first, because the version lookup below calls getAppContext() and the
		// shortcut thread reads mAppContext.
		mAppContext = (App) getApplicationContext();
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If the package lookup fails, the error is only printed, so mVerName stays null, mVerCode
		// stays 0 and startup goes on.
		try {
			mVerName = this.getPackageManager().getPackageInfo(
					getAppContext().getPackageName(), 0).versionName;
			mVerCode = this.getPackageManager().getPackageInfo(
					getAppContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DeviceInfo.setDeviceInfo(mAppContext);
		// The preferences must be assigned before createShortcut, because its thread calls
		// mSharePrefences.getBoolean with no null check.
		mSharePrefences = this.getSharedPreferences(SHARED_PERFERENCE_NAME,
				MODE_PRIVATE);
		CipherHelper.initialRsaParam();	
		UpdateManager.getInstance().checkAndReportUpdateInfo();
		
		Logger.d(tag, "TaskAffinity:"+this.getTaskAffinity());
		
		createShortcut();
	}
	
	public static String getTaskAffinity() {
        return getAppContext().getApplicationInfo().taskAffinity;
	}
	
	/**
	 * Opens the app store's home screen through an explicit component; if that activity is not
	 * installed, the ActivityNotFoundException is logged and the caller stays where it is.
	 */
	public static void gotoAppStoreMain(Activity fromActivity){
		
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.dorrerel.appstore",
					"com.dorrerel.appstore.activity.HomeActivity"));
			fromActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.d("AccountCenter", "no pada appstore!");
			
		}
		
	}

	@Override
	public void onTerminate() {
		// After termination, getLayoutInflater and getSharePrefences return null.
		mLayoutInflater = null;
		mSharePrefences = null;
		super.onTerminate();
	}
	
	/**
	 * 清除相关缓存信息或数据
	 */
	public void clearLocalData(boolean isLoginSuccess) {
		// After a failed login the preferences and list cache versions are wiped as well; the
		// database rows are always deleted, and both refresh flags are set so the record lists
		// reload from scratch.
		if(isLoginSuccess == false){
			cleareSharePreference();
		}
		clearDBData();
		needRefreshConsumeRecorder();
		needRefreshRechargeRecorder();
		
	}

	private void clearDBData() {
		Logger.d(tag, "clearDBData");
		ContentResolver cr = mAppContext.getContentResolver();
		// A null selection and null arguments delete every row in each of the two tables.
		cr.delete(PadaSFContentProvider.CONSUME_CONTENT_URI, null, null);
		cr.delete(PadaSFContentProvider.RECHARGE_CONTENT_URI, null, null);
	}
	
    private void cleareSharePreference(){
        // commit() writes synchronously, so the cleared values are on disk when this returns.
        if (mSharePrefences != null)
        	mSharePrefences.edit().clear().commit();
        // delete list cache data
        ControllerHelper.getInstance().clearListCacheDateVer();
    }

	public static int VersionCode() {
		return mVerCode;
	}

	public static String VersionName() {
		return mVerName;
	}

	public static SharedPreferences getSharePrefences() {
		return mSharePrefences;
	}

	public static int getRechageRecorderInitMaxLoad() {
		return rechageRecorderInitMaxLoad;
	}

	public static int getConsumeRecorderInitMaxLoad() {
		return consumeRecorderInitMaxLoad;
	}

	public void needRefreshRechargeRecorder() {
		bNeedRefreshRechargeRecorder = true;
		Logger.d("Application", "bNeedRefreshRechargeRecorder" + bNeedRefreshRechargeRecorder);
	}
	
	public void needRefreshConsumeRecorder() {
		bNeedRefreshConsumeRecorder = true;
	}

	public boolean isNeedRefreshRechargeRecorder() {
		return bNeedRefreshRechargeRecorder;
	}

	public boolean isNeedRefreshConsumeRecorder() {
		return bNeedRefreshConsumeRecorder;
	}
	
	/**
	 * Runs off the main thread; when the stored shortcut flag is false, it counts shortcuts that
	 * carry the app's label and adds one only when that count is 0 or less.
	 */
	private void createShortcut(){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				boolean bhasShortcut = mSharePrefences.getBoolean(PERFERENCE_SHORTCUT, false);
				if(!bhasShortcut){
					String appName = mAppContext.getResources().getString(R.string.app_name);
			        if(FileUtils.hasShortcutByAppName(mAppContext, appName) > 0){
			        	Logger.d("createShortcut", "hasShortcutByAppName appname"+appName);
			        }else{
						FileUtils.addShortCut(R.drawable.icon, appName, getPackageName(), mAppContext);
						Logger.d("createShortcut", "addShortCut getPackageName="+getPackageName());
			        }				
				}				
			}
		}).start();
	}
	public static int getEntryType() {
		return entryType;
	}

	public static void setEntryType(int EntryType) {
		App.entryType = EntryType;
	}
	
	public interface BackgroundRunningListioner {
		abstract void onBackgoundRunning();
	}
	
	public void exit() {
		System.exit(0);
	}
	
	private static synchronized void setListenBackgroundRunning() {
		isListenBackgroundRunning = true;
	}
	
	private static synchronized boolean isListenBackgroundRunning() {
		return isListenBackgroundRunning;
	}

	/**
	 * Raising the generation stops any polling thread started earlier, even if a later register
	 * sets the flag back to true: a thread started at generation 0 keeps checking isListening(0),
	 * which fails once the counter is 1.
	 */
	public static synchronized void unregisterListenBackgroundRunning() {
		isListenBackgroundRunning = false;
		listenGeneration++;
	}

	private static synchronized int getListenGeneration() {
		return listenGeneration;
	}

	private static synchronized boolean isListening(int generation) {
		return isListenBackgroundRunning && listenGeneration == generation;
	}

	private static boolean isListenBackgroundRunning = false;
	private static int listenGeneration = 0;
	/**
	 * Polls about once every 1000 ms for as long as this call's generation is current, so while
	 * the process is neither foreground nor visible the listener is called again on each pass, not
	 * just once.
	 */
	public static void registerBackgroundRunningListioner(final Activity act, final BackgroundRunningListioner l) {
		setListenBackgroundRunning();
		final int generation = getListenGeneration();
		new Thread(){
			public void run() {
				while (isListening(generation)) {
					ActivityManager activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
					// Only the process whose name equals the package name is checked; an interrupt
					// during the sleep ends the loop.
					for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
						if(appProcess.processName.equals(act.getPackageName())){
							if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
									&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
								l.onBackgoundRunning();
							}
						}
					}
                    try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}.start();
	};
}
