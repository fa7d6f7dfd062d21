/*
 * Login screen that also acts as the account authenticator activity: its four buttons open the
 * login dialog, the register-method choice, the quick-register dialog or QQ login through
 * LoginManager. Login outcomes come back as messages on mHandler, and on success the screen
 * registers a system account, returns it as the authenticator result and moves to the account
 * center. Which dialogs were showing is saved and restored when the activity is recreated.
 * onResume skips this screen entirely when an account with loaded user info already exists.
 */
package com.dorrerel.padasf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrerel.padasf.account.LoginManager;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.ui.widget.LoginDialog;
import com.dorrerel.padasf.ui.widget.QuickRegisterDialog;
import com.dorrerel.padasf.ui.widget.SelectRegisterWayDialog;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.UITools;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class LoginActivity extends AccountAuthenticatorActivity implements
		View.OnClickListener {

	/**
	 * LoginActivity业务逻辑管理类
	 */
	private LoginManager mLoginManager;

	private Button mLoginBtn;

	private Button mRegisterBtn;

	// 快速登陆按钮
	private Button mQuickLoginBtn;

	// 腾讯QQ登陆按钮
	private Button mQQLoginBtn;

	// 登录对话框
	private LoginDialog mLoginDialog;

	private EditText mLoginPwdEt;

	private CheckBox mShowCb;

	private UserInfoManager mUserInfoManager;

	private PadaAccountManager mPadaAccountManager;

	private QuickRegisterDialog mQuickRegisterDialog;

	private SelectRegisterWayDialog mSelectRegisterWayDialog;

	private static final String KEY_SHOW_LOGIN_DIALOG = "isShowLoginDialog";
	private static final String KEY_SHOW_SELECT_DIALOG = "isShowSelectDialog";
	private static final String KEY_SHOW_QUICK_REGISTER_DIALOG = "isShowQuickRegisterDialog";

	public static final String KEY_PWD = "passwork";

	public static final String KEY_USERNAME = "username";
	
	private PadaLoadingDialog mPadaLoadingDialog;

	/**
	 * Created on the main thread, so it runs there. Message 1 only shows the loading dialog; the
	 * not-connected and failed cases hide it and also log out of QQ.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtils.e("LoginManager.MSG_QQ_OAUTH_SUCCESS");
				 showLoadingDialog();
				break;
			case PadaAccountManager.LOGIN_NOT_CONNECTED:
				PadaToast.show(App.getAppContext(),
						getString(R.string.error_msg_net_fail));
				hideLoadingDialog();
				mLoginManager.qqLogout();
				break;
			case PadaAccountManager.LOGIN_SUCCESS:
				// A login-way string equal to "qucik_login", ignoring case, marks the account as
				// having no password; any non-null string is then saved as the login way.
				if(msg.obj != null && ((String)msg.obj).equalsIgnoreCase("qucik_login")){
					mPadaAccountManager.setHasPwd(0);	
				}
				if(msg.obj != null )
					mPadaAccountManager.saveLoginWays((String)msg.obj);
				hideLoadingDialog();
				// The account is registered and the result is set before gotoAccountCenter
				// finishes this activity, so the caller receives it.
				handleLogin();
				gotoAccountCenter();
				break;
			// Unlike LOGIN_FAILED, this case keeps the QQ session.
			case PadaAccountManager.LOGIN_ACTION_FAIL:
				hideLoadingDialog();
				PadaToast.show(App.getAppContext(),
						getString(R.string.error_msg_action_fail));
				break;
			case PadaAccountManager.LOGIN_FAILED:
				PadaToast.show(App.getAppContext(),
						getString(R.string.error_msg_action_fail));
				hideLoadingDialog();
				mLoginManager.qqLogout();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (UITools.getDisplayHeight() == 432
				|| UITools.getDisplayHeight() == 480) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Logger.d("loginview", "height=" + UITools.getDisplayHeight());
		super.onCreate(savedInstanceState);
		// Both managers must exist before handlerIntent and the dialog restore, and before
		// onResume uses them.
		mPadaAccountManager = PadaAccountManager.getInstance(this);
		mUserInfoManager = UserInfoManager.getInstance();

		setContentView(R.layout.activity_loginview);
		mLoginManager = LoginManager.getInstance();
		initUI();
		handlerIntent();
		// Each flag is restored on its own, so more than one dialog can be reopened.
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean(KEY_SHOW_LOGIN_DIALOG, false)) {
				showLoginDialog(null);
			}
			if (savedInstanceState.getBoolean(KEY_SHOW_SELECT_DIALOG, false)) {
				showSelectRegisterWayDialog();
			}
			if (savedInstanceState.getBoolean(KEY_SHOW_QUICK_REGISTER_DIALOG,
					false)) {
				showQuickRegisterDialog();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_SHOW_LOGIN_DIALOG, isDialogShow(mLoginDialog));
		outState.putBoolean(KEY_SHOW_SELECT_DIALOG,
				isDialogShow(mSelectRegisterWayDialog));
		outState.putBoolean(KEY_SHOW_QUICK_REGISTER_DIALOG,
				isDialogShow(mQuickRegisterDialog));
		super.onSaveInstanceState(outState);
	}

	private boolean isDialogShow(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	private void handlerIntent() {
		// A username extra opens the login dialog with that name filled in; without it the screen
		// just shows its buttons.
		String name = getIntent().getStringExtra(KEY_USERNAME);

		if (name != null) {
			showLoginDialog(name);
		}
	}

	private void initUI() {
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mRegisterBtn.setOnClickListener(this);
		mQuickLoginBtn = (Button) findViewById(R.id.login_quick);
		mQuickLoginBtn.setOnClickListener(this);
		mQQLoginBtn = (Button) findViewById(R.id.login_qq);
		mQQLoginBtn.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		

	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing are dismissed because each one is bound to this activity's window.
		hideAllDialog();
		super.onDestroy();
	}

	/**
	 * 
	 * 隐藏所有对话框
	 */
	private void hideAllDialog() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		if (mSelectRegisterWayDialog != null
				&& mSelectRegisterWayDialog.isShowing()) {
			mSelectRegisterWayDialog.dismiss();
		}
		if (mQuickRegisterDialog != null && mQuickRegisterDialog.isShowing()) {
			mQuickRegisterDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 用户登录
			showLoginDialog(null);
			break;

		case R.id.register_btn:// 用户注册
			showSelectRegisterWayDialog();
			break;

		case R.id.login_quick:// 快速登录
			showQuickRegisterDialog();

			break;

		case R.id.login_qq:// 腾讯QQ账号登录
			mLoginManager.qqLogin(this, mHandler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume: if a saved account exists but no user info loads, the account is
		// removed and the user stays here; otherwise the screen goes straight to the account
		// center.
		if (mPadaAccountManager.hasPadaAccount()) {
			mUserInfoManager.initUserInfo();
			if (mUserInfoManager.getPadaUserInfo().getUserInfo() == null) {
				mPadaAccountManager.removePadaAccount();
			} else {
				gotoAccountCenter();
			}
		}

		super.onResume();
	}

	/**
	 * Finishing here keeps Back from returning to the login screen.
	 */
	private void gotoAccountCenter() {
		Intent intent = new Intent(this, PadaAccountCenterActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.i("scroll", "onConfigurationChanged");
		if (UITools.getDisplayHeight() == 432
				|| UITools.getDisplayHeight() == 480) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);

	}

	private void showLoadingDialog() {
		LogUtils.e("showLoadingDialog");
		LogUtils.e("isFinishing: " + isFinishing());
		// Handler messages can arrive after the activity has started finishing; in that case no
		// dialog is shown.
		if (!isFinishing()) {
			mPadaLoadingDialog = new PadaLoadingDialog(this, App
					.getAppContext().getString(R.string.login_loading));
			mPadaLoadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
			mPadaLoadingDialog.dismiss();
		}

	}

	private void showQuickRegisterDialog() {
		if (!isFinishing()) {
			// Each call builds a new dialog and replaces the earlier reference.
			mQuickRegisterDialog = new QuickRegisterDialog(this, mHandler);
			mQuickRegisterDialog.show();
		}
	}
	
    /**
     * Registers the account with a fixed name and type taken from string resources.
     * setAccountAuthenticatorResult hands the name-and-type bundle to the waiting authenticator
     * response when the activity finishes, and setResult gives the same extras to a
     * startActivityForResult caller.
     */
    private void handleLogin(){
		final Account account = new Account(
				this.getString(R.string.pada_accountname),
				this.getString(R.string.pada_accounttype));
		AccountManager.get(this).addAccountExplicitly(account, "pwd", null);
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME,
				this.getString(R.string.pada_accountname));
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
				this.getString(R.string.pada_accounttype));
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		mPadaAccountManager.updateAccountUserData();
    }

	private void showLoginDialog(String userName) {
		if (!isFinishing()) {
			mLoginDialog = new LoginDialog(this, userName, null);
			mLoginDialog.show();
		}
	}

	private void showSelectRegisterWayDialog() {
		if (!isFinishing()) {
			// The selection dialog is created once and reused, and shown only when it is not
			// already up, so repeated taps do not stack copies.
			if (null == mSelectRegisterWayDialog) {
				mSelectRegisterWayDialog = new SelectRegisterWayDialog(this);
			}
			if (!mSelectRegisterWayDialog.isShowing()) {
				mSelectRegisterWayDialog.show();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("requestCode: " + requestCode + " resultCode: " + resultCode);
		// RESULT_OK opens the login dialog with the returned username, which may be null, and
		// drops the selection dialog so a fresh one is built next time; RESULT_CANCELED shows the
		// register-method choice again.
		if (resultCode == RESULT_OK) {
			String userName = null;
			if (data != null)
				userName = data.getStringExtra(KEY_USERNAME);
			Logger.d("loggin", "loginName=" + userName);
			showLoginDialog(userName);
			mSelectRegisterWayDialog = null;
		} else if (resultCode == RESULT_CANCELED) {
			showSelectRegisterWayDialog();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
