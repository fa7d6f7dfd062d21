/*
 * Dialog for quick registration, where the user enters only a user name. The header's right button
 * checks the name locally and then calls PadaAccountManager.quickLogin with mHandler as the reply
 * handler. While the request is pending, the controls are disabled. A network failure or action
 * failure shows an error and enables them again. On success the dialog dismisses and forwards a
 * copy of the reply to the handler given by the caller.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.util.InputUtil;

/**
 * 快速注册Dialog
 */
public class QuickRegisterDialog extends PadaInputDialog implements
		View.OnClickListener {
	private PadaAccountManager mPadaAccountManager;

	private EditText mUserName;

	private Button mLeftButton;

	private Button mRightButton;

	private LinearLayout mLoading;

	private TextView mRegisterResultTv;

	private Context mContext;
	
	private Handler mUIHandler;

	/**
	 * The handler passed in receives only the success message, forwarded from mHandler.
	 */
	public QuickRegisterDialog(Context context, Handler handler) {
		super(context);
		mPadaAccountManager = PadaAccountManager.getInstance(context);
		mContext = context;
		mUIHandler = handler;
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_quick_register);
		HeaderBar mHeader = (HeaderBar) findViewById(R.id.header);
		mLeftButton = mHeader.getmLeftHandleBtn();
		mRightButton = mHeader.getmRightHandleBtn();
		mRegisterResultTv = (TextView) findViewById(R.id.tv_checkcode_result);
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);

		mLoading = (LinearLayout) findViewById(R.id.registering_view);
		mUserName = (EditText) findViewById(R.id.et_username);
	}

	@Override
	public void onClick(View view) {
		// The left header button closes the dialog, and the right one submits.
		switch (view.getId()) {
		case R.id.left_handle:
			dismiss();
			break;
		case R.id.right_handle:
			if (invalidateRegisterInput()) {
				sendQuickLoginRequest();
			}
			break;
		default:
			break;
		}
	}

	private void sendQuickLoginRequest() {
		String newName = mUserName.getText().toString().trim();
		
		showLoading();
		// The second argument is passed as an empty string, and the result arrives in mHandler.
		mPadaAccountManager.quickLogin(newName, "", mHandler);
	}

	private void showLoading() {
		mLeftButton.setEnabled(false);
		mRightButton.setEnabled(false);
		mUserName.setEnabled(false);
		mLoading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		mLeftButton.setEnabled(true);
		mRightButton.setEnabled(true);
		mUserName.setEnabled(true);
		mLoading.setVisibility(View.INVISIBLE);
	}

	// 处理快速登录请求的结果：2001网络失败，2004成功，2005失败并附带错误信息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PadaAccountManager.LOGIN_NOT_CONNECTED:
				mRegisterResultTv.setText(R.string.error_msg_net_fail);
				mRegisterResultTv.setVisibility(View.VISIBLE);
				hideLoading();
				break;
			case PadaAccountManager.LOGIN_SUCCESS:
				hideLoading();
				dismiss();
				// The message is copied because the incoming one belongs to the current dispatch
				// and cannot be sent again. The copy keeps what, arg1, arg2 and obj.
				Message msg1 = Message.obtain(msg);
				
				mUIHandler.sendMessage(msg1);
				break;
			case PadaAccountManager.LOGIN_ACTION_FAIL:
				// If the failure carries no object, a generic error string is shown instead.
				String errorMsg = msg.obj != null ? msg.obj.toString() : null;
				if (errorMsg != null) {
					mRegisterResultTv.setText(errorMsg);
				} else {
					mRegisterResultTv.setText(R.string.error_msg_action_fail);
				}
				mRegisterResultTv.setVisibility(View.VISIBLE);
				hideLoading();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 验证输入有效性
	 */
	private boolean invalidateRegisterInput() {
		boolean isValid = false;
		// Clears any earlier error before checking again.
		mRegisterResultTv.setVisibility(View.INVISIBLE);
		String newName = mUserName.getText().toString().trim();
		if (TextUtils.isEmpty(newName)) {
			mRegisterResultTv.setText(mContext
					.getText(R.string.error_msg_new_name_empty));
			mRegisterResultTv.setVisibility(View.VISIBLE);
			return isValid;
		}

		// trim has already removed leading and trailing spaces, so only inner spaces reach this
		// check.
		if (newName.contains(" ")) {
			mRegisterResultTv.setText(mContext
					.getText(R.string.error_msg_account_space));
			mRegisterResultTv.setVisibility(View.VISIBLE);
			return isValid;
		}

		if (newName.length() >= 4) {
			// Checks each 4-character window. For "abPaDa", of length 6, i runs from 0 to 2, and i
			// = 2 matches "PaDa" regardless of case.
			for (int i = 0; i <= newName.length() - 4; i++) {
				if (newName.substring(i, i + 4).equalsIgnoreCase("pada")) {
					mRegisterResultTv.setText(mContext
							.getText(R.string.error_msg_pada_restrict));
					mRegisterResultTv.setVisibility(View.VISIBLE);
					return isValid;
				}
			}
		}

		// The length comes from InputUtil's own measure, which may differ from String.length();
		// the limits apply to that measure.
		int len = InputUtil.getInputStringLength(newName);
		if (len < 6 || len > 18) {
			mRegisterResultTv.setText(mContext
					.getText(R.string.error_msg_new_name_length_error));
			mRegisterResultTv.setVisibility(View.VISIBLE);
			return isValid;
		}
		isValid = true;
		mRegisterResultTv.setVisibility(View.INVISIBLE);
		return isValid;
	}
}
