/*
 * Runs the SDK's login, role-selection and payment screens inside one activity. onCreate reads the
 * app entry, the request mode and, in pay mode, the order and role from the intent, then runs an
 * update check. Its callback either ends the SDK with a code or calls setUpView, which picks the
 * login view, a single-role or online-role screen, or the pay flow. Sub-screens are mostly
 * inflated lazily from ViewStubs, and mViewMode records which one is showing so that onBackPressed
 * and the network listeners know what to do. Listeners mostly post message codes to mHandler, so
 * UI changes run on the main thread. Exit paths report a result through the app entry's callback
 * and set finishWithCallback, so the background listener does not add a second cancel.
 */
package com.dorrerel.padasf.sdk.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.RetrievePasswordActivity;
import com.dorrerel.padasf.account.LoginManager;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.adapter.AccountHistoryAdaper;
import com.dorrerel.padasf.entry.ConsumeRequestInfo;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.EntryType;
import com.dorrerel.padasf.global.GlogbalConstant;
import com.dorrerel.padasf.global.RechargeManager;
import com.dorrerel.padasf.global.RechargeMobileBalanceManager;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ConsumeController;
import com.dorrerel.padasf.logic.controller.DeleteAppRoleController;
import com.dorrerel.padasf.logic.controller.JsonController;
import com.dorrerel.padasf.logic.controller.LoginAppRoleController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryAccountController;
import com.dorrerel.padasf.logic.controller.QueryAppRoleController;
import com.dorrerel.padasf.logic.controller.RegisterAppRoleController;
import com.dorrerel.padasf.logic.controller.ResetAppRoleController;
import com.dorrerel.padasf.logic.controller.StandardNetListioner;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.sdk.entry.PadaAppEntry;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.ui.widget.LoadingButton;
import com.dorrerel.padasf.ui.widget.MUpdateDialog;
import com.dorrerel.padasf.ui.widget.QuickRegisterDialog;
import com.dorrerel.padasf.ui.widget.RoundCornerImageView;
import com.dorrerel.padasf.ui.widget.SDKHeaderBar;
import com.dorrerel.padasf.ui.widget.SFNormalDialog;
import com.dorrerel.padasf.ui.widget.SdkNewAppRoleDialog;
import com.dorrerel.padasf.ui.widget.SdkResetAppRoleDialog;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.InputUtil;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.MsgRechargeUtils;
import com.dorrerel.padasf.util.RegexValidateUtil;
import com.dorrerel.padasf.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaAlertDialog;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * Every network controller reports to one of the listener fields below. isAllBtnEnable() gates
 * clicks and back presses, and revokeMode in mHandler restores the login and register buttons once
 * a result arrives.
 */
public class SDKActivity extends BaseSdkActivity implements View.OnClickListener {
	// 拉起SDK的入口，区分SDK的场景
	public static final int SDK_REQUEST_LOGIN = 1001;
	/**
	 * Read from the "sdk" extra in onCreate, and a missing extra counts as login. Any other value
	 * makes setUpView do nothing, so only these two values lead anywhere.
	 */
	public static final int SDK_REQUEST_PAY = 1002;

	/**
	 * View modes kept in mViewMode. onBackPressed, onTouchEvent and the role listeners branch on
	 * them, so each screen-opening method must set its mode.
	 */
	private static final int SDK_VIEW_LOGIN = 2001;
	private static final int SDK_VIEW_REGISTER = 2002;
	private static final int SDK_VIEW_REGISTERRESULT = 2003;
	private static final int SDK_VIEW_ONLINE_LOGIN = 2004;
	private static final int SDK_VIEW_APPROLELIST = 2005;
	private static final int SDK_VIEW_PAY = 2006;
	private static final int SDK_VIEW_SINGLEROLE_LOGIN = 2007;
	/**
	 * Set only by handleTokenInvalid. While the token dialog is up, a back press reports a cancel
	 * and finishes.
	 */
	private static final int SDK_VIEW_USER_TOKEN_INVALID = 2008;
	/**
	 * for qq login and register
	 */
	private boolean isQQregister = false;
	/**
	 * 针对返回sdk时候的同步回调状况，判断是否是主动性sdk回调结束，否则主动给用户一个通知已取消操作
	 */
	private boolean finishWithCallback = false;
	/**
	 * sdk 进入后台运行时：
	 *
	 * QQ 登陆注册过程中保留当前页面；
	 * 主动退出时只注销监听；
	 * 其它情况回调用户取消并退出SDK
	 */
	private App.BackgroundRunningListioner mBackgroundRunningListioner = new App.BackgroundRunningListioner() {

		// isQQregister is tested first, so a qqLogin flow in progress keeps the SDK open even if
		// finishWithCallback is already set. Several login result cases in mHandler clear it
		// again.
		@Override
		public void onBackgoundRunning() {
			// The flag is set in onClick's login_qq case before LoginManager.qqLogin starts, so
			// leaving for another app during that flow does not count as a cancel.
			if (isQQregister){
				LogUtils.e("虽然进程进入后台，但要保存当前页面");
			}else if (finishWithCallback){
				LogUtils.e("主动退出");
				App.unregisterListenBackgroundRunning();
			}else {
				LogUtils.e("sdk 在后台运行，返回用户取消");
				// The listener unregisters itself after cancelling, so a second trip to the
				// background cannot report a cancel twice.
				sendCancelCallback();
				exitSDK();
				hideAllDialog();
				App.unregisterListenBackgroundRunning();
			}

		}
	};

	// view stub
	private View mLoginView;
	/**
	 * For most screens the stub field stays null until the screen is first shown. The goTo methods
	 * use that null as the sign that the view still needs inflating and its widgets still need
	 * binding.
	 */
	private ViewStub mRegisterViewStub;
	private View mRegisterView;
	private ViewStub mRegisterResultViewStub;
	private View mRegisterResultView;
	private ViewStub mOnlineRoleLoginViewStub;
	private View mOnlineRoleLoginView;
	private ViewStub mAppRoleViewStub;
	private View mAppRoleView;
	private ViewStub mPayViewStub;
	private View mPayView;
	private ViewStub mSingleRoleLoginViewStub;
	private View mSingleRoleLoginView;

	// button
	private LoadingButton mLoginBtn, mQuickLoginBtn;
	private Button mLoginRegisterBtn;
	private CheckBox mLoginPwdSwitch;
	private CheckBox mRegisterPwdSwitch;
	private LoadingButton mQQLoginBtn;

	private CheckBox cb_remember;
	private EditText et_checkcode, et_tel_input;
	private LoadingButton btn_gainCheckCode_M, btn_submit;
	private TextView tv_goods, tv_warmtip;
	private TextView sub_title;
	private TextView tv_collector_tip,tv_select_other;
	//输入账号的自动完成
	private AutoCompleteTextView mLoginAccountEt;
	/**
	 * Replaced by LoginManager.queryUserTable() each time initialLoginView runs. It feeds the
	 * account history drop-down that the expand icon opens.
	 */
	private ArrayList<String> arraylist = new ArrayList<String>();
	private AccountHistoryAdaper mAdaper;
	//展开下啦列表
	private ImageView mExpandCb;

	// Edittext
	private EditText mLoginPwdEt, mRegisterPwdEt, mRegisterAccEt;

	// TextView
	private TextView mLoginResultTv, mRegisterResultTv, mRegisterResultName,
			mRegisterResultPwd;
	//忘记密码
	private TextView mTvFindPwd;
	private RelativeLayout mCusumeView;
	private LinearLayout mBalanceView;
	private Button mRegisterCancelBtn, mRegisterResultBtn;
	private Button mOnlineRoleLoginBtn, mOnlineRoleSwitchRoleBtn,
			mOnlineRoleRetryBtn, mOnlineRoleRetryCancelBtn;
	private TextView mOnlineRoleRoleNameTv;
	private LinearLayout mOnLineRoleRetryBtnFrame;

	private View mOnlineRolePb, mOnlineRoleInfoView, mOnlineRoleLoadingView;
	private TextView mOnlineRoleLoadingHint, mOnlineRoleLoadingTv;
	private final int mOnlineRoleLoginViewLayoutHeight = 0;

	private View mSingleRoleInfoView, mSingleRoleLoadingView;
	private TextView mSingleRoleLoadingTv, mSingleRoleAccountNameTv,
			mSingleRoleLoadingHint;
	private View mSingleRolePb;
	private Button mSingleRoleLoginBtn, mSingleRoleSwitchAccountBtn,
			mSingleRoleRetryBtn, mSingleRoleRetryCancelBtn;
	private LinearLayout mSingleRoleRetryBtnFrame;

	private PadaLoadingDialog mLoadingDialog;
	private Drawable mAppIconDrawable;

	// List view
	private ListView mAppRoleListView;
	private TextView mAppRoleLoadHintlTv;

	// Button
	private Button mAddRoleBtn;
	private LoadingButton mRegisterBtn;
	private Button mPayBtn, mPayCancelBtn;
	private TextView mPayItemTv, mPayValueTv;

	// ImageView
	private RoundCornerImageView mAppIconView;

	// Entry
	private PadaUserInfo mPadaUserInfo;
	/**
	 * Parcelable from the "app" extra, dereferenced at once in onCreate, so the extra is required.
	 * Its callback receives every result code this activity reports. Its app id and key go into
	 * the role, consume and login requests.
	 */
	private PadaAppEntry mAppEntry;
	/**
	 * Set only in pay mode. Its value is in tenths of a yuan, is compared with the pa coin
	 * balance, and gets the pada order id after a successful consume.
	 */
	private PadaOrderInfo mAppOrderInfo;
	/**
	 * Role supplied by the calling game for payment. handlePayOrRecharge compares its uid and user
	 * token with the stored user before any money moves.
	 */
	private PadaSDKRoleInfo mSDKRoleInfo;
	private PayUA.UserAccInfo mUserAccInfo;
	/**
	 * The role that the role-login buttons act on. It is the first role of the last query, a newly
	 * registered role, or the row tapped in the list.
	 */
	private UAC.UserAppRoleInfo mSelectedAppRole;

	// Adapter
	private AppRoleAdapter mAppRoleAdapter;

	// Dialog
	private SdkNewAppRoleDialog mSdkNewAppRoleDialog;
	private SdkResetAppRoleDialog mSdkResetAppRoleDialog;

	// Account manager
	private PadaAccountManager mPadaAccountManager;

	private PadaAlertDialog mRechargeAlertDialog;

	// Request mode, view mode and role action
	private int mRequestMode, mViewMode, mChangeRoleAction;

	// User Info Manager
	private UserInfoManager mUserInfoManager;

	// All roles token info
	private final HashMap<String, String> mRoleTokenMap = new HashMap<String, String>();

	// Order no
	private String mOrderNo;

	// App Type
	private int mAppType;

	/**
	 * Codes for setPayView only. The two MSG_TEL_ values also go through setPayView and not
	 * mHandler, so they only have to differ from the FLAG_PAY values.
	 */
	private final int FLAG_PAY_TEL_NOT_CHINE_MOVE = 0;
	private final int FLAG_PAY_REQUEST_CHECKCODE_SUCCESS = 1;
	private final int FLAG_PAY_REQUEST_CHECKCODE_FITBACK_ERROR = -1;
	private final int FLAG_PAY_SUBMIT_CHECKCODE_EMPTY = -2;
	private final int FLAG_PAY_SUBMIT_FITBACK_ERROR = -3;
	private final int FLAG_PAY_SUBMIT_NO_NET = -4;
	private final int FLAG_NOT_GAIN_CHECK_CODE=-5;
	private final int MSG_TEL_HAS_NO_BALANCE_TO_RECHARGE = -6;
	private final int MSG_TEL_HAS_BALANCE_TO_RECHARGE = 6;
	/**
	 * ACTION_PAY and ACTION_RECHARGE pick the branch in handlePayOrRecharge. ACTION_MODIFY and
	 * ACTION_FAIL are stored in mChangeRoleAction to choose the toast text in
	 * mChangeAppRoleListener.
	 */
	private static final int ACTION_PAY = 5001;
	private static final int ACTION_RECHARGE = 5002;
	private static final int ACTION_MODIFY = 6001;
	private static final int ACTION_FAIL = 6002;

	/**
	 * The order matters here. The entry must be read before the server mode is set, and the pay
	 * extras before the report. The screens appear only from the update callback. A loading dialog
	 * covers the gap and is dismissed first thing in that callback.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_main);

		// Get account manager
		mPadaAccountManager = PadaAccountManager
				.getInstance(SDKActivity.this);

		// Get user info manager
		mUserInfoManager = UserInfoManager.getInstance();

		// Get App Entry
		mAppEntry = getIntent().getParcelableExtra("app");
		mAppType = mAppEntry.getAppType();
		// Passes the entry's dev mode to ServerUrl before any request is sent from this activity.
		ServerUrl.setDebugMode(mAppEntry.getDevMode());
		LogUtils.e(SDKActivity.class.getSimpleName()+mAppEntry.getDevMode());

		// Get request mode
		mRequestMode = getIntent().getIntExtra("sdk",
				SDK_REQUEST_LOGIN);
		LogUtils.e("请求的界面是:" + mRequestMode);
		if (mRequestMode == SDK_REQUEST_PAY) {
			mAppOrderInfo = getIntent().getParcelableExtra(
					"order");
			mSDKRoleInfo = getIntent().getParcelableExtra(
					"roleinfo");
			// In pay mode the "order" extra must be present, because its value is read here
			// straight away.
			ReportManager.getInstance().reportRequestRechargeComsume(mAppEntry.getAppId(),mAppOrderInfo.getValue());
		}

		// Get views
		Logger.i("reqUpdateStart_time:", DateUtil.dateToString(new Date()));
		showDealDialogLonding();

		UpdateManager.getInstance().checkAndUpdate(this,
				new MUpdateDialog.OnUpdateDialogListioner() {
					@Override
					public void OnUpdateResult(int flag, String msg,
											   boolean isNeedUpdate) {
						dismissDealDialogLongding();
						LogUtils.e("type="+flag+"&isUpdate="+isNeedUpdate);
						// Any flag other than 3 continues to the normal screens. Flag 3 ends the
						// SDK here, with one of two codes chosen by isNeedUpdate.
						if (flag != 3) {
							setUpView();
						} else {
							int code = 0;
							if(isNeedUpdate){
								code= 20006;
							}else{
								code= 20000;
							}
							try {
								mAppEntry.getCallback().callback(code,
										new Bundle());
								// Set only after the remote call returns. If it throws, the flag
								// stays false, but finish still runs below.
								finishWithCallback = true;
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							finish();
						}

					}
				}, 0);

		// Registered after the update check starts, and kept until the listener removes itself on
		// a background event with finishWithCallback set.
		App.registerBackgroundRunningListioner(this,mBackgroundRunningListioner);
	}

	/**
	 * Each call builds a new dialog and stores it in mLoadingDialog, which the dismiss helpers
	 * then act on. The check skips showing a window for an activity that is already finishing.
	 */
	private void showDealDialogLonding() {
		if (!isFinishing()) {
			mLoadingDialog = new PadaLoadingDialog(this,
					getString(R.string.dealing));
			mLoadingDialog.show();
		}
	}

	/**
	 * Runs on the caller's thread and, unlike hideAllDialog, does not check isShowing first.
	 */
	private void dismissDealDialogLongding() {
		if (!isFinishing()) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.e("onResume");
	}

	private void setUpView() {
		// Register request mode checker
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Logger.i("reqUpdateEndShowVIEW_time:",
						DateUtil.dateToString(new Date()));
				if (mRequestMode == SDK_REQUEST_LOGIN) {
					// Check user account exists or not
					if (mPadaAccountManager.hasPadaAccount()) {
						// initUserInfo reloads the stored user. An account that exists without
						// user info counts as logged out: it is removed, and the login view is
						// shown.
						mUserInfoManager.initUserInfo();
						if (mUserInfoManager.getPadaUserInfo().getUserInfo() == null) {
							mPadaAccountManager.removePadaAccount();
							initialLoginView();
						} else {
							// Offline games get the single-role screen and others the online-role
							// screen. Both start a role query straight away.
							if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
								goToSingleRoleLogin();
							} else {
								goToOnlineRoleLogin();
							}
						}
					} else {
						initialLoginView();
					}
				} else if (mRequestMode == SDK_REQUEST_PAY) {
					// Check user account exists or not
					if (mPadaAccountManager.hasPadaAccount()) {
						mUserInfoManager.initUserInfo();
						if (mUserInfoManager.getPadaUserInfo().getUserInfo() == null) {
							mPadaAccountManager.removePadaAccount();
							// Pay mode never shows a login form. Without a usable account it
							// reports not logged in and finishes.
							sendNotLoginCallback();
						} else {
							handlePayOrRecharge(ACTION_PAY);
						}
					} else {
						sendNotLoginCallback();
					}
				}
			}
		});
	}

	// Initial login view
	private void initialLoginView() {
		// Can run several times: at start, from the switch-account button and from the token
		// dialog. Each call rebinds listeners, reloads the account history and sets mViewMode to
		// SDK_VIEW_LOGIN.
		mLoginView = findViewById(R.id.sdk_login);
		mLoginBtn = (LoadingButton) findViewById(R.id.login_btn);
		mQuickLoginBtn = (LoadingButton) findViewById(R.id.login_quick);
		mLoginRegisterBtn = (Button) findViewById(R.id.login_register_btn);

		mLoginAccountEt = (AutoCompleteTextView) findViewById(R.id.account_et);
		arraylist = LoginManager.queryUserTable();
		LogUtils.e("onCreate arraylist: "+arraylist.size());
		mAdaper = new AccountHistoryAdaper(this, arraylist);
		mLoginAccountEt.setAdapter(mAdaper);
		//设置下拉列表的背景资源
		mLoginAccountEt.setDropDownBackgroundResource(R.drawable.drop_listv_bg);
		mExpandCb = (ImageView) findViewById(R.id.expansion_cb);
		mExpandCb.setOnClickListener(this);

		mLoginPwdEt = (EditText) findViewById(R.id.pwd_et);
		mLoginResultTv = (TextView) findViewById(R.id.login_result_hint);
		mLoginPwdSwitch = (CheckBox) findViewById(R.id.pwd_switch);
		mTvFindPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		ViewUtils.addUnderLine(mTvFindPwd);

		mLoginPwdSwitch.setOnClickListener(this);
		// The tag says whether the next click should reveal the password. A true tag makes onClick
		// show plain text and store false, and the next click hides it again.
		mLoginPwdSwitch.setTag(true);

		mLoginBtn.setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		mQuickLoginBtn.setOnClickListener(this);
		mLoginRegisterBtn.setOnClickListener(this);
		mTvFindPwd.setOnClickListener(this);
		mLoginView.setVisibility(View.VISIBLE);
		mViewMode = SDK_VIEW_LOGIN;
	}

	/**
	 * goto retrievePwd page
	 */
	private void goToRetrievePwd() {
		// The typed account name goes along so the retrieve screen can prefill it. Its result
		// comes back to onActivityResult, which only acts on RESULT_FROM_CHOOSE_ACT.
		String username = mLoginAccountEt.getText().toString();
		Intent intent = new Intent(this, RetrievePasswordActivity.class);
		intent.putExtra(EntryType.class.getSimpleName(), 2);
		intent.putExtra("name", username);
		startActivityForResult(intent,0);
	}

	private void goToRegisterView() {
		// The widgets are bound once, on first use. Later calls only swap visibility and reset the
		// hint text.
		if (mRegisterViewStub == null) {
			mRegisterViewStub = (ViewStub) findViewById(R.id.viewstub_register);
			mRegisterView = mRegisterViewStub.inflate();
			mRegisterBtn = (LoadingButton) mRegisterView
					.findViewById(R.id.register_btn);
			mRegisterCancelBtn = (Button) mRegisterView
					.findViewById(R.id.register_cancel_btn);
			// These are found through the activity and not through mRegisterView, so these ids
			// have to be unique in the whole layout.
			mRegisterPwdEt = (EditText) findViewById(R.id.register_pwd_first_et);
			mRegisterAccEt = (EditText) findViewById(R.id.register_account_et);
			mRegisterResultTv = (TextView) findViewById(R.id.register_pre_result_hint);
			mRegisterPwdSwitch = (CheckBox) findViewById(R.id.register_show_pwd_icon);

			mRegisterBtn.setOnClickListener(this);
			mRegisterCancelBtn.setOnClickListener(this);
			mRegisterPwdSwitch.setOnClickListener(this);
			mRegisterPwdSwitch.setTag(true);

		}
		mLoginView.setVisibility(View.GONE);
		mRegisterView.setVisibility(View.VISIBLE);
		// Resets the hint in case an earlier failed attempt left a red error message in it.
		mRegisterResultTv.setText(getString(R.string.register));
		mRegisterResultTv.setTextColor(getResources().getColor(R.color.pl_black));
		mViewMode = SDK_VIEW_REGISTER;
	}

	private void goToRegisterResult() {
		// The name and password text is filled inside this first-inflation branch. The password
		// shown is the plain text still in the register field.
		if (mRegisterResultViewStub == null) {
			mRegisterResultViewStub = (ViewStub) findViewById(R.id.viewstub_register_result);
			mRegisterResultView = mRegisterResultViewStub.inflate();

			mRegisterResultName = (TextView) findViewById(R.id.register_result_username);
			mRegisterResultPwd = (TextView) findViewById(R.id.register_result_pwd);
			mRegisterResultBtn = (Button) mRegisterResultView
					.findViewById(R.id.register_confirm_btn);

			mRegisterResultBtn.setOnClickListener(this);

			mRegisterResultName
					.setText(getString(
							R.string.main_sf_register_result_username,
							UserInfoManager.getInstance().getPadaUserInfo()
									.getUserInfo().getUserName()));
			mRegisterResultPwd
					.setText(getString(R.string.main_sf_register_result_pwd,
							mRegisterPwdEt.getText().toString()));
		}
		mRegisterView.setVisibility(View.GONE);
		mRegisterResultView.setVisibility(View.VISIBLE);
		mViewMode = SDK_VIEW_REGISTERRESULT;
	}

	/**
	 * Reached only from the online-role screen's switch button, so mOnlineRoleLoginView is already
	 * inflated when this hides it.
	 */
	private void goToAppRoleView() {
		mOnlineRoleLoginView.setVisibility(View.GONE);
		if (mAppRoleViewStub == null) {
			mAppRoleViewStub = (ViewStub) findViewById(R.id.viewstub_approle_list);
			mAppRoleView = mAppRoleViewStub.inflate();
			mAppRoleListView = (ListView) mAppRoleView
					.findViewById(R.id.app_role_listview);
			mAppRoleLoadHintlTv = (TextView) mAppRoleView
					.findViewById(R.id.approle_load_hint);
			mAddRoleBtn = (Button) mAppRoleView.findViewById(R.id.add_role_btn);
			mAddRoleBtn.setOnClickListener(this);
		}
		mAppRoleView.setVisibility(View.VISIBLE);
		mViewMode = SDK_VIEW_APPROLELIST;
		// Reuses the adapter from goToOnlineRoleLogin, which already holds the roles from the last
		// query. initialAppRoles then asks the server again.
		mAppRoleListView.setAdapter(mAppRoleAdapter);
		initialAppRoles();
	}

	private void goToOnlineRoleLogin() {
		// Looks the login view up again, because this path can run before initialLoginView ever
		// has.
		mLoginView = findViewById(R.id.sdk_login);
		mLoginView.setVisibility(View.GONE);

		if (mOnlineRoleLoginViewStub == null) {
			mOnlineRoleLoginViewStub = (ViewStub) findViewById(R.id.viewstub_approle_default);
			mOnlineRoleLoginView = mOnlineRoleLoginViewStub.inflate();
			mOnlineRoleInfoView = mOnlineRoleLoginView
					.findViewById(R.id.info_frame);
			mOnlineRoleLoadingView = mOnlineRoleLoginView
					.findViewById(R.id.loading_frame);
			mOnlineRoleLoadingHint = (TextView) mOnlineRoleLoginView
					.findViewById(R.id.load_hint);
			mOnlineRoleRoleNameTv = (TextView) mOnlineRoleLoginView
					.findViewById(R.id.approle_role_name);
			mOnlineRoleLoadingTv = (TextView) mOnlineRoleLoginView
					.findViewById(R.id.load_hint);
			mOnlineRolePb = mOnlineRoleLoginView.findViewById(R.id.load_pb);
			mOnlineRoleLoginBtn = (Button) mOnlineRoleLoginView
					.findViewById(R.id.login_role_btn);
			mOnlineRoleSwitchRoleBtn = (Button) mOnlineRoleLoginView
					.findViewById(R.id.goto_rolelist_btn);
			mOnLineRoleRetryBtnFrame = (LinearLayout) mOnlineRoleLoginView
					.findViewById(R.id.retry_btn_frame);
			mOnlineRoleRetryBtn = (Button) mOnlineRoleLoginView
					.findViewById(R.id.retry_btn);
			mOnlineRoleRetryCancelBtn = (Button) mOnlineRoleLoginView
					.findViewById(R.id.retry_canel_btn);
		}

		Logger.d("scroll", "online load count = "
				+ mOnlineRoleLoadingHint.getLineCount());
		Logger.d("scroll", "online name count = "
				+ mOnlineRoleRoleNameTv.getLineCount());

		mOnlineRoleLoginView.setVisibility(View.VISIBLE);
		mViewMode = SDK_VIEW_ONLINE_LOGIN;
		// A fresh adapter every time this screen opens. The query listener fills it only for
		// online games, and it is shared with the list screen.
		mAppRoleAdapter = new AppRoleAdapter(this);
		sendQueryAppRoleRequest();
	}

	/**
	 * Switches between the role info with its login and switch buttons and the retry panel. The
	 * error text is set even on success because the loading panel is hidden then. The button
	 * listeners are attached here, so the buttons do nothing until the first answer arrives.
	 */
	private void onGetOnlineRoleData(boolean succeed) {
		int visibleWhenGetData = succeed ? View.VISIBLE : View.GONE;
		int visibleWhenNotGetData = succeed ? View.GONE : View.VISIBLE;
		mOnlineRoleInfoView.setVisibility(visibleWhenGetData);
		mOnlineRoleLoadingView.setVisibility(visibleWhenNotGetData);
		if (succeed) {
			// Needs mSelectedAppRole. The query or register listener sets it before posting
			// MSG_GET_DEFAULT_APPROLE.
			mOnlineRoleRoleNameTv.setText(Html.fromHtml(getString(
					R.string.sdk_online_approle_hint,
					mUserInfoManager.getPadaUserInfo().getUserInfo()
							.getUserName(), mSelectedAppRole.getRoleName())));
		}
		mOnlineRoleLoginBtn.setVisibility(visibleWhenGetData);
		mOnlineRoleSwitchRoleBtn.setVisibility(visibleWhenGetData);

		mOnlineRoleRetryBtn.setVisibility(visibleWhenNotGetData);
		mOnlineRoleRetryCancelBtn.setVisibility(visibleWhenNotGetData);
		mOnLineRoleRetryBtnFrame.setVisibility(visibleWhenNotGetData);

		mOnlineRolePb.setVisibility(View.GONE);
		mOnlineRoleLoadingTv.setText(getString(R.string.sdk_single_approle_error));
		mOnlineRoleLoadingTv.setTextColor(getResources().getColor(
				R.color.pada_sf_alert_orange));

		mOnlineRoleLoginBtn.setOnClickListener(this);
		mOnlineRoleSwitchRoleBtn.setOnClickListener(this);
		mOnlineRoleRetryBtn.setOnClickListener(this);
		mOnlineRoleRetryCancelBtn.setOnClickListener(this);
	}

	/**
	 * Puts the loading panel back into its waiting look before a retry query. The cancel button is
	 * left as it was.
	 */
	private void onOnlineRoleRetryUI() {
		mOnlineRoleLoadingTv.setText(R.string.sdk_single_approle_getting_role);
		mOnlineRoleLoadingTv
				.setTextColor(getResources().getColor(R.color.pl_pada_sf_gray));
		mOnlineRolePb.setVisibility(View.VISIBLE);
		mOnlineRoleRetryBtn.setVisibility(View.GONE);
	}

	private void goToSingleRoleLogin() {
		// Looks the login view up again, as the online path does, because this may run before
		// initialLoginView.
		mLoginView = findViewById(R.id.sdk_login);
		mLoginView.setVisibility(View.GONE);

		if (mSingleRoleLoginViewStub == null) {
			mSingleRoleLoginViewStub = (ViewStub) findViewById(R.id.viewstub_singlerole_login);
			mSingleRoleLoginView = mSingleRoleLoginViewStub.inflate();
			mSingleRoleInfoView = mSingleRoleLoginView
					.findViewById(R.id.info_frame);
			mSingleRoleLoadingView = mSingleRoleLoginView
					.findViewById(R.id.loading_frame);
			mSingleRoleLoadingHint = (TextView) mSingleRoleLoginView
					.findViewById(R.id.load_hint);
			mSingleRoleLoadingHint.getLineCount();
			mSingleRoleAccountNameTv = (TextView) mSingleRoleLoginView
					.findViewById(R.id.approle_account_name);
			mSingleRoleLoadingTv = (TextView) mSingleRoleLoginView
					.findViewById(R.id.load_hint);
			mSingleRolePb = mSingleRoleLoginView.findViewById(R.id.load_pb);
			mSingleRoleLoginBtn = (Button) mSingleRoleLoginView
					.findViewById(R.id.login_role_btn);
			mSingleRoleSwitchAccountBtn = (Button) mSingleRoleLoginView
					.findViewById(R.id.goto_login_btn);
			mSingleRoleRetryBtn = (Button) mSingleRoleLoginView
					.findViewById(R.id.retry_btn);
			mSingleRoleRetryBtnFrame = (LinearLayout) mSingleRoleLoginView
					.findViewById(R.id.retry_btn_frame);
			mSingleRoleRetryCancelBtn = (Button) mSingleRoleLoginView
					.findViewById(R.id.retry_canel_btn);
		}
		Logger.d("scroll", "single load count = "
				+ mSingleRoleLoadingHint.getLineCount());
		Logger.d("scroll", "single name count = "
				+ mSingleRoleAccountNameTv.getLineCount());

		mSingleRoleLoginView.setVisibility(View.VISIBLE);
		mViewMode = SDK_VIEW_SINGLEROLE_LOGIN;
		// No adapter is made for the single-role screen. The query listener fills the adapter only
		// for online games.
		sendQueryAppRoleRequest();
	}

	/**
	 * Works like onGetOnlineRoleData, but the account name is written in both outcomes, and there
	 * is no role name.
	 */
	private void onGetSingleRoleData(boolean succeed) {
		int visibleWhenGetData = succeed ? View.VISIBLE : View.GONE;
		int visibleWhenNotGetData = succeed ? View.GONE : View.VISIBLE;
		mSingleRoleInfoView.setVisibility(visibleWhenGetData);
		mSingleRoleLoadingView.setVisibility(visibleWhenNotGetData);
		mSingleRoleAccountNameTv.setText(mUserInfoManager.getPadaUserInfo()
				.getUserInfo().getUserName());
		mSingleRoleLoginBtn.setVisibility(visibleWhenGetData);
		mSingleRoleSwitchAccountBtn.setVisibility(visibleWhenGetData);

		mSingleRoleRetryBtn.setVisibility(visibleWhenNotGetData);
		mSingleRoleRetryCancelBtn.setVisibility(visibleWhenNotGetData);
		mSingleRoleRetryBtnFrame.setVisibility(visibleWhenNotGetData);

		mSingleRolePb.setVisibility(View.GONE);
		mSingleRoleLoadingTv.setText(getString(R.string.sdk_single_approle_error));
		mSingleRoleLoadingTv.setTextColor(getResources().getColor(
				R.color.pada_sf_alert_orange));

		mSingleRoleLoginBtn.setOnClickListener(this);
		mSingleRoleSwitchAccountBtn.setOnClickListener(this);
		mSingleRoleRetryBtn.setOnClickListener(this);
		mSingleRoleRetryCancelBtn.setOnClickListener(this);
	}

	private void onSingleRoleRetryUI() {
		mSingleRoleLoadingTv.setText(R.string.sdk_single_approle_getting_role);
		mSingleRoleLoadingTv
				.setTextColor(getResources().getColor(R.color.pl_pada_sf_gray));
		mSingleRolePb.setVisibility(View.VISIBLE);
		mSingleRoleRetryBtn.setVisibility(View.GONE);
	}

	// Initial app roles
	private void initialAppRoles() {
		// Caches the current user info, then queries the roles again for the list screen.
		mPadaUserInfo = mUserInfoManager.getPadaUserInfo();
		sendQueryAppRoleRequest();
	}

	/**
	 * Builds the phone-balance pay screen. It is reached through MSG_TO_MOBILE_RECHARGE once a
	 * channel check passes, with mViewMode already SDK_VIEW_PAY. The stub is inflated without a
	 * null check, and a ViewStub inflates only once, so this must run at most once per activity.
	 */
	private void initialPayView() {
		dismissLoadingDialog();
		mLoginView = findViewById(R.id.sdk_login);
		mLoginView.setVisibility(View.GONE);

		mPayViewStub = (ViewStub) findViewById(R.id.viewstub_pay);
		Log.d("jdoe", "initialPayView mPayViewStub: " + mPayViewStub);
		mPayView = mPayViewStub.inflate();
		sub_title = (TextView) mPayView.findViewById(R.id.sub_title);

		et_tel_input = (EditText) mPayView.findViewById(R.id.et_tel);
		et_tel_input.requestFocus();
		et_checkcode = (EditText) mPayView.findViewById(R.id.et_checkcode);
		btn_submit = (LoadingButton) mPayView.findViewById(R.id.btn_submit);
		cb_remember = (CheckBox) mPayView.findViewById(R.id.cb_rember);
		tv_goods = (TextView) mPayView.findViewById(R.id.goodsName);
		btn_gainCheckCode_M= (LoadingButton) mPayView.findViewById(R.id.btn_gainCheckCode_v3);
		tv_price = (TextView) mPayView.findViewById(R.id.goodsPrice);
		tv_collector_tip = (TextView) mPayView.findViewById(R.id.tv_collector_tip);
		tv_select_other= (TextView) mPayView.findViewById(R.id.tv_select_other);
		//下划线
		tv_select_other.setText(Html.fromHtml(tv_select_other.getText().toString()));
		tv_warmtip= (TextView) mPayView.findViewById(R.id.tv_warmtip);
		SDKHeaderBar bar = (SDKHeaderBar) findViewById(R.id.header);


		// 勾选框
		boolean isRemember = App.getSharePrefences().getBoolean(
				"remenber_consume_tel", true);
		cb_remember.setChecked(isRemember);
		cb_remember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						// While a request has disabled the buttons the box still toggles on
						// screen, but the preference is not written.
						if (isAllBtnEnable()) {
							SharedPreferences sp = App
									.getSharePrefences();
							sp.edit()
									.putBoolean("remenber_consume_tel",
											isChecked).commit();
						}

					}
				});

		// 获取缓存
		if (isRemember) {
			// First choice is the number that saveConsumeTel stored for this uid. Otherwise the
			// user name is used, when isChinaMoveMobileTel accepts it.
			String tel = App.getSharePrefences().getString(
					"用户ID_"
							+ mUserInfoManager.getPadaUserInfo()
							.getUserInfo().getUid(), null);
			if (tel != null && tel.length() > 0) {
				et_tel_input.setText(tel);
			} else {
				String username = mUserInfoManager.getPadaUserInfo()
						.getUserInfo().getUserName();
				if (RegexValidateUtil.isChinaMoveMobileTel(username)) {
					et_tel_input.setText(username);
				}
			}


		}

		// The collector tip stays hidden until a check code has been requested successfully.
		tv_collector_tip.setVisibility(View.GONE);
		String goodsStr = mAppOrderInfo.getItemName()+"*"+mAppOrderInfo.getItemCount();
		tv_goods.setText(Html.fromHtml(getString(R.string.sdk_pay_goods_name, goodsStr)));
		// The order value is in tenths of a yuan: 125 shows as 12.5, and 5 shows as 0.5, since the
		// remainder keeps one digit.
		tv_price.setText(Html.fromHtml(getString(R.string.sdk_pay_goods_price, mAppOrderInfo.getValue() / 10 + "." + mAppOrderInfo.getValue() % 10)));
		tv_warmtip.setText(getString(R.string.format_service_tel_ss,getString(R.string.service_tel)));

		// TEl gain check code
		btn_gainCheckCode_M
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isAllBtnEnable()) {
							String tel = et_tel_input.getText()
									.toString();
							// Two steps: msgConsumeCheck first asks whether this number can pay
							// the shortfall. Only a positive answer reaches
							// msgConsumeGainCheckCode, through the MSG_TEL_HAS_BALANCE_TO_RECHARGE
							// case of setPayView.
							if (RegexValidateUtil
									.isChinaMoveMobileTel(tel)) {
								btn_gainCheckCode_M
										.setViewState(2);
								et_checkcode.setText("");
								// mTempTel carries the number across the asynchronous balance
								// check to the later check-code request.
								mTempTel = tel;
								msgConsumeCheck(tel);
							} else {
								setPayView(FLAG_PAY_TEL_NOT_CHINE_MOVE, null);
							}
						}
					}
				});
		mPayView.findViewById(R.id.right_handle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The close button counts as a user cancel: it reports, sends the cancel
						// callback and finishes. finishWithCallback is set first, so the
						// background listener stays quiet.
						if(isAllBtnEnable()){
							finishWithCallback = true;//主动调用
							showToast(getString(R.string.msg_cancel_pay));
							reportUserCancelBuyAction();
							sendCancelCallback();
							finish();
							hideAllDialog();
						}

					}
				});

		// 其它支支付方式
		tv_select_other.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}



	/**
	 * Sends a cancel report with the order value as text. Used by the close button, a back press
	 * in the pay view and the user-cancel result from the recharge chooser.
	 */
	private void reportUserCancelBuyAction() {
		ReportManager.getInstance().reportComsumeFailInfo("1","user cancel!",null,mAppOrderInfo.getValue()+"");
	}

	/**
	 * Codes handled by mHandler. MSG_NO_APPROLE (4003) is declared further down. Codes from
	 * PadaAccountManager and RechargeManager, and the bare code 1, share the same switch, so new
	 * values must not clash with them.
	 */
	private static final int MSG_REFRESH_ACCOUNTINFO = 4001;
	private static final int MSG_REFRESH_ACCOUNTINFO_FAIL = 4002;
	private static final int MSG_GET_DEFAULT_APPROLE = 4004;
	private static final int MSG_GET_DEFAULT_APPROLE_FAIL = 4005;
	private static final int MSG_REFRESH_APPROLE_LIST = 4006;
	private static final int MSG_REFRESH_APPROLE_FAIL = 4007;
	private static final int MSG_REFRESH_APPROLE_LIST_TOLAST = 4008;
	private static final int MSG_SHOWTOAST = 4009;
	private static final int MSG_APPROLE_LOGIN_SUCCESS = 4010;
	private static final int MSG_APPROLE_LOGIN_FAIL = 4011;
	private static final int MSG_REFRESH_APP_ICON = 4012;
	private static final int MSG_REFRESH_BTN = 4013;
	private static final int MSG_HANDLE_TOEKN_WRONG=4014;
	private static final int MSG_TO_SUB_RECHARGE=4015;
	private static final int MSG_TO_MOBILE_RECHARGE=4016;

	/**
	 * Posts to mHandler because network callbacks call it. msg is read only by the two submit
	 * error cases.
	 */
	private void setPayView(final int flag, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (flag) {
					case FLAG_PAY_TEL_NOT_CHINE_MOVE:
						PadaToast.show(
								SDKActivity.this,
								getString(R.string.sdk_pay_goods_tip_isnot_chinamove));
						break;

					case FLAG_PAY_REQUEST_CHECKCODE_SUCCESS:
						// Records that a code was sent. msgComsumeSubmitOrder refuses to submit
						// until this is true.
						isGainCheckCode=true;
						et_checkcode.requestFocus();
						tv_collector_tip.setVisibility(View.VISIBLE);
						String formatStr = getString(R.string.sdk_pay_goods_pay_tip_1);
						int psfParcoin = mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
						// The balance part is added only when there is a balance. Arguments 1 to 3
						// are the recharge amount, the channel name and the balance. For an order
						// of 125 with a balance of 50 the tip shows 8 and 5.
						if(psfParcoin>0){
							formatStr+="(余额支付%3$d元)";
						}
						tv_collector_tip
								.setText(String
										.format(formatStr,
												(getRechargeAmount() / 10),mMsgCollectorChannelName,psfParcoin/10));
						// Starts the button's countdown of GlogbalConstant.SMS_SEND_WAIT_TIME
						// before another request is allowed.
						btn_gainCheckCode_M
								.setBtnWaitTimeText(
										getString(R.string.sdk_pay_goods_gain_checkcode_tip),
										GlogbalConstant.SMS_SEND_WAIT_TIME,
										getString(R.string.gain_again));

						break;
					case FLAG_PAY_REQUEST_CHECKCODE_FITBACK_ERROR:
						// This screen uses state 2 for the button while a request runs and state 1
						// to restore it.
						btn_gainCheckCode_M
								.setViewState(1);
						btn_gainCheckCode_M
								.setBtntext(getString(R.string.gain_again));
						setMobileRechargeSubTileTip();
						PadaToast
								.show(SDKActivity.this,
										getString(R.string.sdk_pay_msg_gain_checkcode_fitback_error_tip));
						break;

					case FLAG_PAY_SUBMIT_CHECKCODE_EMPTY://短信验证码
						PadaToast.show(SDKActivity.this, getString(R.string.hint_checkcode_input));
						break;
					case FLAG_PAY_SUBMIT_FITBACK_ERROR:
						PadaToast.show(SDKActivity.this, msg);

						break;
					case FLAG_PAY_SUBMIT_NO_NET:
						btn_gainCheckCode_M.setViewState(1);
						PadaToast.show(SDKActivity.this,msg);
						break;
					case FLAG_NOT_GAIN_CHECK_CODE:
						PadaToast.show(SDKActivity.this, getString(R.string.please_gain_check_code_first));
						break;

					case MSG_TEL_HAS_NO_BALANCE_TO_RECHARGE:
						btn_gainCheckCode_M.setViewState(1);
						PadaToast.show(SDKActivity.this,getString(R.string.mobile_balance_is_not_enough));
						break;
					case MSG_TEL_HAS_BALANCE_TO_RECHARGE:
						// Second step after a positive balance check for a number: the check code
						// is now requested for mTempTel.
						msgConsumeGainCheckCode(mTempTel);
						break;
				}
			}
		});
	}


	private void setMobileRechargeSubTileTip(){
		ViewUtils.changeIncludeTextColor(sub_title, getResources().getColor(R.color.red_e8));
	}
	/**
	 * 旧版支付界面
	 * **/
	private void initialPayView_old() {
		// Older pay layout with the app icon, item and value. Like initialPayView it inflates the
		// pay stub, so only one of the two can run in an activity.
		mLoginView = findViewById(R.id.sdk_login);
		mLoginView.setVisibility(View.GONE);

		mPayViewStub = (ViewStub) findViewById(R.id.viewstub_pay);
		mPayView = mPayViewStub.inflate();

		// Initial view
		mCusumeView = (RelativeLayout) mPayView
				.findViewById(R.id.cunsume_relayout);
		mCusumeView.setVisibility(View.VISIBLE);

		mBalanceView = (LinearLayout) mPayView
				.findViewById(R.id.msg_balance_layout);
		mBalanceView.setVisibility(View.GONE);

		mAppIconView = (RoundCornerImageView) mPayView
				.findViewById(R.id.app_icon);
		mPayItemTv = (TextView) mPayView.findViewById(R.id.sdk_pay_item);
		mPayValueTv = (TextView) mPayView.findViewById(R.id.sdk_pay_value);
		mPayBtn = (Button) mPayView.findViewById(R.id.pay_btn);
		// The tag carries the action that onClick's pay_btn case passes to handlePayOrRecharge.
		mPayBtn.setTag(ACTION_PAY);
		mPayBtn.setEnabled(true);
		mPayCancelBtn = (Button) mPayView.findViewById(R.id.pay_cancel_btn);
		mPayCancelBtn.setEnabled(true);

		if (mAppOrderInfo != null) {
			mPayItemTv.setText(mAppOrderInfo.getItemName());
			mPayValueTv.setText(getString(R.string.sdk_pay_value, mAppOrderInfo
					.getValue() / 10 + "." + mAppOrderInfo.getValue() % 10));
		}
		mPayBtn.setOnClickListener(this);
		mPayCancelBtn.setOnClickListener(this);
		mViewMode = SDK_VIEW_PAY;
		// The icon lookup scans the installed packages, so it runs on its own thread and posts
		// MSG_REFRESH_APP_ICON to reach the view.
		new Thread(mLoadIconRunnable).start();
		mUserInfoManager.initUserInfo();
	}

	private void showQuickRegisterDialog() {
		if (!isFinishing()) {
			QuickRegisterDialog mQuickRegisterDialog = new QuickRegisterDialog(
					this, mHandler);
			mQuickRegisterDialog.show();
		}

	}

	@Override
	public void onClick(View view) {
		// Clicks are dropped while isAllBtnEnable is false. That covers a running consume, a code
		// submit and a login in progress.
		if (isAllBtnEnable()) {
			switch (view.getId()) {
				case R.id.login_btn:
					// 登录
					if (!isInLogin&&invalidateLoginInput()) {
						sendLoginRequest();
						isInLogin=true;
						new TextRunThread(SDK_VIEW_LOGIN).start();
					}
					break;
				case R.id.register_btn:
					// 注册
					if (!isInRegister && invalidateRegisterInput()) {
						sendRegRequest();
						isInRegister=true;
						new TextRunThread(SDK_VIEW_REGISTER).start();
					}
					break;
				case R.id.login_quick:
					// 快速注册
					showQuickRegisterDialog();
					break;
				case R.id.login_qq:
					//qq注册或登陆
					isQQregister=true;
					LoginManager.getInstance().qqLogin(this, mHandler);
					break;
				case R.id.expansion_cb:
					mLoginAccountEt.showDropDown();
					break;
				case R.id.tv_forget_pwd:
					// 找回密码
					goToRetrievePwd();
					break;
				case R.id.add_role_btn:
					showAddRoleDialog();
					break;
				case R.id.pwd_switch:
					// The tag read here was set in initialLoginView, and it is flipped at the end
					// of this case.
					boolean hidePwd = (Boolean) view.getTag();
					if (hidePwd) {
						mLoginPwdEt
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
						mLoginPwdSwitch.setChecked(true);
					} else {
						mLoginPwdEt
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						mLoginPwdSwitch.setChecked(false);
					}
					mLoginPwdEt.setSelection(mLoginPwdEt.getText().toString()
							.length());
					view.setTag(!hidePwd);
					break;
				case R.id.login_register_btn:
					// 注册
					goToRegisterView();
					break;
				case R.id.retry_canel_btn:
					onBackPressed();
					break;
				case R.id.retry_btn:
					// Retry resets only the loading panel of the screen in front, then queries the
					// roles again.
					if (mViewMode == SDK_VIEW_SINGLEROLE_LOGIN) {
						onSingleRoleRetryUI();
					} else if (mViewMode == SDK_VIEW_ONLINE_LOGIN) {
						onOnlineRoleRetryUI();
					}
					sendQueryAppRoleRequest();
					break;
				case R.id.login_role_btn:
					// Acts on the role from the last query or registration, so it needs a
					// successful answer first; the button is only visible after one.
					sendRoleLoginReq(mSelectedAppRole);
					break;
				case R.id.goto_login_btn:
					// Switching account from the single-role screen hides it. onBackPressed can
					// later bring it back, because mSingleRoleLoginView stays non-null.
					if (mSingleRoleLoginView != null) {
						mSingleRoleLoginView.setVisibility(View.GONE);
					}
					initialLoginView();
					break;
				case R.id.goto_rolelist_btn:
					goToAppRoleView();
					break;
				case R.id.pay_cancel_btn:
					onBackPressed();
					break;
				case R.id.pay_btn:
					// The tag was set in initialPayView_old.
					int action = (Integer) (view.getTag());
					handlePayOrRecharge(action);
					break;

				case R.id.btn_gainCheckCode_v3:
					String tel = et_tel_input.getText().toString();
					if (RegexValidateUtil.isChinaMoveMobileTel(tel)) {
						btn_gainCheckCode_M.setViewState(2);
						msgConsumeGainCheckCode(tel);
					} else {
						setPayView(FLAG_PAY_TEL_NOT_CHINE_MOVE, null);
					}

					break;

				case R.id.btn_submit:
					msgComsumeSubmitOrder();
					break;

				case R.id.tv_select_other:
					goToRecharge();
					break;
				case R.id.register_show_pwd_icon:
					boolean hidePwde = (Boolean) view.getTag();
					if (hidePwde) {
						mRegisterPwdEt
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
						mRegisterPwdSwitch.setChecked(true);
					} else {
						mRegisterPwdEt
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						mRegisterPwdSwitch.setChecked(false);
					}
					mRegisterPwdEt.setSelection(mRegisterPwdEt.getText()
							.toString().length());
					view.setTag(!hidePwde);
					break;
				case R.id.register_cancel_btn:
					onBackPressed();
					break;
				case R.id.register_confirm_btn:
					// After the register result, the flow matches a successful login: the system
					// account is added and the role screen for the app type opens.
					mRegisterResultView.setVisibility(View.GONE);
					handleLogin();
					if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
						goToSingleRoleLogin();
					} else {
						goToOnlineRoleLogin();
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Ignored while the buttons are disabled. Only the register view, and the login view
		// opened from an offline role screen, stay in the activity. Every other mode reports a
		// cancel, then falls through to finishWithCallback and super.onBackPressed.
		if (isAllBtnEnable()) {
			LogUtils.e("当前的视图:"+mViewMode);
			switch (mViewMode) {
				case SDK_VIEW_LOGIN:
					// Returns to the single-role screen when the login view was opened from it
					// through goto_login_btn.
					if (mAppType != PadaSDKConstant.GAME_TYPE_OFFLINE
							|| mSingleRoleLoginView == null) {
						sendCancelCallback();
					} else {
						mLoginView.setVisibility(View.GONE);
						mSingleRoleLoginView.setVisibility(View.VISIBLE);
						mViewMode = SDK_VIEW_SINGLEROLE_LOGIN;
						return;
					}
					break;
				case SDK_VIEW_REGISTER:
					mRegisterView.setVisibility(View.GONE);
					mLoginView.setVisibility(View.VISIBLE);
					mViewMode = SDK_VIEW_LOGIN;
					return;
				case SDK_VIEW_REGISTERRESULT:
					sendCancelCallback();
					break;
				case SDK_VIEW_ONLINE_LOGIN:
					sendCancelCallback();
					break;
				case SDK_VIEW_APPROLELIST:
					sendCancelCallback();
					break;
				case SDK_VIEW_PAY:
					showToast(getString(R.string.msg_cancel_pay));
					reportUserCancelBuyAction();
					sendCancelCallback();
					break;
				case SDK_VIEW_SINGLEROLE_LOGIN:
					sendCancelCallback();
					break;
				case SDK_VIEW_USER_TOKEN_INVALID:
					Log.i("SDK_VIEW_USER_TOKEN_INVALID","2008");
					sendCancelCallback();
					finishWithCallback = true;
					finish();
					break;
				default:
					sendCancelCallback();
					break;
			}
			finishWithCallback = true;
			super.onBackPressed();
		}
	}

	private void sendLoginRequest() {
		mLoginResultTv.setVisibility(View.INVISIBLE);
		// The result comes back as a PadaAccountManager code to mHandler, whose login cases clear
		// isInLogin and restore the button.
		mPadaAccountManager.login(mLoginAccountEt.getText().toString(),
				mLoginPwdEt.getText().toString(), mAppEntry.getAppId(),
				2, mHandler);
	}

	private void sendRegRequest() {
		mRegisterResultTv.setVisibility(View.INVISIBLE);
		// The result comes back as a PadaAccountManager register code to mHandler, which restores
		// the register button through revokeMode.
		mPadaAccountManager.register(mRegisterAccEt.getText().toString(),
				mRegisterPwdEt.getText().toString(),
				PadaAccountManager.AccountType.UserName.getValue(),
				mAppEntry.getAppId(), 2,
				mHandler);
	}

	/**
	 * Used by both role screens, the list screen, retries and role changes. The listener decides
	 * what to do from mAppType and mViewMode when the answer arrives, not when the request is
	 * sent.
	 */
	private void sendQueryAppRoleRequest() {
		QueryAppRoleController controller = new QueryAppRoleController(
				mAppEntry.getAppId(), mAppEntry.getAppKey(),
				mQueryAppRoleListener);
		controller.setChnNo(mAppEntry.getAppId());
		controller.doRequest();
	}

	private final ProtocolListener.QueryAppRoleListener mQueryAppRoleListener = new ProtocolListener.QueryAppRoleListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("SDKA QARL", "onNetError errCode:" + errCode);
			// Offline games and the online-role screen show the retry panel. The list screen shows
			// a failure hint instead.
			mHandler.sendEmptyMessage(((mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE||mViewMode == SDK_VIEW_ONLINE_LOGIN) ? MSG_GET_DEFAULT_APPROLE_FAIL
					: MSG_REFRESH_APPROLE_FAIL));
		}

		@Override
		public void onQuerySucceed(List<UAC.UserAppRoleInfo> userAppRoleInfoes) {
			Logger.d("SDKA QARL", "onQuerySucceed userAppRoleInfoes:"
					+ userAppRoleInfoes.size());
			// An empty list leads to registering a role with the default name. Its success then
			// goes on to MSG_GET_DEFAULT_APPROLE, so a new user still gets a role to log in with.
			if (userAppRoleInfoes.size() == 0) {
				mHandler.sendEmptyMessage(MSG_NO_APPROLE);
			} else {
				if (mAppType == PadaSDKConstant.GAME_TYPE_ONLINE) {
					mAppRoleAdapter.setData(userAppRoleInfoes);
				}
				// The first role is the default one. The adapter is filled only for online games,
				// because offline games have no list screen.
				mSelectedAppRole = userAppRoleInfoes.get(0);
				mHandler.sendEmptyMessage(MSG_GET_DEFAULT_APPROLE);

			}
		}

		@Override
		public void onQueryFailed(int statusCode, String errorMsg) {
			Logger.d("SDKA QARL", "onQueryFailed statusCode:" + statusCode
					+ ",errorMsg:" + errorMsg);
			// ILLEGAL_USER opens the token dialog through checkTokenInvalid, so no retry UI is
			// shown on top of it.
			if (!checkTokenInvalid(statusCode)) {
				mHandler.sendEmptyMessage(((mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE||mViewMode==SDK_VIEW_ONLINE_LOGIN) ? MSG_GET_DEFAULT_APPROLE_FAIL
						: MSG_REFRESH_APPROLE_FAIL));
			}
		}
	};
	private static final int MSG_NO_APPROLE = 4003;
	private final ProtocolListener.RegisterAppRoleListener mRegisterAppRoleListener = new ProtocolListener.RegisterAppRoleListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("SDKA RegisterAppRoleListener", "onNetError errCode:"
					+ errCode);
			if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE||mViewMode==SDK_VIEW_ONLINE_LOGIN) {
				mHandler.sendEmptyMessage(MSG_GET_DEFAULT_APPROLE_FAIL);
			} else {
				showToast(getString(R.string.error_msg_net_fail));
			}
		}

		@Override
		public void onRegisterSucceed(UAC.UserAppRoleInfo userAppRoleInfo) {
			Logger.d("SDKA RegisterAppRoleListener",
					"onRegisterSucceed userAppRoleInfo:" + userAppRoleInfo);
			if (userAppRoleInfo != null) {
				mSelectedAppRole = userAppRoleInfo;

				// Offline: the new role becomes the one shown. Online: it is added to the list,
				// with a toast only if other roles exist, so the automatic first role adds no
				// toast. For example, after the default role is created the count is 1.
				if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
					mHandler.sendEmptyMessage(MSG_GET_DEFAULT_APPROLE);
				} else {
					mAppRoleAdapter.appendSingleData(userAppRoleInfo);
					if (mAppRoleAdapter.getCount() > 1) {
						showToast(getString(R.string.msg_add_success));
					}
					// In the list screen the list is refreshed and scrolled to the new last row.
					// The online-role screen instead shows the new role as the default.
					if (mViewMode == SDK_VIEW_APPROLELIST) {
						mHandler.sendEmptyMessage(MSG_REFRESH_APPROLE_LIST);
						mHandler.sendEmptyMessage(MSG_REFRESH_APPROLE_LIST_TOLAST);
					}else if(mViewMode==SDK_VIEW_ONLINE_LOGIN){
						mHandler.sendEmptyMessage(MSG_GET_DEFAULT_APPROLE);
					}
				}
			}
		}

		@Override
		public void onRegisterFailed(int statusCode, String errorMsg) {
			Logger.d("SDKA RegisterAppRoleListener",
					"onRegisterFailed statusCode:" + statusCode
							+ ",errorMsg:" + errorMsg);
			if (!checkTokenInvalid(statusCode)) {
				if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE||mViewMode==SDK_VIEW_ONLINE_LOGIN) {
					mHandler.sendEmptyMessage(MSG_GET_DEFAULT_APPROLE_FAIL);
				} else {
					if (statusCode == 2) {//角色数量达到上限
						showToast(getString(R.string.role_more_than_limit_fail));
					}else{
						showToast(getString(R.string.error_msg_net_fail));
					}
				}
			}
		}
	};
	private final SdkNewAppRoleDialog.OnNewAppRoleListener mOnNewAppRoleListener = new SdkNewAppRoleDialog.OnNewAppRoleListener() {
		@Override
		public void onNewAppRole(String roleName) {
			showDealDialogLonding();
			addNewAppRole(roleName);
		}
	};
	private final SdkResetAppRoleDialog.OnChangeAppRoleListener mOnChangeAppRoleListener = new SdkResetAppRoleDialog.OnChangeAppRoleListener() {
		@Override
		public void onResetAppRole(UAC.UserAppRoleInfo roleInfo, String newRoleName) {
			mLoadingDialog = new PadaLoadingDialog(SDKActivity.this);
			mLoadingDialog.show();
			// The dialog closes through showToast, whose MSG_SHOWTOAST case dismisses
			// mLoadingDialog. Each outcome of mChangeAppRoleListener shows a toast.
			resetAppRole(roleInfo, newRoleName);
		}

		@Override
		public void onDeleteAppRole(UAC.UserAppRoleInfo roleInfo) {
			// The count comes from the adapter, which holds the roles of the last query. The last
			// remaining role cannot be deleted.
			if (mAppRoleAdapter.getCount() == 1) {
				showToast(getString(R.string.error_msg_approle_restrict));
			} else {
				mLoadingDialog = new PadaLoadingDialog(SDKActivity.this);
				mLoadingDialog.show();
				deleteAppRole(roleInfo);
			}
		}
	};
	private final ProtocolListener.ChangeAppRoleListener mChangeAppRoleListener = new ProtocolListener.ChangeAppRoleListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("SDKA ChangeAppRoleListener", "onNetError errCode:"
					+ errCode);
			showToast(getString(R.string.error_msg_net_fail));
		}

		@Override
		public void onChangeFailed(int statusCode, String errorMsg) {
			Logger.d("SDKA ChangeAppRoleListener", "onChangeFailed statusCode:"
					+ statusCode);
			// mChangeRoleAction is set just before each request, so the toast names the action
			// that is running.
			showToast(getString((
					mChangeRoleAction == ACTION_MODIFY ? R.string.msg_modify_fail
							: R.string.msg_delete_fail))
					+ " " + errorMsg);
		}

		@Override
		public void onChangeSucceed(int actionCode) {
			Logger.d("SDKA ChangeAppRoleListener",
					"onChangeSucceed actionCode:" + actionCode);
			showToast(getString((
					mChangeRoleAction == ACTION_MODIFY ? R.string.msg_modify_success
							: R.string.msg_delete_success)));
			sendQueryAppRoleRequest();
		}
	};
	/**
	 * All three outcomes post MSG_REFRESH_ACCOUNTINFO. After an error the balance test there runs
	 * on the last stored balance, and only success stores new account info.
	 */
	private final ProtocolListener.QueryAccountListener mQueryAccountListener = new ProtocolListener.QueryAccountListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("PACA", "mQueryAccountListener onNetError");
			mHandler.sendEmptyMessage(MSG_REFRESH_ACCOUNTINFO);
		}

		@Override
		public void onQueryAccountSucceed(PayUA.UserAccInfo userAccInfo) {
			Logger.d("PACA", "onQueryAccountSucceed:"
					+ userAccInfo.getPaCoin());
			mUserInfoManager.setUserAccountInfo(userAccInfo);
			mHandler.sendEmptyMessage(MSG_REFRESH_ACCOUNTINFO);
		}

		@Override
		public void onQueryAccountFailed(int statusCode, String errorMsg) {
			Logger.d("PACA", "mQueryAccountListener onQueryAccountFailed");
			mHandler.sendEmptyMessage(MSG_REFRESH_ACCOUNTINFO);
		}
	};
	private void addNewAppRole(String roleName) {
		RegisterAppRoleController controller = new RegisterAppRoleController(
				mAppEntry.getAppId(), mAppEntry.getAppKey(), roleName,
				mRegisterAppRoleListener);
		controller.setChnNo(mAppEntry.getAppId());
		controller.doRequest();
	}

	private void resetAppRole(UAC.UserAppRoleInfo roleInfo, String newRoleName) {
		// An unchanged name sends no request at all.
		if (!roleInfo.getRoleName().equals(newRoleName)) {
			mChangeRoleAction = ACTION_MODIFY;
			ResetAppRoleController controller = new ResetAppRoleController(
					roleInfo.getRoleId(), newRoleName, mChangeAppRoleListener);
			controller.setChnNo(mAppEntry.getAppId());
			controller.doRequest();
		}
	}

	private void deleteAppRole(UAC.UserAppRoleInfo roleInfo) {
		Logger.d("deleteAppRole", "roleInfo:" + roleInfo + "," + roleInfo.getRoleName());
		// ACTION_FAIL marks a delete, so the change listener picks the delete texts.
		mChangeRoleAction = ACTION_FAIL;
		DeleteAppRoleController controller = new DeleteAppRoleController(
				mAppEntry.getAppId(), mAppEntry.getAppKey(),
				roleInfo.getRoleId(), mChangeAppRoleListener);
		controller.setChnNo(mAppEntry.getAppId());
		controller.doRequest();
	}

	private void handleLogin() {
		// Account manager
		final Account account = new Account("myPapaAccount",
				getString(R.string.pada_accounttype));
		AccountManager accountManager = AccountManager.get(SDKActivity.this);
		accountManager.addAccountExplicitly(account, "pwd", null);
	}

	public void queryAccountInfo() {
		// Refreshes the balance. The pay flow goes on in mHandler's MSG_REFRESH_ACCOUNTINFO case,
		// whatever the outcome.
		QueryAccountController controller = new QueryAccountController(
				mQueryAccountListener);
		controller.doRequest();
	}

	private void sendConsumeReq() {
		LogUtils.e("===========send consume request");
		// Buttons stay disabled and a non-cancelable dialog stays up until the consume listener
		// answers. Every outcome re-enables them and ends in handlePayResult, which finishes the
		// activity.
		showLoadingDialog(getString(R.string.dealing), false);
		setAllBtnEnable(false);

		ConsumeRequestInfo info = new ConsumeRequestInfo();
		info.mRoleId = mSDKRoleInfo.getRoleId();
		info.mRoleToken = mSDKRoleInfo.getRoleToken();
		info.mAppId = mAppEntry.getAppId();
		info.mAppToken = mAppEntry.getAppKey();
		info.mSessionId = DateUtil.getCurrentTime();
		// The whole order value is charged. Callers reach this only when the balance covers it or
		// a recharge has reported success.
		info.mConsumePaCoin = mAppOrderInfo.getValue();
		info.mProductName = mAppOrderInfo.getItemName();
		info.mProductCode = mAppOrderInfo.getItemCode();
		info.mProductCount = mAppOrderInfo.getItemCount();
		info.mMerOrderNo = mAppOrderInfo.getCpOrderId();
		info.mPackageName = mAppEntry.getAppPackageName();
		info.mExInfo = mAppOrderInfo.getExInfo();
		final ConsumeController controller = new ConsumeController(info,
				mConsumeListener);
		controller.setChnNo(mAppEntry.getAppId());
		controller.doRequest();
	}

	private final ProtocolListener.ConsumeListener mConsumeListener = new ProtocolListener.ConsumeListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			LogUtils.e("==================SDKA ConsumeListener onNetError errCode:"
					+ errCode);
			setAllBtnEnable(true);
			hideAllDialog();
			handlePayResult(ProtocolListener.CONSUME_STATUS.ERROR_NET);
		}

		@Override
		public void onConsumeFailed(int statusCode, PayUA.RspConsume rspData) {
			LogUtils.e("================onConsumeFailed statusCode:"
					+ statusCode);
			setAllBtnEnable(true);
			hideAllDialog();

			handlePayResult(statusCode);
		}

		@Override
		public void onConsumeSucceed(PayUA.RspConsume rspData) {
			LogUtils.e("================onConsumeSucceed rspData:"
					+ rspData);
			setAllBtnEnable(true);
			hideAllDialog();

			// The order id and new balance are stored before handlePayResult, so the success
			// bundle carries the pada order id.
			mAppOrderInfo.setPadaOrderId(rspData.getOrderNo());
			mUserInfoManager.updateUserAccInfo(rspData.getPaCoin());
			ReportManager.getInstance().reportRechargeComsumeSuccess(mAppEntry.getAppId(),mAppOrderInfo.getValue(),rspData.getOrderNo());
			Logger.d("SDKA ConsumeListener",
					"onConsumeSucceed mAppOrderInfo:"
							+ mAppOrderInfo);
			handlePayResult(ProtocolListener.CONSUME_STATUS.CONSUME_SUCCESS);
		}
	};

	// 软件消费充值回调
	private final ProtocolListener.RechargeCardListener mReqMsgPayListioner = new ProtocolListener.RechargeCardListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			handlePayResult(errCode);
		}


		@Override
		public void onRechargeSucceed(String orderNo, String orderTime,
									  String orderDesc, String orderExInfo, String flag) {
			mHandler.sendEmptyMessage(MSG_TO_MOBILE_RECHARGE);
			Logger.d("SDKA RechargeCardListener", "onsuccess:" + orderNo);
		}

		@Override
		public void onRechargeFailed(int statusCode, String errorMsg) {
			Logger.d("SDKA RechargeCardListener", "onRechargeFailed:statusCode&" + statusCode);
			goToRecharge();
		}

	};

	/**
	 * 话费充值渠道校验回调
	 */
	private ProtocolListener.NormalListener mCheckMobileBalaceRechargeListener = new ProtocolListener.NormalListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			goToRecharge();
		}


		@Override
		public void onReqSuccess(Object dataMsg) {
			Logger.d("SDKA RechargeCardListener", "onsuccess:" + dataMsg.toString());
			if(!isCheckTelConsumeValid){
				mHandler.sendEmptyMessage(MSG_TO_MOBILE_RECHARGE);
			}else{
				setPayView(MSG_TEL_HAS_BALANCE_TO_RECHARGE,null);
			}


		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			Logger.d("SDKA RechargeCardListener", "onRechargeFailed:statusCode&" + statusCode);
			if(!isCheckTelConsumeValid){
				goToRecharge();
			}else{
				setPayView(MSG_TEL_HAS_NO_BALANCE_TO_RECHARGE,null);
			}
		}

	};

	private final ProtocolListener.LoginAppRoleListener mLoginAppRoleListener = new ProtocolListener.LoginAppRoleListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			Logger.d("LoginAppRoleListener", "onNetError errCode:" + errCode
					+ ",errorMsg:" + errorMsg);
			mHandler.sendEmptyMessage(MSG_APPROLE_LOGIN_FAIL);
		}

		@Override
		public void onRoleLoginFailed(int statusCode, String errorMsg) {
			Logger.d("LoginAppRoleListener", "onRoleLoginFailed statusCode:"
					+ statusCode + ",errorMsg:" + errorMsg);
			mHandler.sendEmptyMessage(MSG_APPROLE_LOGIN_FAIL);
		}

		@Override
		public void onRoleLoginSucceed(String roleId, String roleToken) {
			// Tokens are kept per role id, so MSG_APPROLE_LOGIN_SUCCESS can confirm that
			// mSelectedAppRole has a token before reporting it.
			mRoleTokenMap.put(roleId, roleToken);
			mHandler.sendEmptyMessage(MSG_APPROLE_LOGIN_SUCCESS);
		}
	};

	private void sendRoleLoginReq(UAC.UserAppRoleInfo info) {
		// Overwritten before the request, so the success message reports the role that was just
		// asked for.
		mSelectedAppRole = info;
		LoginAppRoleController controller = new LoginAppRoleController(
				mAppEntry.getAppId(), mAppEntry.getAppKey(), info.getRoleId(),
				mLoginAppRoleListener);
		controller.setChnNo(mAppEntry.getAppId());
		controller.doRequest();
	}

	private void handleRoleLogin(UAC.UserAppRoleInfo info) {
		// The role info is built from the stored user, the role and its cached token, then sent
		// with code 0. finishWithCallback is set only when the remote call returns without
		// throwing.
		PadaUserInfo padaUserInfo = mUserInfoManager.getPadaUserInfo();
		PadaSDKRoleInfo roleInfo = new PadaSDKRoleInfo();
		roleInfo.setuId(padaUserInfo.getUserInfo().getUid());
		roleInfo.setuToken(padaUserInfo.getUserToken());
		roleInfo.setRoleId(info.getRoleId());
		roleInfo.setRoleName(info.getRoleName());
		roleInfo.setRoleToken(mRoleTokenMap.get(info.getRoleId()));
		try {
			if ((mAppEntry != null) && (mAppEntry.getCallback() != null)) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("roleinfo", roleInfo);
				LogUtils.e("mAppEntry.getCallback( )=" + mAppEntry.getCallback());
				mAppEntry.getCallback().callback(
						0, bundle);
				finishWithCallback = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统一处理支付结果
	 *
	 * @param resCode
	 */
	private void handlePayResult(int resCode) {
		// Turns a consume status into one callback. Success sends the order in the bundle. Lack of
		// balance gets its own code, and a network error is reported as a user cancel. Any other
		// status passes through with a null bundle. The activity finishes afterwards even when no
		// callback is set.
		try {
			if ((mAppEntry != null) && (mAppEntry.getCallback() != null)) {
				if (resCode == ProtocolListener.CONSUME_STATUS.CONSUME_SUCCESS) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("orderinfo", mAppOrderInfo);
					mAppEntry.getCallback().callback(
							ProtocolListener.CONSUME_STATUS.CONSUME_SUCCESS, bundle);
					showToast(getString(R.string.format_success_buy_1s_cost_2s,mAppOrderInfo.getItemName()+"*"+mAppOrderInfo.getItemCount(),mAppOrderInfo.getValue()));
				} else {
					if (resCode == ProtocolListener.CONSUME_STATUS.LACK_BALANCE) {
						LogUtils.e("error,余额不足！");
						mAppEntry.getCallback().callback(
								20007, new Bundle());
					} else if (resCode == ProtocolListener.CONSUME_STATUS.ERROR_NET) {
						mAppEntry.getCallback().callback(
								PadaSDKConstant.SDK_USER_CANCEL, new Bundle());
						showToast(getString(R.string.consume_occours_no_net_tip));
					} else {
						mAppEntry.getCallback().callback(resCode, null);
						showToast(getString(R.string.msg_pay_fail));
					}
				}
				finishWithCallback = true;

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		hideAllDialog();
		finish();
	}

	private void hideAllDialog() {
		// Posted so network callbacks can call it. isFinishing is checked when the runnable runs,
		// so when finish was already called the dismiss is skipped.
		mHandler.post(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Built as a field on the main thread, so messages and posted runnables run on the main
	 * looper. After the switch, revokeMode clears isInLogin or isInRegister and restores the
	 * button for results that end a request.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int revokeMode = -1;
			switch (msg.what) {
				case 1:
					showDealDialogLonding();
					break;

				case MSG_REFRESH_ACCOUNTINFO:
					int accountCoin = mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
					// Example with an order of 125: a balance of 130 consumes at once. A balance
					// of 50 first checks whether a phone recharge of 8 is offered, unless a
					// recharge already succeeded, in which case it ends with lack of balance.
					if (accountCoin >=mAppOrderInfo.getValue()) {
						sendConsumeReq();
					}else{
						if(HAS_RECHARGEED){
							handlePayResult(ProtocolListener.CONSUME_STATUS.LACK_BALANCE);
						}else{
							// A null number checks only the channel. Its answer opens the phone
							// pay screen or the recharge chooser.
							msgConsumeCheck(null);
						}
					}
					break;

				case MSG_REFRESH_ACCOUNTINFO_FAIL:
					handlePayResult(ProtocolListener.CONSUME_STATUS.LACK_BALANCE);
					break;
				case MSG_NO_APPROLE:
					// Registers the default role. The register listener then posts
					// MSG_GET_DEFAULT_APPROLE, so the screen fills without another query.
					addNewAppRole(getString(R.string.sdk_approle_default_name));
					break;

				case MSG_GET_DEFAULT_APPROLE:
					if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
						onGetSingleRoleData(true);
					} else {
						onGetOnlineRoleData(true);
						// Online games also refresh the shared adapter, in case the list screen is
						// showing it.
						refreshmAppRoleListViewData();
					}
					break;
				case MSG_GET_DEFAULT_APPROLE_FAIL:
					if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
						onGetSingleRoleData(false);
					} else {
						onGetOnlineRoleData(false);
					}
					break;
				case MSG_REFRESH_APPROLE_LIST:
					dismissLoadingDialog();
					refreshmAppRoleListViewData();
					break;
				case MSG_REFRESH_APPROLE_FAIL:
					dismissLoadingDialog();
					mAppRoleLoadHintlTv
							.setText(R.string.sdk_approle_fail);
					mAppRoleLoadHintlTv.setVisibility(View.VISIBLE);
					break;
				case MSG_REFRESH_APPROLE_LIST_TOLAST:
					// Sent right after MSG_REFRESH_APPROLE_LIST, so the row just appended is
					// already counted.
					mAppRoleListView.setSelection(mAppRoleAdapter
							.getCount() - 1);
					break;
				case MSG_SHOWTOAST:
					dismissLoadingDialog();
					Bundle bundle = msg.getData();
					String strMsg = bundle.getString("msg");
					PadaToast.show(SDKActivity.this, strMsg);
					break;
				case MSG_APPROLE_LOGIN_SUCCESS:
					if (mSelectedAppRole != null
							&& (!TextUtils.isEmpty(mRoleTokenMap
							.get(mSelectedAppRole.getRoleId())))) {
						// finish follows the callback even if the remote call threw, so the
						// activity closes after any role login with a token.
						handleRoleLogin(mSelectedAppRole);
						if (mAppType == PadaSDKConstant.GAME_TYPE_ONLINE) {
							PadaToast
									.show(SDKActivity.this,
											getString(R.string.msg_role_login_success));
						}
						finish();
						break;
					}
					// 没有角色 token 时按登陆失败处理
				case MSG_APPROLE_LOGIN_FAIL:
					PadaToast.show(SDKActivity.this,
							getString(R.string.msg_role_login_fail));
					break;
				case MSG_REFRESH_APP_ICON:
					if (mAppIconView != null && mAppIconDrawable != null) {
						mAppIconView.setImageDrawable(mAppIconDrawable);
					}
					break;
				case MSG_REFRESH_BTN:
					// obj is the mode that TextRunThread boxed into the message.
					int mode = (Integer) msg.obj;

					if (mode == SDK_VIEW_LOGIN) {
						// Ticks only animate while the request flag is still set, so a tick that
						// arrives after the result cannot undo the restored button.
						if(isInLogin){
							Logger.d("login","mode isInLogin = "+isInLogin);
							refreshLoginView(false);
						}
					} else if(mode == SDK_VIEW_REGISTER){
						if(isInRegister){//防止重复闪烁
							Logger.d("register","mode isInRegister = "+isInRegister);
							refreshRegisterView(false);
						}
					}
					break;

				case MSG_TO_MOBILE_RECHARGE://跳转到手机充值
					initialPayView();
					break;
				case MSG_HANDLE_TOEKN_WRONG:
					handleTokenInvalid();
					break;
				case RechargeManager.MSG_RECHARGE_CHECK_SUCCESS://充值校验成功
					// Recharge polling succeeded: the buttons are re-enabled and the consume is
					// sent for the full order value.
					setAllBtnEnable(true);
					hideAllDialog();
					sendConsumeReq();
					break;
				case RechargeManager.MSG_RECHARGE_CHECK_FAIL_NET:
				case RechargeManager.MSG_RECHARGE_CHECK_PENDING:
				case RechargeManager.MSG_RECHARGE_CHECK_FAIL://充值校验失败或超时
					setAllBtnEnable(true);
					hideAllDialog();
					// The reported amount is the unrounded shortfall in pa coin. getRechargeAmount
					// rounds the same shortfall up.
					ReportManager.getInstance().reportRechargeComsumePollingCheckTimeOut(
							mAppOrderInfo.getValue() - mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),
							mOrderNo,
							"phoneBalance", "");
					showCheckFailDialog(getString(R.string.recharge_check_fail_tip));
					break;

				case RechargeManager.MSG_RECHARGE_CHECK_FAIL_WRONG://充值消费严重失败
					setAllBtnEnable(true);
					hideAllDialog();
					ReportManager.getInstance().reportRechargeComsumeSeriousFail(
							mAppOrderInfo.getValue() - mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),
							mOrderNo,
							"phoneBalance", "");
					showCheckFailDialog(getString(R.string.recharge_check_serious_fail_tip,getString(R.string.service_tel_lable),getString(R.string.service_email_lable),getString(R.string.service_qq_lable)));
					break;

				case PadaAccountManager.LOGIN_NOT_CONNECTED://登陆网络错误
					mLoginResultTv
							.setText(R.string.error_msg_net_fail);
					mLoginResultTv.setVisibility(View.VISIBLE);
					LoginManager.getInstance().qqLogout();
					revokeMode=SDK_VIEW_LOGIN;
					break;

				case PadaAccountManager.LOGIN_ACCOUNT_INVALID://账号不存在
					isQQregister=false;
					dismissDealDialogLongding();
					mLoginResultTv
							.setText(R.string.error_msg_account_not_exsit);
					mLoginResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_LOGIN;
					break;

				case PadaAccountManager.LOGIN_PWD_MISMATCH://密码错误
					dismissDealDialogLongding();
					mLoginResultTv
							.setText(R.string.error_msg_pwd_mismatch);
					mLoginResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_LOGIN;
					break;

				case PadaAccountManager.LOGIN_SUCCESS://登陆成功
					isQQregister=false;
					// Local data is cleared first. The role screens open only when the login view
					// is the current mode.
					App.getAppContext().clearLocalData(true);
					if(mViewMode==SDK_VIEW_LOGIN){
						dismissDealDialogLongding();
						handleLogin();
						if (mAppType == PadaSDKConstant.GAME_TYPE_OFFLINE) {
							goToSingleRoleLogin();
						} else {
							goToOnlineRoleLogin();
						}
					}
					if(msg.obj!=null&&((String)msg.obj).equalsIgnoreCase("qucik_login")){//快速登陆时候强制修改为无密码
						mPadaAccountManager.setHasPwd(0);
					}
					if(msg.obj!=null){
						// When obj is present it names the login way, and that name is saved.
						mPadaAccountManager.saveLoginWays((String) msg.obj);
					}
					mLoginResultTv.setText("");
					revokeMode=SDK_VIEW_LOGIN;
					break;

				case PadaAccountManager.LOGIN_ACTION_FAIL://登陆失败
					isQQregister=false;
					dismissDealDialogLongding();
					mLoginResultTv
							.setText(R.string.error_msg_action_fail);
					mLoginResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_LOGIN;
					break;

				case PadaAccountManager.LOGIN_FAILED:
					isQQregister=false;
					LoginManager.getInstance().qqLogout();
					dismissDealDialogLongding();
					mLoginResultTv
							.setText(R.string.error_msg_action_fail);
					mLoginResultTv.setVisibility(View.VISIBLE);
					break;

				// Registration counts as a login too: the system account is added and the result
				// screen shown. revokeMode then clears isInRegister, which stops TextRunThread.
				case PadaAccountManager.REGISTER_SUCCESS://注册成功
					handleLogin();
					goToRegisterResult();
					revokeMode=SDK_VIEW_REGISTER;
					mRegisterResultTv.setText(R.string.register);
					mRegisterResultTv.setTextColor(getResources().getColor(R.color.pl_black));
					break;
				case PadaAccountManager.REGISTER_NAME_INVALID://账号不合法
					dismissDealDialogLongding();
					mRegisterResultTv
							.setText(getString(R.string.error_msg_account_invalid));
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
					mRegisterResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_REGISTER;
					break;
				case PadaAccountManager.REGISTER_NOT_CONNECTED://注册网络错误
					mRegisterResultTv.setText(R.string.error_msg_net_fail);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
					mRegisterResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_REGISTER;
					break;
				case PadaAccountManager.REGISTER_ACTION_FAIL://注册失败
					dismissDealDialogLongding();
					mRegisterResultTv
							.setText(R.string.error_msg_action_fail);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
					mRegisterResultTv.setVisibility(View.VISIBLE);
					revokeMode=SDK_VIEW_REGISTER;
					break;
				case PadaAccountManager.REGISTER_PWD_INVALID://密码不合法
					dismissDealDialogLongding();
					mRegisterResultTv.setVisibility(View.VISIBLE);
					mRegisterResultTv.setText(R.string.error_msg_pwd_invalid);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
					revokeMode=SDK_VIEW_REGISTER;
					break;
			}

			// Clearing the flag here ends the TextRunThread loop after at most one more tick, and
			// refresh(true) restores the button.
			if (revokeMode == SDK_VIEW_LOGIN) {
				isInLogin=false;
				Logger.d("login","isInLogin="+isInLogin);
				refreshLoginView(true);
			} else if (revokeMode == SDK_VIEW_REGISTER) {
				isInRegister=false;
				Logger.d("register","isInRegister="+isInRegister);
				refreshRegisterView(true);
			}
		}

		;
	};

	private void showAddRoleDialog() {
		mSdkNewAppRoleDialog = new SdkNewAppRoleDialog(this);
		mSdkNewAppRoleDialog.setOnNewAppRoleListener(mOnNewAppRoleListener);
		mSdkNewAppRoleDialog.show();
	}

	private void showResetRoleDialog(final UAC.UserAppRoleInfo roleInfo) {
		mSdkResetAppRoleDialog = new SdkResetAppRoleDialog(
				this, roleInfo);
		mSdkResetAppRoleDialog.setOnChangeAppRoleListener(mOnChangeAppRoleListener);
		mSdkResetAppRoleDialog.show();
	}

	private TextView tv_price;
	/**
	 * Filled by onGainSuccess. mMsgUrl is the address that receives the typed code, and the
	 * channel name appears in the collector tip.
	 */
	private String mMsgCollectorChannelName="",mMsgUrl="";
	private boolean isInLogin=false,isInRegister=false;
	private boolean isGainCheckCode = false;
	/**
	 * true while a specific number is being checked, false for a channel-only check. It decides
	 * how mCheckMobileBalaceRechargeListener reacts.
	 */
	private boolean isCheckTelConsumeValid = false;
	/**
	 * Set once a recharge reports success. A later shortfall in MSG_REFRESH_ACCOUNTINFO then ends
	 * with lack of balance, and no further recharge is offered.
	 */
	private boolean HAS_RECHARGEED = false;
	private String mTempTel;
	/**
	 * The amount sent is the rounded shortfall divided by 10, for example 8 for an order of 125
	 * with a balance of 50.
	 */
	private void msgConsumeCheck(String tel) {
		LogUtils.e("req_param:PCWEBGAME_CHECKCARD&" + mAppOrderInfo.getValue() / 10
				+ "&1380013800&0000");
		if(tel==null){//未指定手机号，只检查充值渠道
			isCheckTelConsumeValid = false;
			RechargeMobileBalanceManager.checkChannelValid(getRechargeAmount()/10,
					mCheckMobileBalaceRechargeListener, mAppEntry.getAppId());
		}else{//检查指定手机号
			isCheckTelConsumeValid = true;
			RechargeMobileBalanceManager.checkChannelValid(getRechargeAmount()/10, tel,
					mCheckMobileBalaceRechargeListener, mAppEntry.getAppId());
		}
	}

	/**
	 * Shortfall in pa coin units, rounded up to whole yuan; for example an order of 125 with a
	 * balance of 50 gives 80, which the callers divide by 10 to get 8 yuan.
	 */
	private int getRechargeAmount() {
		int reChargeAmount = mAppOrderInfo.getValue() - mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
		// Adding 9 before the integer division rounds up. A shortfall of 0 gives 0, and a
		// shortfall of -20 gives -10.
		return (reChargeAmount + 9) / 10 * 10;
	}

	/**
	 * Asks for an SMS code for the rounded shortfall on this number. Success stores the order
	 * number, channel name and submit URL that the submit and the polling use later.
	 */
	private void msgConsumeGainCheckCode(String tel) {

		RechargeInfo cardInfo = new RechargeInfo(-1);
		cardInfo.setChannelClassifyFlag("phoneBalance");
		cardInfo.setChargeAmt(getRechargeAmount()/10);
		mTempTel = tel;
		RechargeMobileBalanceManager.reqCheckCode(cardInfo, mTempTel,
				new RechargeMobileBalanceManager.OnGainCheckCodeListiner() {

					@Override
					public void onGainSuccess(String orderNo,String channelName,String url) {
						mOrderNo = orderNo;
						mMsgCollectorChannelName = channelName;
						mMsgUrl = url;
						setPayView(FLAG_PAY_REQUEST_CHECKCODE_SUCCESS, null);
					}
					@Override
					public void onGainError(int flag) {
						String msg;
						switch (flag) {
							case 1:
								msg = getString(R.string.sdk_pay_msg_gain_checkcode_fitback_error_tip);

								break;
							case 2:
								msg = getString(R.string.mobile_balance_is_not_enough);
								break;
							default:
								msg = getString(R.string.sdk_pay_msg_gain_checkcode_fitback_error_tip);
								break;

						}
						setPayView(FLAG_PAY_REQUEST_CHECKCODE_FITBACK_ERROR, msg);
					}

					@Override
					public void onNetError() {
						Logger.d("SDKA handlerMobilePayReq", "onNetError errCode:");
						setPayView(FLAG_PAY_REQUEST_CHECKCODE_FITBACK_ERROR, null);
					}
				},  mAppEntry.getAppId());

		// Posted so the button shows its waiting state even when this runs from the balance-check
		// callback.
		mHandler.post(new Runnable() {//短信按钮置为等待状态
			public void run() {
				btn_gainCheckCode_M.setViewState(2);

			}
		});

	}


	private void hideProgressSubmit(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				btn_submit.setViewState(1);
			}
		});
	}


	/**
	 * Needs a requested code and a non-empty input. It then calls mMsgUrl with the code inserted
	 * as the first query parameter.
	 */
	private void msgComsumeSubmitOrder() {
		if(!isGainCheckCode){
			setPayView(FLAG_NOT_GAIN_CHECK_CODE,null);
		}else{
			String checkCode = et_checkcode.getText().toString();
			if (checkCode == null || checkCode.length() == 0) {
				setPayView(FLAG_PAY_SUBMIT_CHECKCODE_EMPTY, null);//短信验证不能为空！
			} else {
				//启动进度
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						btn_submit.setViewState(2);
					}
				});

				StringBuilder sb = new StringBuilder(mMsgUrl);
				// For a URL a?b=1 and the code 1234 this gives a?message=1234&b=1. Without a '?',
				// indexOf returns -1 and the text goes at position 0.
				sb.insert(mMsgUrl.indexOf("?") + 1, String.format("message=%s&", checkCode));
				JsonController jc = new JsonController(sb.toString(), 0, new StandardNetListioner() {
					@Override
					public void onNetSuccess(Object data) {
						hideProgressSubmit();
						JSONObject jobj;
						try {
							Logger.d("SDKA", data.toString());
							jobj = new JSONObject(data.toString());
							int code = jobj.optInt("Status");
							// A Status of 0 starts polling on mOrderNo, and RechargeManager posts
							// its outcome to mHandler's recharge check cases. Any other status
							// shows the text that MsgRechargeUtils maps for it.
							if (code == 0) {
								showLoadingDialog(getString(R.string.recharge_check_waiting_tip),false);
								RechargeManager.getInstance().pollingCheckRechargeOrder(mOrderNo,mHandler);
								saveConsumeTel();//充值搞定之后才缓存这个充值手机
							} else {
								setAllBtnEnable(true);
								setPayView(FLAG_PAY_SUBMIT_FITBACK_ERROR, MsgRechargeUtils.getMsg(code, jobj.optString("Msg")));
							}
						} catch (Exception e) {
							e.printStackTrace();
							setAllBtnEnable(true);
						}
					}

					@Override
					public void onNetError(int errCode, String errorMsg) {
						setAllBtnEnable(true);
						hideProgressSubmit();
						setPayView(FLAG_PAY_SUBMIT_NO_NET, null);
					}

				});
				jc.doRequest();

				// Buttons are disabled after the request is started; both network callbacks
				// re-enable them, including when the response cannot be parsed.
				setAllBtnEnable(false);
			}
		}

	}



	/**
	 * 充值校验失败提示框
	 */
	private void showCheckFailDialog(String tip) {
		// Not cancelable by back press or an outside touch, and the right button is hidden.
		// Confirming is the only way out, and it reports a cancel and finishes.
		final SFNormalDialog dialog = new SFNormalDialog(this,getString(R.string.please_tip),null,tip);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getLeftBtn().setText(R.string.confirm);
		dialog.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendCancelCallback();
				finishWithCallback = true;
				finish();
				hideAllDialog();
			}
		});
		dialog.getRightBtn().setVisibility(View.GONE);
	}

	/**
	 * 按键点击设置是否生效
	 *
	 * @param enable
	 */
	private synchronized void setAllBtnEnable(boolean enable) {
		isAllBtnEnable = enable;
	}

	/**
	 * 按键点击是否生效
	 *
	 * @return
	 */
	private boolean isAllBtnEnable = true;

	private synchronized boolean isAllBtnEnable() {
		return isAllBtnEnable;
	}

	/**
	 * Posted, and unlike showDealDialogLonding it does not check isFinishing. mLoadingDialog is
	 * replaced when the runnable runs, not when this is called.
	 */
	private void showLoadingDialog(final String tip, final boolean isCancelable) {
		mHandler.post(new Runnable() {
			public void run() {
				mLoadingDialog = new PadaLoadingDialog(SDKActivity.this,tip);
				mLoadingDialog.setCancelable(isCancelable);
				mLoadingDialog.setCanceledOnTouchOutside(isCancelable);
				mLoadingDialog.show();
			}

		});

	}

	/**
	 * 保存绑定该用户充值的该手机号
	 */
	private void saveConsumeTel() {
		// The key is a fixed prefix plus the uid, the same key initialPayView reads. Nothing is
		// stored when the box is unchecked or the field is empty.
		String tel = et_tel_input.getText().toString();
		if (cb_remember.isChecked() && tel.length() > 0) {
			SharedPreferences sp = App.getSharePrefences();
			sp.edit()
					.putString(
							"用户ID_"
									+ mUserInfoManager.getPadaUserInfo()
									.getUserInfo().getUid(), tel)
					.commit();
		}
	}

	// 检查登录输入是否符合规则
	private boolean invalidateLoginInput() {
		// Returns true when the trimmed name is non-empty and has no inner space: " a b " fails
		// and " ab " passes. The password is not checked here.
		boolean valid = false;
		String name = mLoginAccountEt.getText().toString();
		if (TextUtils.isEmpty(name.trim())) {
			mLoginResultTv.setText(R.string.error_msg_new_name_empty);
			mLoginResultTv.setVisibility(View.VISIBLE);
		} else if (name.trim().contains(" ")) {
			mLoginResultTv.setText(R.string.error_msg_account_space);
			mLoginResultTv.setVisibility(View.VISIBLE);
		} else {
			mLoginResultTv.setText(getString(R.string.login));
			valid = true;
		}
		return valid;
	}

	//检查注册账号密码是否符合规则
	private boolean invalidateRegisterInput() {
		// Returns true only when every rule passes. The rules run in order: name not empty, no
		// inner space, no "pada" in any case, name length 6 to 18, password not empty, no space,
		// password length 6 to 18. Only the first failing rule's message is shown.
		boolean invalidate = false;
		String mRegisterPwdEtStr = mRegisterPwdEt.getText().toString();
		String mRegisterAccEtStr = mRegisterAccEt.getText().toString();
		if (TextUtils.isEmpty(mRegisterAccEtStr.trim())) {
			mRegisterResultTv.setText(getString(R.string.error_msg_new_name_empty));
			mRegisterResultTv.setTextColor(getResources().getColor(
					R.color.red_e8));
			mRegisterResultTv.setVisibility(View.VISIBLE);
		} else if (mRegisterAccEtStr.trim().contains(" ")) {
			mRegisterResultTv.setText(getString(R.string.error_msg_account_space));
			mRegisterResultTv.setTextColor(getResources().getColor(
					R.color.red_e8));
			mRegisterResultTv.setVisibility(View.VISIBLE);
		} else {
			if (mRegisterAccEtStr.length() >= 4) {
				// A four-character window slides over the name; "myPaDa1" matches at index 2 and
				// is refused.
				for (int i = 0; i <= mRegisterAccEtStr.length() - 4; i++) {
					if (mRegisterAccEtStr.substring(i, i + 4).equalsIgnoreCase(
							"pada")) {
						mRegisterResultTv
								.setText(getString(R.string.error_msg_pada_restrict));
						mRegisterResultTv.setTextColor(getResources().getColor(
								R.color.red_e8));
						mRegisterResultTv.setVisibility(View.VISIBLE);
						return invalidate;
					}
				}
			}
			// The name length comes from InputUtil, while the password below uses String.length.
			int len = InputUtil.getInputStringLength(mRegisterAccEtStr);
			if (len >= 6 && len <= 18) {
				if (TextUtils.isEmpty(mRegisterPwdEtStr)) {
					mRegisterResultTv.setVisibility(View.VISIBLE);
					mRegisterResultTv.setText(R.string.error_msg_pwd_empty);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
				} else if (mRegisterPwdEtStr.contains(" ")) {
					mRegisterResultTv.setVisibility(View.VISIBLE);
					mRegisterResultTv.setText(R.string.error_msg_pwd_space);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
				} else if (mRegisterPwdEtStr.length() >= 6
						&& mRegisterPwdEtStr.length() <= 18) {
					mRegisterResultTv.setText(getString(R.string.register));
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.pl_black));
					invalidate = true;
				} else {
					mRegisterResultTv.setVisibility(View.VISIBLE);
					mRegisterResultTv.setText(R.string.error_msg_pwd_count_invalid);
					mRegisterResultTv.setTextColor(getResources().getColor(
							R.color.red_e8));
				}
			} else {
				mRegisterResultTv.setText(getString(R.string.error_msg_new_name_length_error));
				mRegisterResultTv.setTextColor(getResources().getColor(
						R.color.red_e8));
				mRegisterResultTv.setVisibility(View.VISIBLE);
			}
		}
		return invalidate;
	}

	private void showToast(String strMsg) {
		// Goes through mHandler so any thread can call it. The MSG_SHOWTOAST case also dismisses
		// the loading dialog.
		Message msg = mHandler.obtainMessage(MSG_SHOWTOAST);
		Bundle bundle = new Bundle();
		bundle.putString("msg", strMsg);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private void dismissLoadingDialog() {
		// Runs on the caller's thread, so it is used from mHandler cases and main-thread code.
		if (!isFinishing()) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}

	private void sendCancelCallback() {
		// Only reports the cancel. Callers decide whether to set finishWithCallback and finish.
		try {
			if ((mAppEntry != null) && (mAppEntry.getCallback() != null)) {
				mAppEntry.getCallback().callback(
						PadaSDKConstant.SDK_USER_CANCEL, new Bundle());
				LogUtils.e("用户自行取消");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void sendNotLoginCallback() {
		// finish runs before the toast. The toast is posted through mHandler and shows after the
		// activity has started finishing.
		try {
			if ((mAppEntry != null) && (mAppEntry.getCallback() != null)) {
				mAppEntry.getCallback().callback(
						20008, new Bundle());
				LogUtils.e("调用消费接口前没有登录");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		finishWithCallback = true;
		finish();
		showToast(getString(R.string.main_sf_login_hint));
	}

	private void sendRoleInfoInvalidCallback() {
		// Ends the SDK with the role-token failure code. Used when the caller's role does not
		// match the logged-in user.
		try {
			if ((mAppEntry != null) && (mAppEntry.getCallback() != null)) {
				mAppEntry.getCallback().callback(
						PadaSDKConstant.SDK_ROLE_TOKEN_FAIL, new Bundle());
				LogUtils.e("roleInfo失效");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		finishWithCallback = true;
		finish();
	}


	private void handlePayOrRecharge(int action) {
		// The caller's role must match the stored user. A missing role, a different uid or a
		// different user token each end the SDK with a callback. Only when all three checks pass
		// does an action run.
		if (mSDKRoleInfo == null) {
			sendNotLoginCallback();
		} else if (mSDKRoleInfo.getuId() != mUserInfoManager.getPadaUserInfo().getUserInfo().getUid()) {
			showToast(getString(R.string.sdk_uid_fail_message));
			sendRoleInfoInvalidCallback();
		} else if (!mSDKRoleInfo.getuToken().equals(mUserInfoManager.getPadaUserInfo().getUserToken())) {
			showToast(getString(R.string.sdk_token_fail_message));
			sendRoleInfoInvalidCallback();
		} else {
			if (action == ACTION_PAY) {
				LogUtils.e("立即支付");
				// The balance query drives the rest of the flow through MSG_REFRESH_ACCOUNTINFO.
				// The dialog shown here covers the wait, and mViewMode makes a back press count as
				// a pay cancel.
				queryAccountInfo();
				mLoadingDialog = new PadaLoadingDialog(SDKActivity.this,
						getString(R.string.dealing));
				mLoadingDialog.show();
				mViewMode = SDK_VIEW_PAY;
			} else if (action == ACTION_RECHARGE) {
				goToRecharge();
			}
		}
	}

	private void goToRecharge() {
		// Hands the order value and goods label to the recharge chooser. Its answer comes back to
		// onActivityResult with RESULT_FROM_CHOOSE_ACT.
		Intent intent = new Intent(this, RechargeChooseSDKActivity.class);
		intent.putExtra(RechargeChooseSDKActivity.KEY_COST_PA,
				mAppOrderInfo.getValue());
		String goodsStr = mAppOrderInfo.getItemName()+"*"+mAppOrderInfo.getItemCount();
		intent.putExtra(RechargeChooseSDKActivity.KEY_GOODS_NAME,
				goodsStr);
		startActivityForResult(intent, 0);//resultcode=324234
		hideAllDialog();
	}

	/**
	 * 支付充值回来的回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only chooser results are handled, dispatched on the resultFlag extra. data must not be
		// null for that result code. Any other flag, including the -1 default for a missing extra,
		// ends as lack of balance.
		LogUtils.e("result="+resultCode);
		if (resultCode==RESULT_FROM_CHOOSE_ACT) {
			switch (data.getIntExtra("resultFlag", -1)) {
				case FLAG_USER_CANCEL://用户取消
					LogUtils.e("收到来自RechargeChooseSDKActivity的用户取消");
					showToast(getString(R.string.msg_cancel_pay));
					reportUserCancelBuyAction();
					sendCancelCallback();
					finishWithCallback = true;
					finish();
					hideAllDialog();
					break;
				case FLAG_RECHARGE_SUCCESS://充值成功
					LogUtils.e("=================FLAG_RECHARGE_SUCCESS");
					//本次充值成功后直接发起扣费
					sendConsumeReq();
					HAS_RECHARGEED=true;
					break;
				case FLAG_RECHARGE_FAIL://充值失败
					LogUtils.e("========FLAG_RECHARGE_FAIL");
					sendCancelCallback();
					finishWithCallback = true;
					finish();
					hideAllDialog();
					break;
				default:
					LogUtils.e("=================onActivityResult ==LACK_BALANCE");
					handlePayResult(ProtocolListener.CONSUME_STATUS.LACK_BALANCE);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private final Runnable mLoadIconRunnable = new Runnable() {

		@Override
		public void run() {
			// Scans every installed package for the app's package name. With no match the icon
			// stays null and no refresh is posted.
			List<PackageInfo> allPackageList = App.getAppContext()
					.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES);
			boolean hasIcon = false;
			for (PackageInfo info : allPackageList) {
				if (mAppEntry.getAppPackageName().equals(info.packageName)) {
					mAppIconDrawable = info.applicationInfo.loadIcon(App
							.getAppContext().getPackageManager());
					hasIcon = true;
					break;
				}
			}
			if (!hasIcon) {
				mAppIconDrawable = null;
			} else {
				mHandler.sendEmptyMessage(MSG_REFRESH_APP_ICON);
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 处理消费接口没有登录的提示框Token不合法
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private View.OnClickListener mAlertCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Left button of the token dialog: cancel and finish.
			if (mTokenAlertDialog != null && mTokenAlertDialog.isShowing()) {
				mTokenAlertDialog.dismiss();
			}
			sendCancelCallback();
			finishWithCallback = true;
			finish();
		}
	};

	private View.OnClickListener mTokenLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTokenAlertDialog != null && mTokenAlertDialog.isShowing()) {
				mTokenAlertDialog.dismiss();
			}
			// Right button: back to the login view, with every inflated role screen hidden, so the
			// user can log in again.
			initialLoginView();
			if (mSingleRoleLoginView != null) {
				mSingleRoleLoginView.setVisibility(View.GONE);
			}
			if (mOnlineRoleLoginView != null) {
				mOnlineRoleLoginView.setVisibility(View.GONE);
			}
			if (mAppRoleView != null) {
				mAppRoleView.setVisibility(View.GONE);
			}
			mLoginView.setVisibility(View.VISIBLE);
		}
	};

	private DialogInterface.OnCancelListener mTokenAlertDialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// A dialog cancel has the same result as the left button.
			dialog.dismiss();
			sendCancelCallback();
			finishWithCallback = true;
			finish();
		}
	};

	private PadaAlertDialog mTokenAlertDialog;

	private void handleTokenInvalid() {
		// The mode is switched first, so a back press while the dialog is up cancels and finishes.
		// The dialog is not shown when the activity is already finishing.
		mViewMode = SDK_VIEW_USER_TOKEN_INVALID;//Token不合法

		mTokenAlertDialog = new PadaAlertDialog(SDKActivity.this,
				getString(R.string.sdk_token_fail_message), false);
		mTokenAlertDialog.setTitle(getString(R.string.sdk_login_token_fail_title));
		mTokenAlertDialog.addLeftBtnListener(mAlertCancelListener);
		mTokenAlertDialog
				.setmLeftBtnTitle(getString(R.string.sdk_token_fail_neg_btn));
		mTokenAlertDialog.addRightBtnListener(mTokenLoginListener);
		mTokenAlertDialog
				.setmRightBtnTitle(getString(R.string.sdk_token_fail_pos_btn));
		mTokenAlertDialog.setOnCancelListener(mTokenAlertDialogCancelListener);
		if (!isFinishing()) {
			mTokenAlertDialog.show();
		}
	}

	private boolean checkTokenInvalid(int statusCode) {
		// Returns true and schedules the token dialog only for ILLEGAL_USER. Callers then skip
		// their own failure handling.
		boolean res = false;
		if (statusCode == ProtocolListener.STATUS.ILLEGAL_USER) {
			mHandler.sendEmptyMessage(MSG_HANDLE_TOEKN_WRONG);
			res = true;
		}
		return res;
	}

	private void refreshmAppRoleListViewData() {
		if (mAppRoleAdapter != null) {
			mAppRoleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * List model for online roles. Changes go through setData and appendSingleData, and callers
	 * must then trigger notifyDataSetChanged, for example through refreshmAppRoleListViewData.
	 */
	private class AppRoleAdapter extends BaseAdapter {
		private final Context context;
		private final LayoutInflater inflater;
		private final ArrayList<UAC.UserAppRoleInfo> mData;

		public AppRoleAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = new ArrayList<UAC.UserAppRoleInfo>();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Role ids must be numeric strings, since Long.parseLong throws on anything else.
			return Long.parseLong(mData.get(position).getRoleId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View holder pattern: a new row binds its widgets once, and a recycled row reuses
			// them from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sdk_approle_list_item,
						null);
				holder = new ViewHolder();
				bindItemView(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindViewData(holder, position);
			return convertView;
		}

		public void setData(List<UAC.UserAppRoleInfo> userAppRoleInfoes) {
			mData.clear();
			mData.addAll(userAppRoleInfoes);
		}

		public void appendSingleData(UAC.UserAppRoleInfo userAppRoleInfo) {
			mData.add(userAppRoleInfo);
		}

		private void bindItemView(View view, ViewHolder holder) {
			holder.primaryActionView = view.findViewById(R.id.primary_action);
			holder.roleNameTv = (TextView) view.findViewById(R.id.approle_name);
			holder.lastLoginTv = (TextView) view.findViewById(R.id.last_login);
			holder.modifyBtn = (ImageView) view
					.findViewById(R.id.secondary_action);
		}

		private void bindViewData(ViewHolder holder, int position) {
			final UAC.UserAppRoleInfo info = mData.get(position);
			holder.roleNameTv.setText(info.getRoleName());
			String lastLog = info.getLastLogTime();
			String strLastLog = null;
			// An empty or null last-login time shows the "none" text, otherwise a relative time
			// from DateUtil.
			if (TextUtils.isEmpty(lastLog)) {
				strLastLog = getString(R.string.sdk_approle_lastlogin_none);
			} else {
				strLastLog = DateUtil.getRelativeTime(getResources(), lastLog);
			}
			holder.lastLoginTv.setText(getString(R.string.sdk_approle_lastlogin,
					strLastLog));
			// Listeners are created again on each bind, so a recycled row acts on the role it now
			// shows.
			holder.primaryActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendRoleLoginReq(info);
				}
			});
			holder.modifyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					showResetRoleDialog(info);
				}
			});

		}

		private class ViewHolder {
			private View primaryActionView;
			private TextView roleNameTv;
			private TextView lastLoginTv;
			private ImageView modifyBtn;
		}
	}

	/**
	 * 登陆或注册界面按下屏幕时切换软键盘
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only in the login or register view does a touch-down toggle the keyboard and consume the
		// event. Other touches return false.
		boolean flag = false;
		if ((mViewMode == SDK_VIEW_LOGIN || mViewMode == SDK_VIEW_REGISTER)
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			toggleInputkeyBoard();
			flag = true;
		}
		return flag;
	}

	/**
	 * 切换键盘显示状态
	 */

	private void toggleInputkeyBoard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Every 750 ms it sends MSG_REFRESH_BTN for its mode until isInLogin or isInRegister turns
	 * false. The flag is read after each send, so one extra tick can follow the result, and
	 * mHandler ignores it.
	 */
	private class TextRunThread extends Thread {
		private final int mode;

		public TextRunThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {

			// Started just after onClick sets the flag. If the flag is already false, the loop
			// never runs and no message is sent.
			boolean run=(mode==SDK_VIEW_LOGIN?isInLogin:isInRegister);
			while (run) {
				try {
					sleep(750);
					Message msg = mHandler.obtainMessage();
					msg.obj=mode;
					msg.what = MSG_REFRESH_BTN;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(mode==SDK_VIEW_LOGIN){
					run=isInLogin;
				}else{
					run=isInRegister;
				}
			}
		}
	}

	private void refreshRegisterView(boolean  b){
		// true restores the inputs and the button. false disables them and adds "..." to the
		// label, for example "Register...". The click gate is left alone.
		mRegisterPwdEt.setEnabled(b);
		mRegisterAccEt.setEnabled(b);
		mRegisterBtn.setEnabled(b);
		mRegisterBtn
				.setViewState(b?1:2);
		String s = b?"":"...";
		mRegisterBtn.setBtntext(getString(R.string.login_register) + s);
	}


	private void refreshLoginView(boolean b) {
		// Unlike the register version, this also flips isAllBtnEnable, so every click and back
		// press is ignored during a login. The quick-login button is only ever restored here.
		setAllBtnEnable(b);
		mLoginBtn
				.setViewState(b?1:2);
		String str = (b?"":"...");
		mLoginBtn.setBtntext(getString(R.string.login)+str);
		LogUtils.e(b?"登陆结束":"正在登陆");
		if(b)mQuickLoginBtn.setViewState(1);


	}
}
