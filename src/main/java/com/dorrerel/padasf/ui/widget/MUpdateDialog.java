/*
 * Shows a self-update prompt filled from an Updater.RspUpdate and passes the user's choice to an
 * optional OnUpdateDialogListioner. Both buttons carry the update info as their view tag. Each
 * press dismisses the dialog and calls the listener, with "download" and true for the update
 * button or "cancel" and false for the cancel button. The update button starts the APK download
 * through ApkDownloadController only while UpdateManager's saved update state is false, and then
 * sets that state to true. For update type 3, the forced case, the cancel button is hidden, the
 * dialog cannot be dismissed, and either button finishes the host activity.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.protocol.Updater;
import com.dorrerel.padasf.util.ApkDownloadController;
import com.dorrerel.padasf.util.LogUtils;

/**
 * 自更新、强升弹出对话框。该组件可以作为customDialog使用，也可以提供onUpdateDialogListioner用于以其它任何形式显示
 */
public class MUpdateDialog extends Dialog {
	private OnUpdateDialogListioner mOnUpdateDialogListioner;

	private Updater.RspUpdate mUpdateInfo;

	private Button mUpdateBtn;

	private Button mCancelBtn;

	private TextView mUpdateAlert;

	private TextView mUpdateHint;
	
	private Activity mActivity;
	private Context mContext;

	public interface OnUpdateDialogListioner {
		/**
		 * @param type
		 *            升级类型
		 * @param resultStr
		 *            结果type
		 * @param result
		 *            确定还是取消（true确定）
		 */
		public void OnUpdateResult(int type, String resultStr, boolean result);
	}

	public MUpdateDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private void finishHostActivity(){
		if (mActivity!=null) {
			mActivity.finish();
		}
	}

	/**
	 * The context must be an Activity, because it is cast to one here so that finishHostActivity
	 * can close it later; any other Context throws ClassCastException. Only this constructor sets
	 * the fields that onCreate and the click listeners read.
	 */
	@SuppressWarnings("deprecation")
	public MUpdateDialog(Context context, Updater.RspUpdate info,
			OnUpdateDialogListioner listioner) {
		this(context, R.style.MyDialog);
		mOnUpdateDialogListioner = listioner;
		mUpdateInfo = info;
		mContext = context;
		mActivity = (Activity) context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_self_update);
		mUpdateBtn = (Button) findViewById(R.id.update_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mUpdateAlert = (TextView) findViewById(R.id.update_alert);
		mUpdateHint = (TextView) findViewById(R.id.update_hint);

		// The click listeners read the update info back from the clicked view's tag rather than
		// from the field.
		mUpdateBtn.setTag(mUpdateInfo);
		mCancelBtn.setTag(mUpdateInfo);

		mUpdateBtn.setOnClickListener(mUpdateListener);
		mCancelBtn.setOnClickListener(mCancelListener);

		// 强升选择状态
		if (mUpdateInfo.getUpdateType() == 3) {
			mUpdateAlert.setTextColor(mContext.getResources()
					.getColor(R.color.pl_red));
			LogUtils.d("mUpdateInfo.getUpdatePrompt: "+mUpdateInfo.getUpdatePrompt());
			mUpdateAlert.setText(mUpdateInfo.getUpdatePrompt());
			mUpdateAlert.setVisibility(View.VISIBLE);
			mCancelBtn.setVisibility(View.GONE);
			// These two calls block the back key and taps outside, and the cancel button is
			// already hidden, so the update button is the only way out of a forced update.
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
		}

		mUpdateHint.setText(mUpdateInfo.getUpdateDesc());
		mUpdateHint.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener mUpdateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isShowing()) {
				dismiss();
			}

			final Updater.RspUpdate updateinfo = (Updater.RspUpdate) v.getTag();
			if (mOnUpdateDialogListioner != null) {
				mOnUpdateDialogListioner.OnUpdateResult(
						updateinfo.getUpdateType(), "download", true);
			}
			// The saved update state works as a once-only guard: the first press sets it to true,
			// so later presses still notify the listener but do not start a second download or
			// report.
			if (!UpdateManager.getInstance().getUpdateState()) {
				UpdateManager.getInstance().saveUpdateState(true);
				UpdateManager.getInstance().setUpdatePreference(false,
						updateinfo.getUpdateType());
				ApkDownloadController mApkDownloadController = ApkDownloadController
						.getInstance();

				mApkDownloadController.startDownloadApk(((Updater.RspUpdate) v
						.getTag()).getPackUrl());

				// The new version name is reported only on the path that actually started a
				// download.
				UpdateManager.getInstance().reportUpdateRequest(
						mUpdateInfo.getNewVerName());
			}
			// For a forced update the host activity is closed, whether this press started the
			// download or one was already running, so the old version cannot keep running.
			if (updateinfo.getUpdateType() == 3) {
				finishHostActivity();
			}
		}
	};

	private View.OnClickListener mCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isShowing()) {
				dismiss();
			}

			final Updater.RspUpdate updateinfo = (Updater.RspUpdate) v.getTag();

			if (mOnUpdateDialogListioner != null) {
				mOnUpdateDialogListioner.OnUpdateResult(
						updateinfo.getUpdateType(), "cancel", false);
			}
			if (updateinfo.getUpdateType() == 3) {
				finishHostActivity();
			}
		}
	};
}
