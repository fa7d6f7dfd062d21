/*
 * Keeps the cache version strings of the consume list and the charge list in memory and mirrors
 * them in the app's SharedPreferences. The single instance loads both values from preferences when
 * it is first requested. Each setter updates memory and then commits, and clearListCacheDateVer
 * empties both in one commit. Getters read only the in-memory copy.
 */
package com.dorrerel.padasf.logic.controller;

import android.content.SharedPreferences;
import android.util.Log;

import com.dorrerel.padasf.App;

public class ControllerHelper {
    // 单例
    private static ControllerHelper mInstance;
    // log标志
    private static String Tag = "ControllerHelper";

    // 消费列表和充值列表缓存数据版本号
    private static String CONSUME_LIST_CACHE_DATA_VERION = "ConsumeListCacheDataVerion";
    private static String CHARGE_LIST_CACHE_DATA_VERION = "ChargeListCacheDataVerion";

    // 消费列表和充值列表缓存数据版本号
    private String mConsumeListCacheDataVer;
    private String mChargeListCacheDataVer;

    // 获取唯一实例
    public static ControllerHelper getInstance() {
        // The first call creates the instance and loads the stored versions, so App's preferences
        // must be reachable by then. Later calls return the same object.
        if (mInstance == null) {
            mInstance = new ControllerHelper();
            mInstance.init();
        }
        return mInstance;
    }

    // 构造方法
    private ControllerHelper() {

    }

    // 初始化
    private void init() {
        // Missing keys load as the empty string.
        mConsumeListCacheDataVer = App.getSharePrefences().getString(CONSUME_LIST_CACHE_DATA_VERION, "");
        mChargeListCacheDataVer = App.getSharePrefences().getString(CHARGE_LIST_CACHE_DATA_VERION, "");
    }

    /**
     * 获取消费列表的缓存数据版本
     *
     * @return 返回消费列表的缓存数据版本
     */
    public String getConsumeListCacheDataVer() {
        Log.d(Tag, "getConsumeListCacheDataVer = " + mConsumeListCacheDataVer);
        return mConsumeListCacheDataVer;
    }

    /**
     * 设置消费列表的缓存数据版本
     * @param consumeListCacheDataVer 页面维护的消费历史缓存版本
     */
    public void setConsumeListCacheDataVer(String consumeListCacheDataVer) {
        mConsumeListCacheDataVer = consumeListCacheDataVer;
        SharedPreferences.Editor editor = App.getSharePrefences().edit();
        editor.putString(CONSUME_LIST_CACHE_DATA_VERION, mConsumeListCacheDataVer);
        // commit writes synchronously, so the value is stored by the time the setter returns.
        editor.commit();
        Log.d(Tag, "setConsumeListCacheDataVer = " + mConsumeListCacheDataVer);
    }

    /**
     * 获取充值列表的缓存数据版本
     *
     * @return 返回充值列表的缓存数据版本
     */
    public String getChargeListCacheDataVer() {
        // Returns the in-memory copy without reading preferences again.
        return mChargeListCacheDataVer;
    }

    /**
     * 设置充值列表的缓存数据版本
     * @param chargeListCacheDataVer 充值页面维护的充值历史缓存版本
     */
    public void setChargeListCacheDataVer(String chargeListCacheDataVer) {
        mChargeListCacheDataVer = chargeListCacheDataVer;
        SharedPreferences.Editor editor = App.getSharePrefences().edit();
        editor.putString(CHARGE_LIST_CACHE_DATA_VERION, mChargeListCacheDataVer);
        editor.commit();
    }

    /**
     * Both keys are written through one editor and one commit, so the stored pair is cleared
     * together.
     */
    public void clearListCacheDateVer() {
        mChargeListCacheDataVer = "";
        mConsumeListCacheDataVer = "";
        SharedPreferences.Editor editor = App.getSharePrefences().edit();
        editor.putString(CHARGE_LIST_CACHE_DATA_VERION, mChargeListCacheDataVer);
        editor.putString(CONSUME_LIST_CACHE_DATA_VERION, mConsumeListCacheDataVer);
        editor.commit();
    }
}
