/*
 * Sends usage and payment events to the server as ReportInfo records. Each public method fills a
 * ReportInfo with a private action code, a 0 and five string slots whose meaning depends on the
 * action. The static report method then builds a ReportLaunchInfoController and calls doRequest.
 * Only the recharge and consume-failure reports put the app's version name in the last slot; the
 * others leave it empty.
 */
package com.dorrerel.padasf.global;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.entry.ReportInfo;
import com.dorrerel.padasf.logic.controller.ReportLaunchInfoController;

public class ReportManager {

    private static ReportManager mReportManager;

    /**
     * 在操作界面点击取消
     */
    public static final String COMSUME_USER_CANCEL = "1";
    /**
     * 向服务器发消费请求，服务器返回失败
     */
    public static final String COMSUME_SERVER_FAIL = "2";

    /**
     * Action codes passed first to ReportInfo, one for each report method below.
     */
    private static final int MSG_REPORT_ACTION_UPDATE = 50001; // 更新动作
    private static final int MSG_REPORT_ACTION_RECHARGE = 50002; // 充值动作
    private static final int MSG_REPORT_ACTION_COMSUME_FAIL = 50003; // 消费失败
    private static final int MSG_REPORT_ACTION_COMSUME_REQUEST = 50004;// 请求消费
    private static final int MSG_REPORT_ACTION_COMSUME_SUCCESS = 50005;// 消费成功
    private static final int MSG_REPORT_ACTION_RECHARGE_COMSUME_SERIOUS_FAIL = 50006;// 充值成功，消费出现严重问题，进行挂账操作
    private static final int MSG_REPORT_ACTION_RECHARGE_COMSUME_WATI_OUT_TIME = 50007;// 充值成功，排队市场超时

    /**
     * 充值取消标志
     */
    public static final String RECHARGE_CANCEL_FLAG = "1";
    /**
     * 充值请求失败标志
     */
    public static final String RECHARGE_REQ_FAIL_FLAG = "2";
    /**
     * 充值其它失败flag
     */
    public static final String RECHARGE_OTHER_FAIL_FLAG = "3";

    private ReportManager() {

    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The instance holds no
     * state, and report itself is static.
     */
    public static synchronized ReportManager getInstance() {
        if (mReportManager == null) {
            mReportManager = new ReportManager();
        }
        return mReportManager;
    }

    /**
     * Each call builds a new controller and fires one request, and nothing is returned here.
     */
    public static void report(ReportInfo info) {
        ReportLaunchInfoController reportLaunchInfo = new ReportLaunchInfoController(info);
        reportLaunchInfo.doRequest();
    }

    /**
     * 上报充值信息
     * 
     * @param result
     *            结果 flag 1：用户取消； 2：充值请求失败； 3：其它失败
     * @param errorMsg
     *            具体错误信息
     */
    public void reportRechargeInfo(String result, String errorMsg, String orderNo, String channel) {
        // 版本
        String version = null;
        PackageManager pm = App.getAppContext().getPackageManager();
        try {
            // Looks up the running app's own package; flags 0 asks for no extra details.
            PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed lookup and a null versionName both end as an empty string, so this slot is
        // never null.
        if (version == null) {
            version = "";
        }

        // Slot order: result flag, error message, order number, channel, version.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_RECHARGE, 0, //
                result, errorMsg,//
                orderNo, channel, //
                version);
        report(reportInfo);
    }

    /**
     * 上报更新操作
     * 
     * @param updateWay
     *            更新方式
     * @param isSuc
     *            是否成功
     * @param oldVersionName
     *            旧版本名称
     * @param newVersionName
     *            新版本名称
     */
    public void reportUpdateInfo(String updateWay, String isSuc, String oldVersionName, String newVersionName) {

        // Here the slots carry the update way, the success flag and the old and new version names,
        // and the version slot stays empty.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_UPDATE, 0, //
                updateWay, isSuc,//
                oldVersionName, newVersionName, //
                "");
        report(reportInfo);
    }

    /**
     * 上报消费失败信息
     * 
     * @param result
     *            用户（1：用户取消；2：服务器返回失败）
     * @param errorCode
     * @param orderNo
     * @param parCoin
     *            消费币数
     */
    public void reportComsumeFailInfo(String result, String errorCode, String orderNo, String parCoin) {
        // 版本
        String version = null;
        PackageManager pm = App.getAppContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (version == null) {
            version = "";
        }

        // Slot order: result, error code, order number, coin count, version.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_COMSUME_FAIL, 0, //
                result, errorCode,//
                orderNo, parCoin, //
                version);
        report(reportInfo);
    }

    /**
     * 上报充值成功后消费出现严重问题，进行挂账操作
     * 
     * @param parCoin
     *            消费币数
     * @param orderNo
     * @param carrier
     * @param channelFlag
     */
    public void reportRechargeComsumeSeriousFail(int parCoin, String orderNo, String carrier, String channelFlag) {

        // The coin count becomes a string by concatenation, so 100 becomes "100". It fills the
        // first slot, ahead of order number, carrier and channel flag.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_RECHARGE_COMSUME_SERIOUS_FAIL, 0, //
                parCoin + "", orderNo,//
                carrier, channelFlag, //
                "");
        report(reportInfo);
    }

    /**
     * 上报轮询检查充值结果排队超时操作
     * 
     * @param parCoin
     *            消费币数
     * @param orderNo
     * @param carrier
     * @param chadata
     */
    public void reportRechargeComsumePollingCheckTimeOut(int parCoin, String orderNo, String carrier, String chadata) {

        // Same slot layout as the serious-failure report, with the charge data in the fourth slot.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_RECHARGE_COMSUME_WATI_OUT_TIME, 0, //
                parCoin + "", orderNo,//
                carrier, chadata, //
                "");
        report(reportInfo);
    }

    /**
     * 上报请求消费
     * 
     * @param appid
     * @param parCoin
     *            消费币数
     */
    public void reportRequestRechargeComsume(int appid, int parCoin) {

        // Only the app id and the coin count are sent; the other three slots are empty strings.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_COMSUME_REQUEST, 0, //
                appid + "", parCoin + "",//
                "", "", //
                "");
        report(reportInfo);
    }

    /**
     * 上报消费成功
     * 
     * @param appid
     * @param parCoin
     *            消费币数
     */
    public void reportRechargeComsumeSuccess(int appid, int parCoin, String orderNo) {

        // Like the request report, plus the order number in the third slot.
        ReportInfo reportInfo = new ReportInfo(MSG_REPORT_ACTION_COMSUME_SUCCESS, 0, //
                appid + "", parCoin + "",//
                orderNo, "", //
                "");
        report(reportInfo);
    }
}
