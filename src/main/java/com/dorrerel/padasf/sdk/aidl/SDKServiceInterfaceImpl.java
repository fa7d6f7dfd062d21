/*
 * Binder implementation that a game calls over AIDL. init stores the game's app entry. login and
 * pay then check their preconditions and start SDKActivity in a new task with the entry attached.
 * They return 0 once the activity has been started, or a PadaSDKConstant code when a check fails.
 */
package com.dorrerel.padasf.sdk.aidl;

import android.content.Context;
import android.content.Intent;

import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.sdk.entry.PadaAppEntry;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.SDKActivity;

/**
 * SDKService 交给游戏的接口：先 init 应用信息，再 login 或 pay 拉起 SDKActivity；
 * 结果经 PadaAppEntry 中的回调返回游戏
 */
public class SDKServiceInterfaceImpl extends SDKServiceInterface.Stub {
    private final Context mContext;
    /**
     * init sets this even when the entry it receives is null, which is why login and pay check
     * mAppEntry separately.
     */
    private boolean mInitialed = false;
    private PadaAppEntry mAppEntry;

    public SDKServiceInterfaceImpl(Context context) {
        mContext = context;
    }

    @Override
    public void init(PadaAppEntry appEntry) {
        mAppEntry = appEntry;
        mInitialed = true;
    }

    @Override
    public int login() {
        if (!mInitialed) {
            return PadaSDKConstant.SDK_NOT_INITIALED;
        }
        if (mAppEntry == null) {
            return PadaSDKConstant.SDK_APPINFO_NOT_INITIALED;
        }
        Intent intent = newSDKIntent(SDKActivity.SDK_REQUEST_LOGIN);
        mContext.startActivity(intent);
        return 0;
    }

    @Override
    public int pay(PadaOrderInfo orderInfo, PadaSDKRoleInfo roleInfo) {
        // The checks run in a fixed order, so without init the caller gets SDK_NOT_INITIALED even
        // if orderInfo is also null. roleInfo is not checked and may be passed on as null.
        if (!mInitialed) {
            return PadaSDKConstant.SDK_NOT_INITIALED;
        }
        if (mAppEntry == null) {
            return PadaSDKConstant.SDK_APPINFO_NOT_INITIALED;
        }
        if (orderInfo == null) {
            return PadaSDKConstant.SDK_ORDER_NOT_INITIALED;
        }
        Intent intent = newSDKIntent(SDKActivity.SDK_REQUEST_PAY);
        intent.putExtra("order", orderInfo);
        intent.putExtra("roleinfo", roleInfo);
        mContext.startActivity(intent);
        return 0;
    }

    private Intent newSDKIntent(int request) {
        Intent intent = new Intent(mContext, SDKActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app", mAppEntry);
        // Carries the request type, login or pay. All extra keys here must match the keys used to
        // read them from the intent.
        intent.putExtra("sdk", request);
        return intent;
    }
}
