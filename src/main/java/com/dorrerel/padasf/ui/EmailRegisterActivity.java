/*
 * Registration screen for an email account. submit validates the input locally, then asks the
 * server whether the name is taken. That answer and the later register result both arrive as
 * messages on mHandler, which updates the tip, the loading state and the dialogs on the UI thread.
 * A taken name opens a dialog offering login or password recovery, and a successful registration
 * returns the name to the caller. Protected hooks let a subclass swap the layout, the input field,
 * the account type and the account check.
 */
package com.dorrerel.padasf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.RetrievePasswordActivity;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.ui.widget.AleadyRegisterDialog;
import com.dorrerel.padasf.ui.widget.HeaderBar;
import com.dorrerel.padasf.util.RegexValidateUtil;
import com.dorrerel.padasf.util.ViewUtils;

/**
 * 邮箱注册：输入邮箱和密码，检查账号后注册；成功时以RESULT_OK返回"username"，取消时返回RESULT_CANCELED
 */
public class EmailRegisterActivity extends BaseActivity {
	private PadaAccountManager mPadaAccountManager;
	public HeaderBar	mHeader;
	public EditText		et_account;
	public EditText 	et_pwd;
	public EditText 	et_repeat;
	public CheckBox		cb_showPwd;
	private	TextView	tv_tip;
	private LinearLayout  mPbSubmitting;
	/**
	 * The account and password are saved at submit time because the register step runs later from
	 * the handler. It must use exactly the values that passed validation, not whatever the fields
	 * hold by then.
	 */
	private String 		mTempAccountName;
	private String 		mTempPwd;
	private AleadyRegisterDialog mAleadyRegisterDialog;

	/**
	 * These codes share one switch with PadaAccountManager's REGISTER_* codes, so they must not
	 * collide with them.
	 */
	private  final	int MSG_SHOW_TIP = 1002;
	private  final	int MSG_USRNAME_AREADY_REGISTER = 1004;
	private  final	int MSG_USERNAME_VALID = 1005;

	/**
	 * The handler is created on the UI thread while the activity is constructed, so each case can
	 * touch views whichever thread sent the message.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case MSG_SHOW_TIP:
				hideLoadingView();
				setTip(msg.obj == null? "":msg.obj.toString());
				break;
			case MSG_USRNAME_AREADY_REGISTER:
				hideLoadingView();
				showAleadyRegisterDialog();
				break;
			case MSG_USERNAME_VALID:
				// Second step of the chain: the name is free, so register with the saved values.
				// Passing mHandler makes the results arrive as the REGISTER_* cases below. The
				// loading view stays visible meanwhile.
				mPadaAccountManager.register(mTempAccountName, mTempPwd, getAccountType(), 1, mHandler);
				break;
			case PadaAccountManager.REGISTER_SUCCESS:
				hideLoadingView();
				backToLogin();
				break;
			case PadaAccountManager.REGISTER_NOT_CONNECTED:
				hideLoadingView();
				setTip(getString(R.string.error_msg_net_fail));
				break;
			case PadaAccountManager.REGISTER_NAME_INVALID:
				hideLoadingView();
				setTip(getString(R.string.error_msg_account_invalid));
				break;
			case PadaAccountManager.REGISTER_PWD_INVALID:
				hideLoadingView();
				setTip(getString(R.string.error_msg_pwd_invalid));
				break;
			case PadaAccountManager.REGISTER_ACTION_FAIL:
				hideLoadingView();
				setTip(getString(R.string.error_msg_action_fail));
				break;
			}
		}
	};

	private final ProtocolListener.NormalListener mCheckUserNameListener = new ProtocolListener.NormalListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP, errorMsg));
		}

		@Override
		public void onReqSuccess(Object dataMsg) {
			mHandler.sendEmptyMessage(MSG_USERNAME_VALID);
		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			// Status 1 from the name check means the name already exists; any other failure is
			// shown as a tip.
			if(statusCode == 1){
				mHandler.sendEmptyMessage(MSG_USRNAME_AREADY_REGISTER);
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP, errorMsg));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		mPadaAccountManager = PadaAccountManager.getInstance(this);
		mHeader = (HeaderBar)findViewById(R.id.header);
		et_account = (EditText)findViewById(getAccountInputId());
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_repeat = (EditText)findViewById(R.id.et_repeat);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		cb_showPwd = (CheckBox)findViewById(R.id.cb_showPwd);
		mPbSubmitting = (LinearLayout) findViewById(R.id.pb_submitting);
		// Toggles both password fields together so they always share the same visibility mode.
		cb_showPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cb_showPwd.isChecked()) {
					ViewUtils.showPassWord(et_pwd);
					ViewUtils.showPassWord(et_repeat);
				} else {
					ViewUtils.hidePassWord(et_pwd);
					ViewUtils.hidePassWord(et_repeat);
				}
			}
		});
		mHeader.getmLeftHandleBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reports RESULT_CANCELED. The button is disabled while a request is in
				// flight.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mHeader.getmRightHandleBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.viewstub_register_email;
	}

	protected int getAccountInputId() {
		return R.id.et_email;
	}

	protected int getAccountType() {
		return PadaAccountManager.AccountType.Email.getValue();
	}

	/** 检查输入的账号，不合法时返回提示，合法时返回null */
	protected String checkAccountInput(String account) {
		// Emptiness is checked before the format so the user sees the more specific message.
		if (TextUtils.isEmpty(account)) {
			return getString(R.string.email_cant_be_null);
		}
		if (!RegexValidateUtil.isEmail(account)) {
			return getString(R.string.email_is_invalid);
		}
		return null;
	}

	private void submit() {
		// Inputs are trimmed, so leading and trailing spaces never reach the checks and only inner
		// spaces trip the space rule.
		String account = et_account.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String repeatPwd = et_repeat.getText().toString().trim();
		String tip = checkAccountInput(account);
		// The password is checked only if the account passes, so just one tip is shown at a time.
		if (tip == null) {
			tip = checkPwd(pwd, repeatPwd);
		}
		if (tip != null) {
			setTip(tip);
			return;
		}
		setTip("");
		mTempAccountName = account;
		mTempPwd = pwd;
		// The loading view goes up before the request, which keeps the header buttons off until a
		// handler case hides it again.
		showLoadingView();
		mPadaAccountManager.checkUserName(account, mCheckUserNameListener);
	}

	/**
	 * The first failing rule wins: empty, then spaces, then a length of 6 to 18 on the first entry
	 * only, then a mismatch. For example, "abc12" gets the length tip before any match check, and
	 * "abcdef" against "abcdeg" gets the mismatch tip.
	 */
	private String checkPwd(String newpwdFirst, String newpwdSecond) {
		if(TextUtils.isEmpty(newpwdFirst) || TextUtils.isEmpty(newpwdSecond)){
			return getString(R.string.error_msg_pwd_empty);
		}else if(newpwdFirst.contains(" ") || newpwdSecond.contains(" ")){
			return getString(R.string.error_msg_pwd_space);
		}else if(newpwdFirst.length() < 6 || newpwdFirst.length() > 18){
			return getString(R.string.error_msg_pwd_count_invalid);
		}else if(!newpwdFirst.equals(newpwdSecond)){
			return getString(R.string.error_msg_pwd_duplicate_invalid);
		}
		return null;
	}

	private void setTip(String tip) {
		if(tip != null && tip.length() > 0) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(tip);
		} else {
			// INVISIBLE rather than GONE keeps the tip's space, so the layout doesn't jump.
			tv_tip.setVisibility(View.INVISIBLE);
		}
	}

	private void showLoadingView(){
		mPbSubmitting.setVisibility(View.VISIBLE);
		// Disabling both header buttons prevents a second submit or a cancel while the check or
		// the register call is pending.
		mHeader.getmRightHandleBtn().setEnabled(false);
		mHeader.getmLeftHandleBtn().setEnabled(false);
	}

	private void hideLoadingView(){
		mPbSubmitting.setVisibility(View.INVISIBLE);
		mHeader.getmRightHandleBtn().setEnabled(true);
		mHeader.getmLeftHandleBtn().setEnabled(true);
	}

	/** 把账号交回登录界面 */
	private void backToLogin() {
		Intent intent = new Intent();
		// The name is returned under the key "username". This runs both after a successful
		// registration and when the user chooses login for an already registered name.
		intent.putExtra("username", mTempAccountName);
		setResult(RESULT_OK, intent);
		finish();
	}

	private final AleadyRegisterDialog.AleadyRegisterListener mListener = new AleadyRegisterDialog.AleadyRegisterListener() {

		@Override
		public void login() {
			mAleadyRegisterDialog.dismiss();
			backToLogin();
		}

		@Override
		public void findPwd() {
			// The dialog is not dismissed here, so it is still showing when the user comes back.
			Intent intent = new Intent(EmailRegisterActivity.this, RetrievePasswordActivity.class);
			intent.putExtra("name", mTempAccountName);
			startActivity(intent);
		}
	};

	private void showAleadyRegisterDialog() {
		// The dialog is created once and reused. The isFinishing check avoids showing it on a
		// window that is going away, and isShowing stops it from being shown twice.
		if(mAleadyRegisterDialog == null){
			mAleadyRegisterDialog = new AleadyRegisterDialog(this, mListener);
		}
		if(!this.isFinishing() && !mAleadyRegisterDialog.isShowing()){
			mAleadyRegisterDialog.show();
		}
	}
}
