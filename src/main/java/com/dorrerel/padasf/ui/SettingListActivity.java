package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.LoginActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.adapter.SettingListAdapter;
import com.dorrerel.padasf.logic.controller.LogoutController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqUpdateController;
import com.dorrerel.padasf.protocol.Updater;
import com.dorrerel.padasf.ui.widget.UpdateDialog;
import com.dorrerel.padasf.util.ApkDownloadController;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.UITools;
import com.dorrerel.padasf.global.UpdateManager;

import pada.widget.PadaAlertDialog;
import pada.widget.PadaCommonActionBar;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;
import com.dorrerel.padasf.ui.widget.PadaToast;

public class SettingListActivity extends Activity implements PadaCommonActionBar.OnActionBarClickListener {

	private static final int MSG_LOGOUT_APP = 1000;
	private static final int MSG_CHECK_UPDATE = 1001;
	private static final int MSG_ABOUT_APP = 1002;
	private static final int MSG_CONFIRM_LOGOUT_APP = 1003;
	private static final int MSG_FINISH_LOGOUT = 1004;
	private static final int MSG_SHOWTOAST = 1005;
	private static final int MSG_SHOW_UPDATE_DIALOG = 1006;
	private SettingListAdapter mAdapter;
	private PadaCommonActionBar mActionBar;
	private PadaLoadingDialog mLoadingDialog;
	private ListView listView;
	private PadaAccountManager mPadaAccountManager;
	private UpdateDialog mUpdateDialog;
    private PadaAlertDialog logoutDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_setting_list);
		listView = (ListView) findViewById(R.id.setting_list);
		mActionBar = (PadaCommonActionBar) findViewById(R.id.ActionBar);
		mPadaAccountManager = PadaAccountManager.getInstance(this);
		mAdapter = new SettingListAdapter();
		listView.setAdapter(mAdapter);
		mActionBar.SetOnActionBarClickListener(this);
		listView.setOnItemClickListener(settingItemClickListener);
	}

	@Override
	public void onActionBarClicked(int position) {
		switch (position) {

		case 5:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}

	private final AdapterView.OnItemClickListener settingItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				mHandler.sendEmptyMessage(MSG_LOGOUT_APP);
				break;
			case 1:
				if (mLoadingDialog == null) {
					mLoadingDialog = new PadaLoadingDialog(SettingListActivity.this,
							getResources().getString(R.string.checkupdate));
				}
				mLoadingDialog.show();
				mHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 1000);
				break;
			case 2:
				mHandler.sendEmptyMessage(MSG_ABOUT_APP);
				break;
			default:
				break;
			}

		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGOUT_APP:
                if(logoutDailog == null) {
                    logoutDailog = new PadaAlertDialog(SettingListActivity.this, getString(R.string.exit_tip), false);
                }
                logoutDailog.setTitle(getString(R.string.exit_dailog_title));
                logoutDailog.addRightBtnListener(loginOutListener);
                logoutDailog.setCanceledOnTouchOutside(true);
                logoutDailog.show();

				break;
			case MSG_ABOUT_APP:
			    Intent aboutIntent = new Intent(SettingListActivity.this, SettingAboutActivity.class);
			    startActivity(aboutIntent);
				break;
			case MSG_CHECK_UPDATE:
				sendCheckUpdate(false);
				break;
			case MSG_CONFIRM_LOGOUT_APP:
				if (mLoadingDialog == null) {
					mLoadingDialog = new PadaLoadingDialog(SettingListActivity.this,
							getResources().getString(R.string.exiting));
				}
				mLoadingDialog.show();
				doLogoutApp();
				break;
			case MSG_FINISH_LOGOUT:
				dismissLoadingDialog();
				Intent intent = new Intent(SettingListActivity.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			case MSG_SHOWTOAST:
                String strMsg = msg.getData().getString("msg");
                PadaToast.show(SettingListActivity.this, strMsg);
				break;
			case MSG_SHOW_UPDATE_DIALOG:
				mAdapter.notifyDataSetChanged();
				mUpdateDialog = new UpdateDialog(
						SettingListActivity.this, (Updater.RspUpdate) msg.obj);
				mUpdateDialog.setListeners(mUpdateListener,
						mUpdateCancelListener);
				mUpdateDialog.show();
				break;

			default:
				break;

			}
		}
	};

    View.OnClickListener loginOutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(logoutDailog!=null && logoutDailog.isShowing()) {
                logoutDailog.dismiss();
            }
            mHandler.sendEmptyMessage(MSG_CONFIRM_LOGOUT_APP);
        }
    };
	private void doLogoutApp() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				App.getAppContext().clearLocalData();
				if(mPadaAccountManager != null){
					mPadaAccountManager.removePadaAccount();
				}
				sendLogoutRequest();
				mHandler.sendEmptyMessage(MSG_FINISH_LOGOUT);
			}
		}).start();
	}
	

	private void sendLogoutRequest() {
		LogoutController controller = new LogoutController();
		controller.doRequest();
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private final ProtocolListener.ReqUpdateListener mReqUpdateListener = new ProtocolListener.ReqUpdateListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.e("PACA", "ReqUpdateListener onNetError:" + errCode + ",errorMsg:" + errorMsg);
			dismissLoadingDialog();
			showToast(getString(R.string.pl_error_msg_net_refresh));
		}

		@Override
		public void onRequpdateSucceed(Updater.RspUpdate updateInfo) {
			Logger.e("PACA", "onRequpdateSucceed:" + updateInfo.getUpdateType());
			if (updateInfo.getUpdateType() == 0) {
				// 应用已是最新版
				UpdateManager.getInstance().setUpdatePreference(false,updateInfo.getUpdateType());
				showToast(getString(R.string.checkupdate_noupdate));
			} else {
			    UpdateManager.getInstance().setUpdatePreference(true,updateInfo.getUpdateType());
			    Message msg = mHandler.obtainMessage();
			    msg.what = MSG_SHOW_UPDATE_DIALOG;
			    msg.obj = updateInfo;
			    mHandler.sendMessage(msg);
			}

			dismissLoadingDialog();
		}

		@Override
		public void onReqFailed(int statusCode, String errorMsg) {
			Logger.e("PACA", "ReqUpdateListener onReqFailed:" + statusCode + ",errorMsg:" + errorMsg);
			dismissLoadingDialog();
			showToast(errorMsg);
		}

	};
	
	private void sendCheckUpdate(boolean silent) {
		ReqUpdateController controller = new ReqUpdateController(mReqUpdateListener);
		controller.doRequest();
		
	}

	private void showToast(String strMsg) {
        Message msg = mHandler.obtainMessage(MSG_SHOWTOAST);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
	
	private final View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
            if (!UpdateManager.getInstance().getUpdateState()) {
                UpdateManager.getInstance().saveUpdateState(true);
                UpdateManager.getInstance().setUpdatePreference(false, 3);
                ApkDownloadController mApkDownloadController = ApkDownloadController
                        .getInstance();
                mApkDownloadController
                        .startDownloadApk(((Updater.RspUpdate) view.getTag()).getPackUrl());
            }
        }
    };
    
    private final View.OnClickListener mUpdateCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
        }
    };

}
