package com.dorrerel.padasf.sdk.aidl;

import android.os.Bundle;

/**
 * 游戏方实现的回调：SDK 通过它把登录、支付的结果交回游戏
 */
interface SDKCallbackInterface {
    void callback(int code, in Bundle data);
}
