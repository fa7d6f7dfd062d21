/*
 * Stand-in for the Tencent open SDK's (QQ sign-in) com.tencent.tauth.Tencent: only the members
 * LoginManager calls. login() signs the user in at once, without QQ, and completes on the main
 * thread with the JSON the real SDK hands back: an openid and an access token made here, and
 * expires_in. The session is valid from then until logout().
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final long EXPIRES_IN = 7776000L;

    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpiresAt;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        mOpenId = UUID.nameUUIDFromBytes((mAppId + ":" + activity.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        mAccessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        final JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", mOpenId);
            values.put("access_token", mAccessToken);
            values.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        mAccessToken = null;
        mOpenId = null;
        mExpiresAt = 0;
    }
}
