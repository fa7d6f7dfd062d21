/*
 * Starts password recovery by sorting the typed account name into mobile number, email or user
 * name. A mobile number gets a locally generated six-digit code, which is kept in mLocalCheckCode
 * and sent with the lookup request; an email is sent with an empty code; a user name skips the
 * network. Each path ends in matche, which opens the matching follow-up screen for a result. On
 * RESULT_OK with entry type 2, backToSdk hands a flag back to the caller. The loading dialog and
 * error toasts go through mUIHandler, so listener callbacks never touch views directly.
 */
package com.dorrerel.padasf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.EntryType;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqFindPwdController;
import com.dorrerel.padasf.sdk.ui.BaseSdkActivity;
import com.dorrerel.padasf.util.RegexValidateUtil;
import com.dorrerel.padasf.util.StringUtil;
import com.dorrerel.padasf.util.ViewUtils;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * 找回密码，输入用户名、邮箱、手机
 */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key; when present, onCreate puts its value in the name field and moves the
	 * cursor to the end.
	 */
	public static final String KEY_NAME = "name";

	private View mInputName;
	private EditText mEtName;
	private TextView tv_resend;
	private String mInputStr;
	private String mLocalCheckCode;
	private PadaLoadingDialog mLoadingDialog;
	/**
	 * Set from the intent in onCreate (default 1) and passed on to the next screen; only value 2
	 * makes a successful recovery return to the SDK caller.
	 */
	private int mEntryType = 1;	//来自登陆界面
	private final int MSG_SHOW_TOAST = 0;
	/**
	 * Bound to the thread that builds the activity, the main thread, so toasts posted here from
	 * listener callbacks are shown there.
	 */
	private final Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_TOAST:
				PadaToast.show(getApplicationContext(), msg.obj.toString());
				break;
			}
		};
	};

	/**
	 * Handles the lookup request sent for mobile or email input; both failure paths hide the
	 * dialog and toast the server or network message.
	 */
	private final ProtocolListener.NormalListener mFindPwdListener = new ProtocolListener.NormalListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			LogUtils.d("statusCode:" + errCode + "&errorMsg:" + errorMsg);
			hideLoadingDialog();
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_SHOW_TOAST, errorMsg));
		}

		@Override
		public void onReqSuccess(Object dataMsg) {
			hideLoadingDialog();
			// The reply's toString must be a decimal integer because it goes through
			// Integer.parseInt, and the next screen follows this returned type, not the local
			// regex result.
			matche(Integer.parseInt(dataMsg.toString()));
		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			hideLoadingDialog();
			LogUtils.d("statusCode:" + statusCode + "&errorMsg:" + errorMsg);
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_SHOW_TOAST, errorMsg));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		tv_resend = (TextView) findViewById(R.id.tv_resend_checkcode);
		Intent intent = getIntent();
		String name = intent.getStringExtra(KEY_NAME);
		mInputName = findViewById(R.id.ll_input_name);
		mEtName = (EditText) findViewById(R.id.et_name);
		if (name != null) {
			mEtName.setText(name);
			mEtName.setSelection(name.length());
		}
		mEntryType = intent.getIntExtra(EntryType.class.getSimpleName(), 1);
		ViewUtils.addUnderLine(tv_resend);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			reqFindPwd();
			break;
		}
	}

	/**
	 * 找回密码，点击“下一步”的操作
	 */
	private void reqFindPwd() {
		// Not trimmed, so input made only of spaces passes the empty check.
		mInputStr = mEtName.getText().toString();
		if (mInputStr.length() == 0) {
			PadaToast.show(this, getString(R.string.input_cant_be_null));
		} else {
			String verifyCode = "";
			/*** 输入为手机号，验证码获取接口 ******/
			if (RegexValidateUtil.isMobileNumber(mInputStr)) {
				// The same code is sent to the server and kept locally, so the mobile screen can
				// check what the user types without another request.
				verifyCode = StringUtil.createRandomInt(6);
				mLocalCheckCode = verifyCode;
				ReqFindPwdController con = new ReqFindPwdController(mInputStr, verifyCode, mFindPwdListener);
				// The dialog is posted before the request starts, so a hide posted by any callback
				// is queued after it and cannot run first.
				showLoadingDialog(getString(R.string.is_submitting));
				con.doRequest();
			} else if (RegexValidateUtil.isEmail(mInputStr)) { /*** 输入为邮箱，验证码发送接口 ******/
				// verifyCode is still the empty string here; email recovery sends no code.
				ReqFindPwdController con = new ReqFindPwdController(mInputStr, verifyCode, mFindPwdListener);
				showLoadingDialog(getString(R.string.is_submitting));
				con.doRequest();
			} else { /********输入为username************/
				// A user name needs no server lookup and goes straight to its screen.
				matche(PadaAccountManager.AccountType.UserName.getValue());
			}
		}
	}

	/** 匹配验证码验证的位置（手机，Email，用户名） **/
	private boolean matche(int type) {
		Intent intent = null;
		if (PadaAccountManager.AccountType.Mobile.getValue() == type) {
			intent = new Intent(RetrievePasswordActivity.this, RetrievePasswordMobileActivity.class);
			intent.putExtra(RetrievePasswordMobileActivity.KEY_CHECKCODE, mLocalCheckCode);
			intent.putExtra(RetrievePasswordMobileActivity.KEY_MOBILE, mInputStr);
		} else if (PadaAccountManager.AccountType.Email.getValue() == type) {
			intent = new Intent(RetrievePasswordActivity.this, RetrievePasswordEmailActivity.class);
			intent.putExtra(RetrievePasswordEmailActivity.KEY_EMAIL,mInputStr);
		} else {	// 如果通过验证则肯定时用usersname来找回 
			intent = new Intent(RetrievePasswordActivity.this, RetrievePasswordUserNameActivity.class);
			intent.putExtra(RetrievePasswordUserNameActivity.KEY_USERNAME,mInputStr);
		}
		isFindPwd = true;
		intent.putExtra(EntryType.class.getSimpleName(), mEntryType);
		// The request code is this class's hashCode; onActivityResult ignores it and looks only at
		// resultCode.
		startActivityForResult(intent, RetrievePasswordActivity.class.hashCode());
		slideIn();
		return true;
	}

	private void showLoadingDialog(final String msg) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog = new PadaLoadingDialog(RetrievePasswordActivity.this, msg);
				mLoadingDialog.show();
			}
		});
	}

	/**
	 * The null check covers a hide that arrives before any dialog was created.
	 */
	private void hideLoadingDialog() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		});
	}

	private boolean isFindPwd = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isFindPwd = false;
		// Only RESULT_OK is acted on; cancels and other codes just fall through to the superclass.
		switch (resultCode) {
		case RESULT_OK:// 密码找回成功回来
			if (mEntryType == 2) {// 来自ActiveSDK
				backToSdk();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	// 找回密码成功后返回SDK
	private void backToSdk() {
		Intent intent = new Intent();
		intent.putExtra("resultFlag", BaseSdkActivity.FLAG_FIND_PWD_BACK);
		// The result code is this class's hashCode rather than RESULT_OK, so the caller must match
		// that value and then read "resultFlag".
		setResult(RetrievePasswordActivity.class.hashCode(), intent);
		finish();
	}

}
