package com.dorrerel.padasf.ui;

import android.text.TextUtils;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.util.InputUtil;

/**
 * 用户名注册：与邮箱注册相同的流程，帐号为6-18位的用户名
 */
public class UserNameRegisterActivity extends EmailRegisterActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.viewstub_register_username;
	}

	@Override
	protected int getAccountInputId() {
		return R.id.et_username;
	}

	@Override
	protected int getAccountType() {
		return PadaAccountManager.AccountType.UserName.getValue();
	}

	@Override
	protected String checkAccountInput(String account) {
		if (TextUtils.isEmpty(account)) {
			return getString(R.string.error_msg_new_name_empty);
		}
		if (account.contains(" ")) {
			return getString(R.string.error_msg_account_space);
		}
		if (account.toLowerCase().contains("pada")) {
			return getString(R.string.error_msg_pada_restrict);
		}
		int len = InputUtil.getInputStringLength(account);
		if (len < 6 || len > 18) {
			return getString(R.string.error_msg_new_name_length_error);
		}
		return null;
	}
}
