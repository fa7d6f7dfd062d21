package com.dorrerel.padasf.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrerel.padasf.R;

public class PadaAuthenticatorActivity extends AccountAuthenticatorActivity
{
	private AccountManager mAccountManager;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		mAccountManager = AccountManager.get(this);
		/** Set view now */
		setContentView(R.layout.login_activity);
	}

	/**
	 * Handles onClick event on the Submit button. Adds the Pada account
	 * explicitly and returns it as the authenticator result. The button is
	 * configured to call handleLogin() in the layout XML.
	 * 
	 * @param view
	 *            The Submit button for which this method is invoked
	 */
	public void handleLogin(View view)
	{
		// The account name and type come from resources rather than from any user input. A fixed
		// password is stored with the account.
		Account account = new Account(getString(R.string.pada_accountname), getString(R.string.pada_accounttype));
		mAccountManager.addAccountExplicitly(account, "pwd", null);
		/** Set result and finish this Activity */
		Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, getString(R.string.pada_accountname));
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, getString(R.string.pada_accounttype));
		// The result has to be set before finish() so the AccountManager caller gets the name and
		// type bundle.
		this.setAccountAuthenticatorResult(intent.getExtras());
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
