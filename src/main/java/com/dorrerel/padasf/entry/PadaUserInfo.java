/*
 * Mutable holder for the current user's profile, balance, token and avatar, with plain getters and
 * setters and no synchronisation.
 */
package com.dorrerel.padasf.entry;

import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;

/**
 * 当前用户：用户信息（登录前为null）、账户余额、token和头像
 */
public class PadaUserInfo {

	/**
	 * Stays null until it is set after login, so callers must null-check it before reading the
	 * profile.
	 */
	private UAC.UserInfo mUserInfo = null;
	/**
	 * Starts as getDefaultInstance() rather than null, so a read before any account data arrives
	 * returns default field values instead of throwing.
	 */
	private PayUA.UserAccInfo mAccountInfo = PayUA.UserAccInfo.getDefaultInstance();
	private String mUserToken;
	private String mUserPic;

	public UAC.UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UAC.UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	public PayUA.UserAccInfo getAccountInfo() {
		return mAccountInfo;
	}

	public void setAccountInfo(PayUA.UserAccInfo accountInfo) {
		mAccountInfo = accountInfo;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public void setUserToken(String userToken) {
		mUserToken = userToken;
	}

	public String getUserPic() {
		return mUserPic;
	}

	public void setUserPic(String userPic) {
		mUserPic = userPic;
	}
}
