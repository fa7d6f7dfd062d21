/*
 * Singleton that runs QQ sign-in through the Tencent SDK and passes the result to
 * PadaAccountManager. qqLogin keeps the caller's Handler in a field, then either starts the QQ
 * authorization or, if a session is already valid, logs out. When authorization completes, the
 * listener posts MSG_QQ_OAUTH_SUCCESS to that handler. It then sends the openid and access token
 * to thirdUserLogin with the same handler, so the later server login results reach the same place.
 * queryUserTable separately reads the locally stored user names from the content provider.
 */
package com.dorrerel.padasf.account;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorrerel.padasf.util.LogUtils;

public class LoginManager
{

    private static final String AppId = "YOUR_QQ_APP_ID";
    /**
     * Posted as msg.what to the handler given to qqLogin once the authorization response has all
     * three token fields.
     */
    public static final int MSG_QQ_OAUTH_SUCCESS = 1;
    public static final int MSG_SINA_OAUTH_SUCCESS = 16;
    /**
     * Created again on every qqLogin call and null before the first one, which is why qqLogout
     * checks it.
     */
    private Tencent mTencent;
    /**
     * Handler from the most recent qqLogin call; it receives the OAuth message and is passed on to
     * thirdUserLogin.
     */
    private Handler mHandler;
    private PadaAccountManager mPadaAccountManager;
    private static LoginManager mLoginManager = null;

    /**
     * Lazy singleton; synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LoginManager getInstance()
    {
        if (mLoginManager == null)
        {
            mLoginManager = new LoginManager();
        }
        return mLoginManager;
    }

    private LoginManager()
    {
        mPadaAccountManager = PadaAccountManager.getInstance(App.getAppContext());
    }

    public void qqLogin(Activity activity, Handler mHandler)
    {
        LogUtils.e("QQLogin");
        this.mHandler = mHandler;
        mTencent = Tencent.createInstance(AppId, activity);
        LogUtils.e("mTencent : " + mTencent + "mTencent.isSessionValid: " + mTencent.isSessionValid());

        // With no valid session this starts login with scope "all". With a valid session it logs
        // out instead and posts nothing, so a second call while signed in ends the session.
        if (mTencent != null && !mTencent.isSessionValid())
        {
            mTencent.login(activity, "all", qqLoginListener);
        }
        else
        {
            qqLogout();
        }

    }

    private final IUiListener qqLoginListener = new IUiListener()
    {

        @Override
        public void onError(UiError arg0)
        {
            LogUtils.e("qqLoginListener onError");
        }

        @Override
        public void onComplete(Object arg0)
        {
            // The response is cast to JSONObject. If access_token, expires_in or openid is
            // missing, the JSONException is caught and neither the handler message nor the server
            // login happens.
            JSONObject values = (JSONObject) arg0;
            LogUtils.e("qqLoginListener onComplete");
            try
            {
                String token = values.getString("access_token");
                String expire = values.getString("expires_in");
                String qq_openId = values.getString("openid");
                LogUtils.e("getOpenId : " + qq_openId + " expire: " + expire);

                // The OAuth message is sent before the server login starts, so the handler sees
                // MSG_QQ_OAUTH_SUCCESS before any PadaAccountManager result.
                Message msg = Message.obtain();
                msg.what = MSG_QQ_OAUTH_SUCCESS;
                mHandler.sendMessage(msg);
                handleQQLogin(arg0);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void onCancel()
        {
            LogUtils.e("qqLoginListener onCancel");
        }
    };

    private void handleQQLogin(Object obj)
    {
        JSONObject values = (JSONObject) obj;
        try
        {
            String token = values.getString("access_token");
            String expire = values.getString("expires_in");
            String qq_openId = values.getString("openid");
            LogUtils.e("getOpenId : " + qq_openId + " expire: " + expire);
            // The fixed tag "qq" identifies the provider; the openid and token are forwarded as
            // given.
            mPadaAccountManager.thirdUserLogin("qq", qq_openId, token, mHandler);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void qqLogout()
    {
        LogUtils.e("==qqLogout=mTencent: " + mTencent);
        if (mTencent != null)
        {
            LogUtils.e("qqLogout mTencent.isSessionValid: " + mTencent.isSessionValid());
        }

        // Logout runs only when an instance exists and its session is still valid.
        if (mTencent != null && mTencent.isSessionValid())
        {
            LogUtils.e("==============qqLogout: ");
            mTencent.logout(App.getAppContext());
        }
    }

    /**
     * 查询本地用户表中的用户名，按激活时间倒序排列
     * 
     */
    public static ArrayList<String> queryUserTable()
    {
        ArrayList<String> mUserNameList = new ArrayList<String>();

        ContentResolver cr = App.getAppContext().getContentResolver();
        // Reads only the name column, with the most recently activated users first.
        Cursor cursor = cr.query(PadaSFContentProvider.USERINFO_CONTENT_URI,
                new String[]
                { "name" }, null, null, "user_account_activate_time desc");
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                // Names that are empty or whitespace are skipped; kept names are added untrimmed.
                if (!cursor.getString(0).trim().isEmpty())
                {
                    mUserNameList.add(cursor.getString(0));
                }
            }
            // A null cursor leaves the list empty; an open cursor is always closed here.
            cursor.close();
        }
        return mUserNameList;
    }
}
