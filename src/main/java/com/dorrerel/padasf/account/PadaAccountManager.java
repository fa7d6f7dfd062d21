/*
 * Singleton that sends account-server requests (password login, registration, third-party login,
 * quick registration, SMS/email codes, user-name checks) through controller objects. It turns the
 * controllers' listener callbacks into Handler messages that use the status constants below. Each
 * public request method stores the caller's Handler in the shared mHandler field just before
 * sending, so every callback posts to whichever handler was set last. Successful callbacks store
 * the user info and token in UserInfoManager, along with an account-info record that holds only
 * the uid. The class also reads and updates system accounts of the app's account type, stores the
 * has-password flag and login way in shared preferences, and lists local user names.
 */
package com.dorrerel.padasf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.CheckUserNameController;
import com.dorrerel.padasf.logic.controller.LoginController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QuickRegisterController;
import com.dorrerel.padasf.logic.controller.RegisterController;
import com.dorrerel.padasf.logic.controller.RegisterSMS_EmailController;
import com.dorrerel.padasf.logic.controller.ThirdUserLoginController;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

import java.util.ArrayList;

import com.dorrerel.padasf.util.LogUtils;

public class PadaAccountManager
{
	private static PadaAccountManager mPadaAccountManager = null;
	/**
	 * Context from the first getInstance call; contexts passed on later calls are ignored.
	 */
	private final Context mContext;
	private final AccountManager mAccountManager;
	private final UserInfoManager mUserInfoManager;
	/**
	 * Sent as msg.obj with LOGIN_SUCCESS so the handler can tell a quick registration from a QQ
	 * login (QQ_LOGIN).
	 */
	public static final String QUICK_LOGIN = "qucik_login";
	public static final String QQ_LOGIN = "qq_login";

	/**
	 * 自定义帐号类型
	 */
	public enum AccountType
	{
		// 用户名
		UserName(2),
		// 手机
		Mobile(3),
		// 邮箱
		Email(4);
		/**
		 * The default 2 is always overwritten by the constructor. setValue changes the shared enum
		 * constant for every user of it in the process.
		 */
		private int value = 2;

		/**
		 * @return the value
		 */
		public int getValue()
		{
			return value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(int value)
		{
			this.value = value;
		}

		AccountType(int av)
		{
			this.value = av;
		}
	}

	/**
	 * 登录相关的状态常量
	 */
	public static final int LOGIN_NOT_CONNECTED = 2001;
	/**
	 * These codes and those below are used as Message.what on the caller's handler.
	 */
	public static final int LOGIN_ACCOUNT_INVALID = 2002;
	public static final int LOGIN_PWD_MISMATCH = 2003;
	public static final int LOGIN_SUCCESS = 2004;
	public static final int LOGIN_ACTION_FAIL = 2005;
	public static final int LOGIN_FAILED = 2006;
	public static final int LOGIN_USER_NOT_ACTIVE = 2007;

	/**
	 * 登录方式
	 */
	public static final String LOGIN_WAYS = "login_ways";
	/**
	 * 注册相关的状态常量
	 */
	public static final int REGISTER_NOT_CONNECTED = 3001;
	/**
	 * Unlike the other register codes, this one carries the server's errorMsg in msg.obj.
	 */
	public static final int REGISTER_NAME_INVALID = 3002;
	public static final int REGISTER_PWD_INVALID = 3003;
	public static final int REGISTER_SUCCESS = 3004;
	public static final int REGISTER_ACTION_FAIL = 3005;
	/**
	 * 是否设置密码
	 */
	public static final int NO_SETTING_PWD = 0;
	/**
	 * SETTING_PWD is also what getHasPwd returns when nothing has been stored.
	 */
	public static final int SETTING_PWD = 1;
	private static final String HAS_PWD = "haspwd";

	private PadaAccountManager(Context context)
	{
		mContext = context;
		mAccountManager = AccountManager.get(context);
		mUserInfoManager = UserInfoManager.getInstance();
	}

	public static synchronized PadaAccountManager getInstance(Context context)
	{
		if (mPadaAccountManager == null)
		{
			mPadaAccountManager = new PadaAccountManager(context);
		}
		return mPadaAccountManager;
	}

	public boolean hasPadaAccount()
	{
		// The account type comes from a string resource; true when at least one such account
		// exists.
		Account[] padaAccount = mAccountManager.getAccountsByType(mContext.getString(R.string.pada_accounttype));
		boolean hasAccount = padaAccount.length > 0;

		return hasAccount;
	}

	public void removePadaAccount()
	{
		Account[] padaAccount = mAccountManager.getAccountsByType(mContext.getString(R.string.pada_accounttype));

		for (int i = 0; i < padaAccount.length; i++)
		{
			// Removal goes through AccountManager's asynchronous call with no callback, so nothing
			// here waits for it to finish.
			mAccountManager.removeAccount(padaAccount[i], null, null);
		}
	}

	/**
	 * Shared by every listener below and reassigned by each public request method before it sends.
	 */
	private Handler mHandler;
	private final ProtocolListener.LoginListener mLoginListener = new ProtocolListener.LoginListener()
	{

		@Override
		public void onLoginSucceed(UAC.UserInfo userInfo, String userToken)
		{
			Logger.d("PAM", "onLoginSucceed userInfo:" + userInfo);
			// The user info and token are stored first, then a fresh account-info record with only
			// the uid, and only then is LOGIN_SUCCESS (with no obj) posted.
			mUserInfoManager.setUserInfo(userInfo, userToken);
			PayUA.UserAccInfo.Builder builder = PayUA.UserAccInfo.newBuilder();
			builder.setUid(userInfo.getUid());
			mUserInfoManager.setUserAccountInfo(builder.build());
			mHandler.sendEmptyMessage(LOGIN_SUCCESS);

		}

		@Override
		public void onLoginFailed(final int statusCode, final String errorMsg)
		{
			Logger.d("PAM", "onLoginFailed statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			// Status 1 maps to LOGIN_ACCOUNT_INVALID and 2 to LOGIN_PWD_MISMATCH. Any other value,
			// for example 5 with "locked", becomes what=2005 with obj "locked".
			if (statusCode == 1)
			{
				mHandler.sendEmptyMessage(LOGIN_ACCOUNT_INVALID);
			}
			else if (statusCode == 2)
			{
				mHandler.sendEmptyMessage(LOGIN_PWD_MISMATCH);
			}
			else
			{
				mHandler.sendMessage(mHandler.obtainMessage(LOGIN_ACTION_FAIL, errorMsg));
			}
		}

		@Override
		public void onNetError(final int errCode, final String errorMsg)
		{
			Logger.d("MA", "errCode:" + errCode + ",errorMsg:" + errorMsg);
			// Every network error maps to LOGIN_NOT_CONNECTED, whatever errCode is.
			mHandler.sendEmptyMessage(LOGIN_NOT_CONNECTED);
		}

	};

	/**
	 * 用户注册的回调听事件
	 */
	private final ProtocolListener.RegisterListener mRegisterListener = new ProtocolListener.RegisterListener()
	{

		@Override
		public void onRegisterSucceed(int uid, String username, String userToken)
		{
			// 注册成功后只保存用户基本信息，账户余额信息为空
			UAC.UserInfo.Builder builder = UAC.UserInfo.newBuilder();
			builder.setUid(uid);
			builder.setUserName(username);
			mUserInfoManager.setUserInfo(builder.build(), userToken);
			// Clears the stored head picture, since a registration only sets the uid and name.
			mUserInfoManager.setUserHeadpic(null);
			PayUA.UserAccInfo.Builder accInfobuilder = PayUA.UserAccInfo.newBuilder();
			accInfobuilder.setUid(uid);
			mUserInfoManager.setUserAccountInfo(accInfobuilder.build());
			mHandler.sendEmptyMessage(REGISTER_SUCCESS);

		}

		@Override
		public void onRegisterFailed(int statusCode, final String errorMsg)
		{
			// Status 1 maps to REGISTER_NAME_INVALID with errorMsg, 2 to REGISTER_PWD_INVALID, and
			// anything else to REGISTER_ACTION_FAIL without text.
			if (statusCode == 1)
			{
				Logger.d("PAM", "onRegisterFailed statusCode: " + statusCode + ",errorMsg:" + errorMsg);
				Message msg = Message.obtain();
				msg.obj = errorMsg;
				msg.what = REGISTER_NAME_INVALID;
				mHandler.sendMessage(msg);
			}
			else if (statusCode == 2)
			{
				mHandler.sendEmptyMessage(REGISTER_PWD_INVALID);
			}
			else
			{
				mHandler.sendEmptyMessage(REGISTER_ACTION_FAIL);
			}

		}

		@Override
		public void onNetError(int errCode, final String errorMsg)
		{
			mHandler.sendEmptyMessage(REGISTER_NOT_CONNECTED);
		}
	};

	/**
	 * Used by thirdUserLogin. Success is reported as LOGIN_SUCCESS with obj QQ_LOGIN, whatever
	 * accTag was sent.
	 */
	private final ProtocolListener.ThirdRegisterListener mThirdRegisterListener = new ProtocolListener.ThirdRegisterListener()
	{

		@Override
		public void onThirdRegisterSucceed(int uid, String username, String userToken, int hasPwd)
		{
			LogUtils.e("onThirdRegisterSucceed,uid: " + uid + " username: " + username + " hasPwd : " + hasPwd);
			UAC.UserInfo.Builder builder = UAC.UserInfo.newBuilder();
			builder.setUid(uid);
			builder.setUserName(username);
			mUserInfoManager.setUserInfo(builder.build(), userToken);
			mUserInfoManager.setUserHeadpic(null);
			PayUA.UserAccInfo.Builder accInfobuilder = PayUA.UserAccInfo.newBuilder();
			accInfobuilder.setUid(uid);
			mUserInfoManager.setUserAccountInfo(accInfobuilder.build());
			// Saves the server's has-password value so that getHasPwd reflects it afterwards.
			setHasPwd(hasPwd);
			Message msg = Message.obtain();
			msg.what = LOGIN_SUCCESS;
			msg.obj = QQ_LOGIN;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onThirdRegisterFailed(int statusCode, String errorMsg)
		{
			LogUtils.e("onThirdRegisterFailed, statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			// The status code and message are only logged; the handler receives a bare
			// LOGIN_FAILED.
			mHandler.sendEmptyMessage(LOGIN_FAILED);
		}

		@Override
		public void onNetError(int errCode, String errorMsg)
		{
			LogUtils.e("onNetError,errCode : " + errCode + " errorMsg: " + errorMsg);
			mHandler.sendEmptyMessage(LOGIN_NOT_CONNECTED);
		}

	};

	/**
	 * 快速注册监听事件
	 */
	private final ProtocolListener.QuickRegisterListener mQuickRegisterListener = new ProtocolListener.QuickRegisterListener()
	{

		@Override
		public void onNetError(int errCode, String errorMsg)
		{
			LogUtils.e("onNetError errCode : " + errCode + " errorMsg: " + errorMsg);
			mHandler.sendEmptyMessage(LOGIN_NOT_CONNECTED);

		}

		@Override
		public void onQuickRegisterFailed(int statusCode, String errorMsg)
		{
			LogUtils.e("onQuickRegisterFailed statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			// Reported the same way as an unmapped login failure: LOGIN_ACTION_FAIL with errorMsg
			// in obj.
			Message msg = Message.obtain();
			msg.what = LOGIN_ACTION_FAIL;
			msg.obj = errorMsg;
			mHandler.sendMessage(msg);

		}

		@Override
		public void onQuickRegisterSucceed(int uid, String username, String userToken)
		{
			LogUtils.e("onQuickRegisterSucceed ");
			UAC.UserInfo.Builder builder = UAC.UserInfo.newBuilder();
			builder.setUid(uid);
			builder.setUserName(username);
			mUserInfoManager.setUserInfo(builder.build(), userToken);
			mUserInfoManager.setUserHeadpic(null);
			PayUA.UserAccInfo.Builder accInfobuilder = PayUA.UserAccInfo.newBuilder();
			accInfobuilder.setUid(uid);
			mUserInfoManager.setUserAccountInfo(accInfobuilder.build());
			Message msg = Message.obtain();
			msg.obj = QUICK_LOGIN;
			msg.what = LOGIN_SUCCESS;
			mHandler.sendMessage(msg);

		}
	};

	/**
	 * source is applied to the controller as the channel number.
	 */
	public void login(String username, String password, int source, int accType, Handler handler)
	{
		mHandler = handler;
		sendLoginRequest(username, password, source, accType);
	}

	/**
	 * Arguments are positional, so accountType reaches RegisterController as its third argument
	 * and source as its fourth, the same order the six-argument overload uses.
	 */
	public void register(String useraccount, String password, int accountType, int source, Handler handler)
	{
		mHandler = handler;
		sendRegRequest(useraccount, password, accountType, source);
	}

	/**
	 * Same as the overload above, but accountTag is also set as the controller's channel number.
	 */
	public void register(String useraccount, String password, int accountType, int accountTag, int source, Handler handler)
	{
		mHandler = handler;
		sendRegRequest(useraccount, password, accountType, accountTag, source);
	}

	private void sendLoginRequest(String name, String password, int source, int accType)
	{
		// The channel number must be set before doRequest so that it goes out with the request.
		LoginController con = new LoginController(name, password, mLoginListener, accType);
		con.setChnNo(source);
		con.doRequest();
	}

	private void sendRegRequest(String phone, String password, int source, int accType)
	{
		RegisterController con = new RegisterController(phone, password, source, accType, mRegisterListener);
		con.doRequest();
	}

	private void sendRegRequest(String phone, String password, int accType, int chNo, int entryType)
	{
		RegisterController con = new RegisterController(phone, password, accType, entryType, mRegisterListener);
		con.setChnNo(chNo);
		con.doRequest();
	}

	/**
	 * 更新账户表的数据，比如，修改用户昵称后需要更新表中数据
	 */
	public void updateAccountUserData()
	{
		Account[] accounts = mAccountManager.getAccountsByType(mContext.getString(R.string.pada_accounttype));
		// If no account of the type exists, nothing is written.
		if (accounts.length <= 0)
		{
			Logger.d("PadaAccountManager", "updateAccountUserData fail, padaAccount is not exist!");
			return;
		}
		UAC.UserInfo userInfo = mUserInfoManager.getPadaUserInfo().getUserInfo();
		// Only the first account of the type is updated, with the current user name from
		// UserInfoManager.
		mAccountManager.setUserData(accounts[0], KEY_PADA_ACCOUNT_NAME, userInfo.getUserName());

	}

	private static final String KEY_PADA_ACCOUNT_NAME = "com.dorrerel.account.name";
	private static final String KEY_PADA_ACCOUNT_AMOUNT = "com.dorrerel.account.amount";

	/**
	 * LoginManager calls this with accTag "qq"; results go to mThirdRegisterListener and then to
	 * the handler.
	 */
	public void thirdUserLogin(String accTag, String openId, String token, Handler handler)
	{
		mHandler = handler;
		sendThirdLoginRequest(accTag, openId, token, mThirdRegisterListener);
	}

	private void sendThirdLoginRequest(String accTag, String openId, String token, ProtocolListener.ThirdRegisterListener listener)
	{
		// The controller takes the token first, then the openId, then the tag.
		ThirdUserLoginController con = new ThirdUserLoginController(token, openId, accTag, listener);
		con.doRequest();
	}

	/***
	 * 快速注册登陆
	 * 
	 * @param name
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	public void quickLogin(final String name, final String pwd, final Handler mHandler)
	{
		// The parameter shadows the field, so the assignment needs this.
		this.mHandler = mHandler;
		sendQuickLoginRequest(name, pwd);
	}

	private void sendQuickLoginRequest(String name, String pwd)
	{
		// Quick login goes through QuickRegisterController, so the results arrive in
		// mQuickRegisterListener.
		QuickRegisterController con = new QuickRegisterController(name, pwd, mQuickRegisterListener);
		con.doRequest();
	}

	/**
	 * 获取本地的pada账号
	 * 
	 */
	public ArrayList<String> getLocalPadaAccounts()
	{
		ArrayList<String> userNameList = new ArrayList<String>();
		ContentResolver cr = App.getAppContext().getContentResolver();
		// Reads every column, newest activation first. Unlike LoginManager.queryUserTable, blank
		// names are kept.
		Cursor cursor = cr.query(PadaSFContentProvider.USERINFO_CONTENT_URI, null, null, null, "user_account_activate_time DESC");

		// A null or empty cursor yields an empty list; a non-null cursor is closed in either case.
		if (cursor != null && cursor.getCount() > 0)
		{
			if (cursor.moveToFirst())
			{

				while (!cursor.isAfterLast())
				{
					String userName = cursor.getString(cursor.getColumnIndex("name"));
					userNameList.add(userName);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return userNameList;
	}

	/**
	 * 调用快速注册的方法
	 * 
	 * @param name
	 * @param token
	 */
	private void sendQuickRegisterRequest(String name, String token, ProtocolListener.QuickRegisterListener l)
	{
		QuickRegisterController con = new QuickRegisterController(name, token, l);
		con.doRequest();
	}

	/**
	 * Results go straight to the given listener; mHandler is neither used nor changed.
	 */
	public void sendSMS_EmailReq(String account, int type, String SMSSecret, String checkCode, ProtocolListener.NormalListener listener)
	{
		RegisterSMS_EmailController con = new RegisterSMS_EmailController(account, type, SMSSecret, checkCode, listener);
		con.doRequest();
	}

	public void checkUserName(String userName, ProtocolListener.NormalListener mListiener)
	{
		CheckUserNameController con = new CheckUserNameController(userName, mListiener);
		con.doRequest();
	}

	/**
	 * @param boo
	 *            是否已设置密码（NO_SETTING_PWD / SETTING_PWD）
	 */
	public void setHasPwd(int boo)
	{
		LogUtils.e("setHasPwd");
		SharedPreferences.Editor editor = App.getSharePrefences().edit();
		editor.putInt(HAS_PWD, boo);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();

	}

	public int getHasPwd()
	{

		return App.getSharePrefences().getInt(HAS_PWD, SETTING_PWD);

	}

	public void saveLoginWays(String way)
	{
		SharedPreferences.Editor editor = App.getSharePrefences().edit();
		editor.putString(LOGIN_WAYS, way);
		editor.commit();
	}
	
	public String getLoginWays(){
		
		// Returns an empty string if saveLoginWays has never been called.
		return App.getSharePrefences().getString(LOGIN_WAYS, "");
	}

}
