/*
 * Decides when to ask the server for an app update, records the result in the shared preferences
 * and shows an update dialog when the server reports one. checkAndUpdate sends the request unless
 * an automatic check falls inside the three-hour gap enforced by shouldCheckUpdate. It then saves
 * the outcome through setUpdatePreference, which also timestamps the check. The saved check type
 * and update type are cached in fields after their first read, and getServerUpdateWay combines
 * them into the code sent with each update report. checkAndReportUpdateInfo compares the running
 * version with the last stored one so that a finished upgrade is reported once per version.
 */
package com.dorrerel.padasf.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqUpdateController;
import com.dorrerel.padasf.protocol.Updater;
import com.dorrerel.padasf.ui.widget.MUpdateDialog;
import com.dorrerel.padasf.util.Logger;

public class UpdateManager{

	/**
	 * Preference keys: whether the last check found an update, when that check ran, which update
	 * type it returned, and a flag for an update in progress.
	 */
	private static final String		UPDATE_CHECK		= "HAS_UPDATE";
	private static final String		UPDATE_CHECK_TIME	= "UPDATE_TIME";
	private static final String		UPDATE_TYPE			= "UPDATE_TYPE";
	private static final String		UPDATE_STATE		= "UPDATE_STATE";

	/*
	 * 两次升级弹窗之间相隔的时间，3个小时
	 */
	private static final int		UPDATE_TIME_LAP		= 1000 * 60 * 60 * 3;

	/*
	 * 升级状态重置时间:10分钟
	 */
	private static final int		RESET_UPDATE_STATE	= 1000 * 60 * 10;

	public static final int			CHECK_TYPE_AUTO		= 0;
	public static final int			CHECK_TYPE_MANUAL	= 1;

	private static final int		INSTALL_TYPE_SILENCE		= 0;
	private static final int		INSTALL_TYPE_FORCE_UPDATE	= 1;

	public static final String		PREFERENCE_CHECKUPDATE_TYPE	= "check_update_type";

	public static final int			UPDATE_TYPE_NORMAL	= 1;
	public static final int			UPDATE_TYPE_WARN	= 2;
	public static final int			UPDATE_TYPE_FORCE	= 3;

	public static final int			FLAG_TO_OPEN_UPDATE_DIALOG		= 0x4;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static UpdateManager	instance;

	/**
	 * -1 means not yet read from the preferences; getCheckType loads it on demand.
	 */
	private int updateCheckType = -1;

	/**
	 * -1 means not yet read from the preferences; getUpdateType loads it on demand.
	 */
	private int updateType = -1;

	/**
	 * Holds the dialog last built by checkAndUpdate; each update it finds replaces this dialog.
	 */
	private static MUpdateDialog mUpdateDialog;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Also records the current time under UPDATE_CHECK_TIME, which both shouldCheckUpdate and
	 * shouldResetUpdateState measure from, and refreshes the cached updateType.
	 */
	public void setUpdatePreference(boolean hasUpdate, int updateType) {
		SharedPreferences prefs = App.getSharePrefences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(UPDATE_CHECK, hasUpdate);
		editor.putLong(UPDATE_CHECK_TIME, System.currentTimeMillis());
		editor.putInt(UPDATE_TYPE, updateType);
		editor.commit();
		this.updateType = updateType;
	}

	public void checkAndReportUpdateInfo() {
		String versionName = App.VersionName();
		int versionCode = App.VersionCode();
		// Takes the text after the last dot, so a name like 2.1.3std gives 3std; with no dot,
		// lastIndexOf returns -1 and the whole name is used.
		String apkName = versionName.substring(versionName.lastIndexOf(".") + 1,
				versionName.length());
		// Version saved after the last reported upgrade; it defaults to 0, so on first run any
		// positive version code counts as an upgrade.
		int oldVersionCode = App.getSharePrefences().getInt("version_code", 0);
		String oldVersionName = App.getSharePrefences().getString("version_name", "1.00.00");
		if (versionCode > oldVersionCode
				&& apkName.endsWith(App.getAppContext().getString(R.string.app_channel_standard))) {
			ReportManager.getInstance().reportUpdateInfo("" + getServerUpdateWay(), "suc",
					oldVersionName, versionName);
			// Storing the new version after reporting keeps the report from firing again for the
			// same version code.
			App.getSharePrefences().edit().putInt("version_code", versionCode).putString("version_name", versionName).commit();
		}
	}

	public void reportUpdateRequest(String versionName){
		String currentVersionName = App.VersionName();
		ReportManager.getInstance().reportUpdateInfo("" + getServerUpdateWay(), "", currentVersionName, versionName);
	}
	
	/**
	 * If nothing was ever saved, the stored default of -1 leaves the cache at -1, so the
	 * preferences are read again on the next call.
	 */
	public int getCheckType(){
		if(updateCheckType == -1){
			updateCheckType = App.getSharePrefences().getInt(PREFERENCE_CHECKUPDATE_TYPE, -1);
		}
		return updateCheckType ;
	}

	public void setUpdateCheckType(int updateCheckType) {
		// Negative values are ignored, so -1 never replaces a saved check type.
		if (updateCheckType > -1) {
			this.updateCheckType = updateCheckType;
			App.getSharePrefences().edit().putInt(PREFERENCE_CHECKUPDATE_TYPE, updateCheckType).commit();
		}

	}

	public static boolean hasUpdate() {
		boolean isUpdate = App.getSharePrefences().getBoolean(UPDATE_CHECK, false);
		return isUpdate;
	}

	/**
	 * When the stored type is a forced update, the time gate is skipped and the check runs on
	 * every call. Otherwise the last check must be more than three hours old, and a clock set
	 * earlier than the stored time gives false.
	 */
	public static boolean shouldCheckUpdate() {
		SharedPreferences prefs = App.getSharePrefences();
		int type = prefs.getInt(UPDATE_TYPE, 0);
		boolean shouldCheck = true;
		if (type != UPDATE_TYPE_FORCE) {
			long lastCheckTime = prefs.getLong(UPDATE_CHECK_TIME, 0);
			long current = System.currentTimeMillis(); 
			shouldCheck = current > lastCheckTime && (current - lastCheckTime) > UPDATE_TIME_LAP;
		} 
		return shouldCheck;
	}

	public int getUpdateType() {
		if(updateType == -1) {
			updateType = App.getSharePrefences().getInt(UPDATE_TYPE, -1);
		}
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
		App.getSharePrefences().edit().putInt(UPDATE_TYPE, updateType).commit();
	}

	public boolean getUpdateState() {
		SharedPreferences prefs = App.getSharePrefences();
		return prefs.getBoolean(UPDATE_STATE, false);
	}

	public void saveUpdateState(boolean isUpdating) {
		SharedPreferences prefs = App.getSharePrefences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(UPDATE_STATE, isUpdating);
		editor.commit();
	}

	/**
	 * True once more than ten minutes have passed since the last check time; a clock earlier than
	 * the stored time gives false.
	 */
	public static boolean shouldResetUpdateState() {
		SharedPreferences prefs = App.getSharePrefences();
		long lastCheckTime = prefs.getLong(UPDATE_CHECK_TIME, 0);
		long current = System.currentTimeMillis();
		boolean shouldResetState = current > lastCheckTime && (current - lastCheckTime) > RESET_UPDATE_STATE;	
		return shouldResetState;
	}


	/**
	 * Manual checks bypass shouldCheckUpdate. The Handler is created here, so it binds to the
	 * calling thread's looper, and the dialog is posted through it so it is built and shown on
	 * that thread.
	 */
	public void checkAndUpdate(final Context context,final MUpdateDialog.OnUpdateDialogListioner mOnUpdateDialogListioner, final int checkType) {
		final Handler mHandler = new Handler();
		if (checkType == CHECK_TYPE_MANUAL || shouldCheckUpdate()) {
			final ReqUpdateController controller = new ReqUpdateController(
					new ProtocolListener.ReqUpdateListener() {

						@Override
						public void onRequpdateSucceed(final Updater.RspUpdate updateInfo) {
							Logger.d("ReqUpdateController", "onRequpdateSucceed:" + updateInfo.getUpdateType());
							// Type 0 means no update: the flag is cleared and the listener is
							// told, without any dialog.
							if (updateInfo.getUpdateType() == 0) {
								UpdateManager.this.setUpdatePreference(false,
										updateInfo.getUpdateType());
								if (mOnUpdateDialogListioner != null) {
									mOnUpdateDialogListioner.OnUpdateResult(
											updateInfo.getUpdateType(), null, false);
								}
							} else {
								UpdateManager.this.setUpdatePreference(true,
										updateInfo.getUpdateType());
								// The check type is saved only when an update is found, so
								// getServerUpdateWay reflects the kind of check that found it.
								UpdateManager.this.setUpdateCheckType(checkType);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mUpdateDialog = new MUpdateDialog(context,updateInfo, mOnUpdateDialogListioner);
										// The context must be an Activity; the finishing test
										// keeps the dialog off a window that is closing.
										Activity mact = (Activity) context;
										if (!mact.isFinishing()) {
											mUpdateDialog.show();
										}
									}
								});
								if (UpdateManager.shouldResetUpdateState()) {
									UpdateManager.this.saveUpdateState(false);
								}
							}
						}

						@Override
						public void onReqFailed(int status, String errorMsg) {
							Logger.d("ReqUpdateController", "ReqUpdateListener onReqFailed:" + status + ",errorMsg:" + errorMsg);
							if (mOnUpdateDialogListioner != null) {
								mOnUpdateDialogListioner.OnUpdateResult(-1, errorMsg, false);
							}
						}

						@Override
						public void onNetError(int NetErrorCode, String errorMsg) {
							Logger.d("ReqUpdateController", "ReqUpdateListener onNetError:" + NetErrorCode + ",errorMsg:"
									+ errorMsg);
							if (mOnUpdateDialogListioner != null) {
								mOnUpdateDialogListioner.OnUpdateResult(-1, null, false);
							}
						}
					});
			controller.doRequest();
		}else if(mOnUpdateDialogListioner != null) {
			mOnUpdateDialogListioner.OnUpdateResult(-1, null, false);
		}
	}
	
	/**
	 * A force update type (3) takes precedence. Otherwise a check type of 1 or 0 is passed
	 * through, and any other check type, such as -1, yields 0. Example: update type 2 with check
	 * type 1 gives 1.
	 */
	public int getServerUpdateWay(){
		int serverType = 0;
		int checkType = getCheckType();
		int updateType = getUpdateType();
		if (updateType == 3){
			serverType = 3;
		}else{
			if(checkType == 1){
				serverType = 1;
			}else if(checkType == 0){
				serverType = 0;
			}
		}
		return serverType;
	}
}
