package com.dorrerel.padasf;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.GetUserInfoController;
import com.dorrerel.padasf.logic.controller.LogoutController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryAccountController;
import com.dorrerel.padasf.logic.controller.ReqGameCenterUpdateController;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.protocol.Updater;
import com.dorrerel.padasf.ui.AccountManagerActivity;
import com.dorrerel.padasf.ui.ConsumeHistoryActivity;
import com.dorrerel.padasf.ui.RechargeActivity;
import com.dorrerel.padasf.ui.RechargeHistoryActivity;
import com.dorrerel.padasf.ui.SettingListActivity;
import com.dorrerel.padasf.ui.widget.MUpdateDialog;
import com.dorrerel.padasf.ui.widget.UpdateDialog;
import com.dorrerel.padasf.util.ApkDownloadController;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.Logger;

import com.dorrerel.padasf.ui.widget.PadaToast;
import pada.widget.dialog.PadaAlertDialog;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class PadaAccountCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = PadaAccountCenterActivity.class.getSimpleName();
	/** 启动游戏平台 */
	private static final String GAMECENTER_ACTION = "android.intent.action.MAIN";
	private static final String GAMECENTER_CLASSNAME = "com.dorrerel.gamecenter.activity.SplashActivity";
	private static final String PACKAGE_PADA_GAMECENTER = "com.dorrerel.gamecenter";
	private static final String ACCOUNT_TO_GAME_FLAG = "account_to_game_flag";
	private static final int ACCOUNT_TO_GAME_FLAG_VALUE = 1;

	private View mSetting;
	private TextView mSettingTv;
	private ImageView mUpdate;
	private TextView mRechargeButtonView;
	private TextView mUserName;
	private TextView mPaCoin;
	private TextView mPwdSetting;
	private LinearLayout mUserManager;

	private boolean mPendingLogout = false;
	private PadaAccountManager mPadaAccountManager;
	private UserInfoManager mUserInfoManager;
	private PadaLoadingDialog mLoadingDialog;

	private int mUserAccount = 0;

	private UpdateDialog mUpdateDialog;

	private ApkDownloadController mApkDownloadController;
	private ApkDownloadBroadCast mApkDownloadBroadCast;
	private PadaAlertDialog mDownloadGameCenterDialog;

	@SuppressLint("HandlerLeak")
	private final Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGOUT_APP:
				PadaAlertDialog logoutDailog = new PadaAlertDialog(PadaAccountCenterActivity.this, 
						getString(R.string.exit_tip), false);
				logoutDailog.setTitle(getString(R.string.exit_dailog_title));
				logoutDailog.addRightBtnListener(loginOutListener);
				logoutDailog.setCanceledOnTouchOutside(true);
				logoutDailog.show();
				break;
			case MSG_FINISH_LOGOUT:
				Intent intent = new Intent(PadaAccountCenterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				dismissLoadingDialog();
				finish();
				break;
			case MSG_CONFIRM_LOGOUT_APP:
				if (mLoadingDialog == null) {
					mLoadingDialog = new PadaLoadingDialog(PadaAccountCenterActivity.this,
							getResources().getString(R.string.exiting));
				}
				mLoadingDialog.show();
				doLogoutApp();
				break;

			case MSG_REFRESH_ACCOUNTINFO:
				int currentCount = mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
				// Only a changed balance starts a NumberScrollThread. Each thread runs until it
				// reaches its end value, so two quick changes can run two threads at once.
				if(currentCount != mUserAccount) {
					NumberScrollThread thread = new NumberScrollThread(mUserAccount, currentCount);
					thread.start();
				}
				// The new balance is stored right after the animation starts, so a later refresh
				// animates from this value rather than the old one.
				mUserAccount = currentCount;
				break;

			case MSG_SHOWTOAST:
				Bundle bundle = msg.getData();
				String strMsg = bundle.getString("msg");
				PadaToast.show(PadaAccountCenterActivity.this, strMsg);
				break;

			case MSG_HANDLE_TOEKN_WRONG:
				doLogoutApp();
				break;

			case MSG_REFRESH_ACCOUNTNUMBER:
				// show the intermediate value sent by the scroll thread
				int shownNumber = msg.obj instanceof Integer ? (Integer) msg.obj : mUserAccount;
				mPaCoin.setText(getString(R.string.balance_pacoin, shownNumber));
				break;

			case MSG_SHOW_UPDATE_DIALOG:
				// The dialog is built only once, so the RspUpdate from the first message stays in
				// it for later messages. The listeners are set again each time.
				if (mUpdateDialog == null) {
					mUpdateDialog = new UpdateDialog(
							PadaAccountCenterActivity.this,
							(Updater.RspUpdate) msg.obj);
				}
				mUpdateDialog.setListeners(mUpdateListener,
						mUpdateCancelListener);
				// Showing a dialog on a finishing activity would fail on a window that is going
				// away, so the show is skipped then.
				if (!isFinishing()) {
					mUpdateDialog.show();
				}

				break;
			case MSG_OPEN_GAME_CENTER:
				openGameCenter();
				break;
			case MSG_SET_UPDATE_POINT:
				setUpdatePoint();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener loginOutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This is set before the logout starts so initialUserInfo and checkAndUpdate stop
			// reloading data for the account being removed.
			mPendingLogout = true;
			mUIHandler.sendEmptyMessage(MSG_CONFIRM_LOGOUT_APP);
		}
	};

	private final ProtocolListener.QueryAccountListener mQueryAccountListener = new ProtocolListener.QueryAccountListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("PACA", "mQueryAccountListener onNetError");
		}

		@Override
		public void onQueryAccountSucceed(PayUA.UserAccInfo userAccInfo) {
			Logger.d("PACA", "onQueryAccountSucceed:" + userAccInfo.getPaCoin());
			mUserInfoManager.setUserAccountInfo(userAccInfo);
			mUIHandler.sendEmptyMessage(MSG_REFRESH_ACCOUNTINFO);
		}

		@Override
		public void onQueryAccountFailed(int statusCode, String errorMsg) {
			Logger.d("PACA", "mQueryAccountListener onQueryAccountFailed");
		}
	};

	private final ProtocolListener.GetUserInfoListener mGetUserInfoListener = new ProtocolListener.GetUserInfoListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("PACA", "onNetError statusCode:" + errCode + ",errorMsg:"
					+ errorMsg);
			showToast(getString(R.string.error_update_userinfo_fail));
			mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
		}

		@Override
		public void onGetUserInfoFailed(int statusCode, String errorMsg) {
			Logger.d("PACA", "onGetUserInfoFailed statusCode:" + statusCode
					+ ",errorMsg:" + errorMsg);
			// An ILLEGAL_USER status starts a logout through MSG_HANDLE_TOEKN_WRONG instead of
			// asking for a user info refresh.
			if (checkTokenInvalid(statusCode)) {
				showToast(errorMsg);
			} else {
				showToast(getString(R.string.error_update_userinfo_fail) + " "
						+ errorMsg);
				mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
			}
		}

		@Override
		public void onGetUserInfoSucceed(UAC.UserInfo userInfo) {
			Logger.d("PACA", "onGetUserInfoSucceed:" + userInfo
					+ ",userInfo.uname:" + userInfo.getUserName());
			mUserInfoManager.setUserInfo(userInfo, null);
			mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pada_account_center_v3);
		/** 设置App来自哪里 1.account */
		App.setEntryType(1);
		Logger.d(TAG, "onCreate");

		mPendingLogout = false;
		mPadaAccountManager = PadaAccountManager.getInstance(this);
		mUserInfoManager = UserInfoManager.getInstance();


		mSettingTv = (TextView) findViewById(R.id.tv_setting);
		mUpdate = (ImageView) findViewById(R.id.update);
		mSetting = findViewById(R.id.rl_setting);
		mSetting.setOnClickListener(this);
		mRechargeButtonView = (TextView) findViewById(R.id.btn_recharge);
		mRechargeButtonView.setOnClickListener(this);
		mUserName = (TextView) findViewById(R.id.user_name);
		mPaCoin = (TextView) findViewById(R.id.balanceNumber);
		mPwdSetting = (TextView) findViewById(R.id.pwd_setting);
		mUserManager = (LinearLayout) findViewById(R.id.user_manager);
		mUserManager.setOnClickListener(this);

		findViewById(R.id.tv_recharge_history).setOnClickListener(this);
		findViewById(R.id.tv_consume_history).setOnClickListener(this);
		findViewById(R.id.user_header_image).setOnClickListener(this);

		checkAndUpdate();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			openRechargeUI();
			break;
		case R.id.user_header_image:
		case R.id.user_manager:
			Intent intent = new Intent(this, AccountManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_recharge_history:
			intent = new Intent(this, RechargeHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_consume_history:
			intent = new Intent(this, ConsumeHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			intent = new Intent(this, SettingListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	public boolean isPendingLogout() {
		return mPendingLogout;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A getHasPwd value of 0 shows the password-setting prompt. Any other value hides it.
		if (mPadaAccountManager.getHasPwd() == 0) {
			mPwdSetting.setVisibility(View.VISIBLE);
		} else {
			mPwdSetting.setVisibility(View.GONE);
		}

		// Without a stored account, local data is cleared and the login screen replaces this one.
		if (!mPadaAccountManager.hasPadaAccount()) {
			App.getAppContext().clearLocalData(false);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			mUserInfoManager.initUserInfo();
			// An account with no user info is removed so the next launch also goes to login.
			if (mUserInfoManager.getPadaUserInfo().getUserInfo() == null) {
				mPadaAccountManager.removePadaAccount();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				slideBack();
			} else {
				setUpdatePoint();
				initialUserInfo();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			Logger.d(TAG, "handleIntent action=" + action);
		}
	}

	/**
	 * 初始化用户信息
	 */
	private void initialUserInfo() {
		if (!isPendingLogout()) {
			mUserName.setText(mUserInfoManager.getPadaUserInfo().getUserInfo()
					.getUserName());
			// The balance shows 0 until account info exists. The two requests below then update
			// the name and balance in the background.
			mUserAccount = mUserInfoManager.getPadaUserInfo().getAccountInfo() == null ? 0
					: mUserInfoManager.getPadaUserInfo().getAccountInfo()
							.getPaCoin();
			mPaCoin.setText(getString(R.string.balance_pacoin, mUserAccount));

			requeryAccountInfo();
			requeryUserInfo();
		}
	}

	public void requeryAccountInfo() {
		QueryAccountController controller = new QueryAccountController(
				mQueryAccountListener);
		controller.doRequest();
	}

	private void requeryUserInfo() {
		GetUserInfoController controller = new GetUserInfoController(
				mGetUserInfoListener);
		controller.doRequest();
	}

	private void setUpdatePoint() {
		boolean isShow = UpdateManager.hasUpdate();
		LogUtils.e("isShow:" + isShow);
		if (isShow) {
			mUpdate.setVisibility(View.VISIBLE);
		} else {
			mUpdate.setVisibility(View.GONE);
		}
	}

	private void doLogoutApp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a worker thread. Local data and the stored account are cleared
				// before the logout request, and the login screen opens only after all three
				// steps.
				App.getAppContext().clearLocalData(false);
				if (mPadaAccountManager != null) {
					mPadaAccountManager.removePadaAccount();
				}
				sendLogoutRequest();
				mUIHandler.sendEmptyMessage(MSG_FINISH_LOGOUT);
			}
		}).start();
	}

	private void sendLogoutRequest() {
		LogoutController controller = new LogoutController();
		controller.doRequest();
	}

	private void openRechargeUI() {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}

	private void openGameCenter() {
		try {
			// This is an explicit component in another package. If it is not installed,
			// startActivity throws ActivityNotFoundException and the download dialog is shown
			// instead.
			Intent intent = new Intent(GAMECENTER_ACTION);
			intent.setClassName(PACKAGE_PADA_GAMECENTER, GAMECENTER_CLASSNAME);
			// NEW_TASK starts the game center in its own task and not on top of this account
			// screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(ACCOUNT_TO_GAME_FLAG, ACCOUNT_TO_GAME_FLAG_VALUE);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showDownloadGameCenterDialog();
		}
	}

	// 显示消息的Toast
	private void showToast(String strMsg) {
		// Toasts go through the handler so network callbacks on any thread can show one.
		Message msg = mUIHandler.obtainMessage(MSG_SHOWTOAST);
		Bundle bundle = new Bundle();
		bundle.putString("msg", strMsg);
		msg.setData(bundle);
		mUIHandler.sendMessage(msg);
	}

	/** 私有方法，关闭加载框显示 */
	private void dismissLoadingDialog() {
		// The dialog exists only after a confirmed logout, so it may be null here.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private void checkAndUpdate() {
		if (!isPendingLogout()) {
			UpdateManager.getInstance().checkAndUpdate(this,
					new MUpdateDialog.OnUpdateDialogListioner() {

						@Override
						public void OnUpdateResult(int type, String msg,
								boolean isUpdate) {
							// Only a positive result type refreshes the update marker, and it does
							// so through the handler on the main thread.
							if (type > 0) {
								mUIHandler
										.sendEmptyMessage(MSG_SET_UPDATE_POINT);
							}
						}
					}, 0);
		}

	}

	private final View.OnClickListener mUpdateListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
				mUpdateDialog.dismiss();
			}

			// A download starts only when no update is already marked as in progress. The state is
			// saved right after, so a second tap starts nothing.
			if (!(UpdateManager.getInstance().getUpdateState())) {
				ApkDownloadController mApkDownloadController = ApkDownloadController
						.getInstance();
				mApkDownloadController
						.startDownloadApk(((Updater.RspUpdate) view.getTag())
								.getPackUrl());

				Updater.RspUpdate updateinfo = (Updater.RspUpdate) view.getTag();
				UpdateManager.getInstance().saveUpdateState(true);
				UpdateManager.getInstance().setUpdatePreference(false,
						updateinfo.getUpdateType());

				// An update of type 3 closes this screen whether the user accepts or cancels.
				if (updateinfo.getUpdateType() == 3) {
					finish();
				}
			}
		}
	};

	private final View.OnClickListener mUpdateCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
				mUpdateDialog.dismiss();
			}

			Updater.RspUpdate updateinfo = (Updater.RspUpdate) view.getTag();

			if (updateinfo.getUpdateType() == 3) {
				finish();
			}

		}
	};

	private final View.OnClickListener mUpdateGameCenterListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mDownloadGameCenterDialog != null
					&& mDownloadGameCenterDialog.isShowing()) {
				mDownloadGameCenterDialog.dismiss();
			}
			sendCheckGameCenterUpdate();
		}
	};

	private void showDownloadGameCenterDialog() {
		mDownloadGameCenterDialog = new PadaAlertDialog(this, getString(R.string.download_msg), false);
		mDownloadGameCenterDialog.setTitle(getString(R.string.download_title));
		mDownloadGameCenterDialog.addRightBtnListener(mUpdateGameCenterListener);
		mDownloadGameCenterDialog.setCanceledOnTouchOutside(true);
		mDownloadGameCenterDialog.show();
	}

	private void sendCheckGameCenterUpdate() {
		ReqGameCenterUpdateController controller = new ReqGameCenterUpdateController(
				mReqGameCenterUpdateListener);
		controller.doRequest();
	}

	private final ProtocolListener.ReqUpdateListener mReqGameCenterUpdateListener = new ProtocolListener.ReqUpdateListener() {

		@Override
		public void onRequpdateSucceed(Updater.RspUpdate updateInfo) {
			Logger.d("mReqGameCenterUpdateListener",
					"onRequpdateSucceed:" + updateInfo.getUpdateType());
			Logger.d("mReqGameCenterUpdateListener",
					"onRequpdateSucceed:" + updateInfo.getPackUrl());
			// An update type of 0 means there is nothing to download.
			if (updateInfo.getUpdateType() == 0) {
				showToast(getString(R.string.download_checkupdate_noupdate));
			} else {
				// A non-null controller marks a game center download already running. It is
				// cleared only by ApkDownloadBroadCast, so a second request only shows a toast.
				if (mApkDownloadController != null) {
					showToast(getString(R.string.download_is_online));
				} else {
					mApkDownloadController = ApkDownloadController
							.getInstance();
					mApkDownloadController
							.startDownloadApk(updateInfo.getPackUrl());
					registetApkDownloadBroadCast();
				}

			}
		}

		@Override
		public void onReqFailed(int statusCode, String errorMsg) {
			Logger.d("mReqGameCenterUpdateListener",
					"mReqGameCenterUpdateListener onReqFailed:" + statusCode
							+ ",errorMsg:" + errorMsg);
			showToast(errorMsg);
		}

		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("mReqGameCenterUpdateListener",
					"mReqGameCenterUpdateListener onNetError:" + errCode
							+ ",errorMsg:" + errorMsg);
			showToast(errorMsg);
		}
	};

	private boolean checkTokenInvalid(int statusCode) {
		boolean isInvalid = false;
		if (statusCode == ProtocolListener.STATUS.ILLEGAL_USER) {
			mUIHandler.sendEmptyMessage(MSG_HANDLE_TOEKN_WRONG);
			isInvalid = true;
		}
		return isInvalid;
	}

	private final static String ACTION_TO_APK_DOWNLOAD = "com.dorrerel.padasf.apkdowload";


	/** 注册apk下载完成后，收广播 */
	private void registetApkDownloadBroadCast() {
		// The receiver is registered only when a download starts. onStop and the receiver itself
		// unregister it, and the null check stops a second unregister, which would throw.
		if (mApkDownloadBroadCast == null) {
			mApkDownloadBroadCast = new ApkDownloadBroadCast();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TO_APK_DOWNLOAD);
		this.registerReceiver(mApkDownloadBroadCast, filter);
	}

	/** 反注册 */
	private void unRegistetApkDownloadBroadCast() {
		if (mApkDownloadBroadCast != null) {
			this.unregisterReceiver(mApkDownloadBroadCast);
			mApkDownloadBroadCast = null;
		}
	}

	/** 下载Game Center广播 */
	public class ApkDownloadBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the controller allows the next game center download request to start a new
			// download.
			mApkDownloadController = null;
			unRegistetApkDownloadBroadCast();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegistetApkDownloadBroadCast();
	}

	private static final int MSG_LOGOUT_APP = 2000;
	private static final int MSG_CONFIRM_LOGOUT_APP = 2001;
	private static final int MSG_FINISH_LOGOUT = 2002;
	private static final int MSG_SHOW_UPDATE_DIALOG = 2005;
	private static final int MSG_HANDLE_TOEKN_WRONG = 2006;
	private static final int MSG_REFRESH_ACCOUNTNUMBER = 2007;
	public static final int MSG_OPEN_GAME_CENTER = 2011;

	private static final int MSG_REFRESH_ACCOUNTINFO = 1001;
	private static final int MSG_SHOWTOAST = 1002;
	private static final int MSG_REFRESH_UESERINFO = 1003;

	public static final int MSG_SET_UPDATE_POINT = 2012;

	/** Animates the balance from one value to another over about SCROLL_TIME ms */
	private class NumberScrollThread extends Thread {
		
		private static final int SCROLL_TIME = 2000;
		private final int startNumber;
		private final int endNumber;
		
		public NumberScrollThread(int startNumber, int endNumber) {
			this.startNumber = startNumber;
			this.endNumber = endNumber;
		}
		
		@Override
		public void run() {
			int step = startNumber < endNumber ? 1 : -1;
			int currentNumber = startNumber;
			int stepCount = Math.abs(endNumber - startNumber);
			// With a difference of 5000 coins, stepParam is 5000 * 2 / 2000 = 5, so each tick
			// moves 5 coins. With a difference of 10, stepParam is 0 and is only used when the
			// difference exceeds SCROLL_TIME.
			int stepParam = stepCount * 2 / SCROLL_TIME;
			
			// Above SCROLL_TIME coins of difference, one coin per tick would take longer than the
			// intended duration, so the step grows to stepParam coins in the direction of travel.
			if(stepCount > SCROLL_TIME) {
				step *= stepParam;
			}
			
			while(currentNumber != endNumber) {
				try {
					// The delay per tick is step * SCROLL_TIME / stepCount, so the whole run takes
					// about SCROLL_TIME ms. For 10 coins that is 200 ms per tick, and for 5000
					// coins with a step of 5 it is 2 ms. A result of 0 is raised to 1 ms so the
					// loop never spins without sleeping.
					Thread.sleep((Math.abs(step) * SCROLL_TIME / stepCount) == 0 ? 1 : (Math.abs(step) * SCROLL_TIME / stepCount));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// When the remaining distance upward is smaller than a full step, the counter
				// moves by exactly that remainder so it can land on endNumber, which the while
				// condition needs to stop.
				if(stepCount > SCROLL_TIME && step == stepParam) {
					int him = endNumber - currentNumber;
					if((him > 0) && (him < stepParam)) {
						currentNumber += him;
					} else {
						currentNumber += step;
					}
				} else if(stepCount > SCROLL_TIME && step == -stepParam) {
					int him = currentNumber - endNumber;
					if(him > -stepParam && him < 0) {
						currentNumber -= him;
					} else {
						currentNumber += step;
					}
				} else {
					currentNumber += step;
				}
				
				// Each intermediate value goes through the UI handler because the TextView may
				// only be touched on the main thread.
				Message msg = mUIHandler.obtainMessage(MSG_REFRESH_ACCOUNTNUMBER);
				msg.obj = currentNumber;
				mUIHandler.sendMessage(msg);
			}
		}		
	}
}
