/*
 * Runs mobile recovery as three panels in one layout: check-code entry, new-password entry and a
 * success panel. mViews holds them in that order, and forward and back move mVisibalePosition one
 * step while swapping visibility. The code is checked locally against mLocalCheckCode, which comes
 * from the previous screen or from a resend. A valid new password is sent with
 * ReqFindSetPwdController. On success mUIHandler moves on to the success panel; on failure the
 * message appears in mModifyResult.
 */
package com.dorrerel.padasf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.global.EntryType;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqFindPwdController;
import com.dorrerel.padasf.logic.controller.ReqFindSetPwdController;
import com.dorrerel.padasf.sdk.ui.SDKActivity;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.util.InputUtil;
import com.dorrerel.padasf.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * 手机号找回密码
 * 
 */
public class RetrievePasswordMobileActivity extends BaseActivity {
	/**
	 * Extra holding the code generated by the previous screen.
	 */
	public static final String KEY_CHECKCODE = "checkcode";
	public static final String KEY_MOBILE = "mobile";

	private String mMobile;

	private Button mBtnNext;
	private EditText mEtCheckCode;
	private TextView mTitleTip;
	private Button mBtnBack;
	private PadaLeftHeaderBar mHeader;
	private TextView mTvResendCheckCode;
	private String mNewPwd;
	private EditText mEtPwd;
	private EditText mEtRptPwd;
	private TextView mModifyResult;
	private View mViewCheckCode;
	private View mViewSetPwd;
	private View mResultView;
	private Button mBtnSubmit;
	private String mLocalCheckCode;
	private PadaLoadingDialog mLoadingDialog;
	/**
	 * The order matters: index 0 check code, 1 new password, 2 success; forward and back rely on
	 * it.
	 */
	private final List<View> mViews = new ArrayList<View>();
	private int mEntryType = 1;	// 来自登陆界面
	/**
	 * Index into mViews of the visible panel; it starts at 0, the check-code panel.
	 */
	private int mVisibalePosition = 0;
	private final int MSG_SHOW_TOAST = 1;
	private final int MSG_SUBMIT_SUCCESS = 2;
	private final int MSG_MODIFY_RESULT = 3;
	/**
	 * Callbacks post here so view changes run on the main thread; MSG_SUBMIT_SUCCESS moves from
	 * the password panel to the success panel.
	 */
	private final Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_TOAST:
				PadaToast.show(getApplicationContext(), msg.obj.toString());
				break;
			case MSG_SUBMIT_SUCCESS:
				forward();
				break;
			case MSG_MODIFY_RESULT:
				mModifyResult.setText(msg.obj.toString());
				mModifyResult.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/***********发送验证码的监听***************/
	private final ProtocolListener.NormalListener mSendCheckCodeListener = new ProtocolListener.NormalListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			LogUtils.e("onNetError statusCode:" + errCode + "&errorMsg:" + errorMsg);
			hideLoadingDialog();
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_SHOW_TOAST, errorMsg));
		}

		@Override
		public void onReqSuccess(Object dataMsg) {
			hideLoadingDialog();
			LogUtils.e("========onReqSuccess");
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_SHOW_TOAST, "重发成功！"));
		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			LogUtils.e(" onReqFail statusCode:" + statusCode + "&errorMsg:" + errorMsg);
			hideLoadingDialog();
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_SHOW_TOAST, errorMsg));
		}
	};

	/********提交新密码**************/
	private final ProtocolListener.NormalListener mSubmitListener = new ProtocolListener.NormalListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			hideLoadingDialog();
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_MODIFY_RESULT, getString(R.string.no_net_erorr)));
		}

		@Override
		public void onReqSuccess(Object dataMsg) {
			hideLoadingDialog();
			mUIHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			hideLoadingDialog();
			mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_MODIFY_RESULT, errorMsg));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewstub_retrieve_password_by_mobile);
		mEntryType = getIntent().getIntExtra(EntryType.class.getSimpleName(), 1);
		mMobile = getIntent().getStringExtra(KEY_MOBILE);
		// If this extra is missing the field is null, and checkCheckCode rejects every input
		// because equals(null) is false.
		mLocalCheckCode = getIntent().getStringExtra(KEY_CHECKCODE);
		mModifyResult = (TextView) findViewById(R.id.modify_result_hint);
		mHeader = (PadaLeftHeaderBar) findViewById(R.id.header);
		mHeader.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mViewCheckCode = findViewById(R.id.ll_input_checkcode);
		mViewSetPwd = findViewById(R.id.ll_reset_pwd);
		mResultView = findViewById(R.id.ll_reset_succeed);
		mViews.add(mViewCheckCode);
		mViews.add(mViewSetPwd);
		mViews.add(mResultView);
		mTitleTip = (TextView) findViewById(R.id.tv_title_tip);
		// 1******显示手机号********//
		mTitleTip.setText(Html.fromHtml(getString(R.string.format_system_has_send_msg_to_ss_please_recieve,
				StringUtil.repalceByStarFlag(mMobile, 3, 9))));
		mEtCheckCode = (EditText) findViewById(R.id.et_checkcode);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mTvResendCheckCode = (TextView) findViewById(R.id.tv_resend_checkcode);
		// Wraps the existing label text in <u> tags so fromHtml shows it underlined.
		mTvResendCheckCode.setText(Html.fromHtml(String.format("<u>%s</u>", mTvResendCheckCode.getText())));
		/***********点击下一步*************/
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkCheckCode()) {
					// Moves from panel 0 to panel 1 with no server call; the code was already
					// checked locally.
					forward();
				}
			}
		});
		/************重新发送验证码*************/
		mTvResendCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resendCheckCode();
			}
		});
		// 2*****确认密码**********/
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mEtRptPwd = (EditText) findViewById(R.id.et_repeat);
		mEtPwd.addTextChangedListener(mRegisterPwdEtWatcher);
		mEtRptPwd.addTextChangedListener(mRegisterPwdEtWatcher);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPwd();
			}
		});
		// 3****重置密码成功********//
		mBtnBack = (Button) findViewById(R.id.btn_open_emial);
		// 返回相应的activity
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entry type 1 returns to LoginActivity with the number as "username"; 2 brings
				// SDKActivity forward; any other value does nothing.
				if (mEntryType == 1) {
					Intent intent = new Intent(v.getContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("username", mMobile);
					startActivity(intent);
					slideBack();
				} else if (mEntryType == 2) {
					Intent intent = new Intent(v.getContext(), SDKActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				}

			}
		});
	}
	
	/**
	 * 手机号密码找回，输入验证码后，检查
	 */
	private boolean checkCheckCode() {
		// The match is exact and untrimmed: with the stored code "123456", input "123456 " is
		// rejected with the wrong-code toast.
		boolean result = false;
		String tempCode = mEtCheckCode.getText().toString();
		if (tempCode.length() == 0) { // 判断非空
			PadaToast.show(this, getString(R.string.input_cant_be_null));
		} else {
			if (tempCode.equals(mLocalCheckCode)) {// 验证码输入正确
				result = true;
			} else {
				PadaToast.show(this, getString(R.string.checkcode_wrong));
			}
		}
		return result;
	}

	/**
	 * 重新发送验证码
	 */
	private void resendCheckCode() {
		// The new code replaces the old one at once, so the earlier code stops matching even if
		// this request then fails.
		mLocalCheckCode = StringUtil.createRandomInt(6);
		ReqFindPwdController con = new ReqFindPwdController(mMobile, mLocalCheckCode, mSendCheckCodeListener);
		showLoadingDialog(getString(R.string.gain_security_code));
		con.doRequest();// 获取验证码
	}

	/*********手机号找回密码，重置密码，提交**********/
	private boolean submitPwd() {
		boolean result = false;
		// Trimming drops leading and trailing spaces before the checks; spaces inside the text are
		// caught below.
		String pwd = mEtPwd.getText().toString().trim();
		String rptPwd = mEtRptPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rptPwd)) {
			mModifyResult.setText(getText(R.string.error_msg_pwd_empty));
			mModifyResult.setVisibility(View.VISIBLE);
		} else if (pwd.contains(" ") || pwd.contains(" ")) {
			mModifyResult.setText(getText(R.string.error_msg_pwd_space));
			mModifyResult.setVisibility(View.VISIBLE);
		} else if (pwd.length() < 6 || pwd.length() > 18) {
			mModifyResult.setText(getText(R.string.error_msg_pwd_count_invalid));
			mModifyResult.setVisibility(View.VISIBLE);
		} else if (!pwd.equals(rptPwd)) {
			mModifyResult.setText(getText(R.string.error_msg_pwd_duplicate_invalid));
			mModifyResult.setVisibility(View.VISIBLE);
		} else {
			mNewPwd = pwd;
			mModifyResult.setVisibility(View.INVISIBLE);
			ReqFindSetPwdController con = new ReqFindSetPwdController(mMobile, mNewPwd, mSubmitListener);
			showLoadingDialog(getString(R.string.is_submitting));
			con.doRequest();
			// true means the request was sent, not that the server accepted it.
			result = true;
		}
		return result;
	}

	/**
	 * On the first panel this finishes the activity; otherwise it shows the previous panel, so
	 * back from the success panel returns to password entry.
	 */
	private void back() {
		if (mVisibalePosition > 0) {
			mViews.get(mVisibalePosition).setVisibility(View.GONE);
			mVisibalePosition--;
			mViews.get(mVisibalePosition).setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	private void showLoadingDialog(final String msg) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog = new PadaLoadingDialog(RetrievePasswordMobileActivity.this, msg);
				mLoadingDialog.show();
			}
		});
	}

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

	private void forward() {
		// The guard keeps the index at most 2; calling forward on the success panel does nothing.
		if (mVisibalePosition < mViews.size() - 1) {
			mViews.get(mVisibalePosition).setVisibility(View.GONE);
			mVisibalePosition++;
			mViews.get(mVisibalePosition).setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Attached to both password fields; any edit hides the error text, and afterTextChanged looks
	 * only at the last character.
	 */
	private final TextWatcher mRegisterPwdEtWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			mModifyResult.setVisibility(View.INVISIBLE);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				int pos = s.length() - 1;
				char c = s.charAt(pos);
				if (InputUtil.isChinese(c)) {
					// The delete triggers the watcher again, and that pass hides the message, but
					// control then comes back here and makes the message visible again, so it
					// stays shown.
					s.delete(pos, pos + 1);
					mModifyResult.setText(getText(R.string.psd_no_contain_chinese));
					mModifyResult.setVisibility(View.VISIBLE);
				}
			}
		}

	};
}
