package com.dorrerel.padasf.sdk.aidl;

import com.dorrerel.padasf.sdk.entry.PadaAppEntry;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

/**
 * 游戏绑定 SDKService 后拿到的接口；返回 0 表示已拉起 SDK，否则为 PadaSDKConstant 中的错误码
 */
interface SDKServiceInterface {
    void init(in PadaAppEntry appEntry);
    int login();
    int pay(in PadaOrderInfo orderInfo, in PadaSDKRoleInfo roleInfo);
}
