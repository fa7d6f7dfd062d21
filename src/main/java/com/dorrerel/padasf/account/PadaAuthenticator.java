/*
 * Hooks the app into the Android account framework, and only adding an account is supported. When
 * the framework asks to add one, addAccount returns an intent for LoginActivity instead of a
 * finished result. Every other operation either throws UnsupportedOperationException or returns
 * null.
 */
package com.dorrerel.padasf.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrerel.padasf.LoginActivity;

/**
 * 系统账号的Authenticator：添加账号时交给LoginActivity处理
 */
public class PadaAuthenticator extends AbstractAccountAuthenticator
{
	/**
	 * Context used to build the LoginActivity intent, kept alongside the one handed to the
	 * superclass.
	 */
	private final Context mContext;

	public PadaAuthenticator(Context context)
	{
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options)
	{
		final Intent intent = new Intent(mContext, LoginActivity.class);
		// Carries the framework's response object into the activity so the login screen has a way
		// to report the outcome back through it.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		final Bundle bundle = new Bundle();
		// A bundle that holds KEY_INTENT tells AccountManager to launch this activity rather than
		// treat the call as complete.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
	{
		// Returning null here, as in getAuthTokenLabel, gives the framework no result bundle; the
		// throwing methods instead surface an exception to their caller.
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getAuthTokenLabel(String authTokenType)
	{
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
	{
		throw new UnsupportedOperationException();
	}
}
