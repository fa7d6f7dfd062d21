/*
 * Constants the SDK shares, grouped by number range: 10001 and 10002 mark game type, 20001 to
 * 20005 are status codes for failed or cancelled calls, and 30001 and 30002 pick the debug or
 * public SDK mode.
 */
package com.dorrerel.padasf.sdk;

/**
 * No value repeats across the groups, so any single int can be compared against every constant
 * without a clash.
 */
public class PadaSDKConstant {

    /** 游戏类型：网络游戏 */
    public static final int GAME_TYPE_ONLINE = 10001;
    /** 游戏类型：单机游戏 */
    public static final int GAME_TYPE_OFFLINE = 10002;

    /** 调用的SDK版本(TEST)，调试版 */
    public static final int SDK_DEBUG_MODE = 30001;

    /** 调用的SDK版本(OFFICIAL)，正式版 */
    public static final int SDK_PUBLIC_MODE = 30002;

    /** 未初始化SDK */
    public static final int SDK_NOT_INITIALED = 20001;

    /** 未初始化APPINFO */
    public static final int SDK_APPINFO_NOT_INITIALED = 20002;

    /** 充值订单未初始化 */
    public static final int SDK_ORDER_NOT_INITIALED = 20003;

    /** 获取RoleToken验证失败 */
    public static final int SDK_ROLE_TOKEN_FAIL = 20004;
    
    /** 用户取消 */
    public static final int SDK_USER_CANCEL = 20005;
    
}
