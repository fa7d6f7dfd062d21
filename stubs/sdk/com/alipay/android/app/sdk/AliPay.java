/*
 * Stand-in for the Alipay mobile payment SDK's com.alipay.android.app.sdk.AliPay (its jar is not
 * to be had). Only the members the app calls: new AliPay(Activity, Handler) and pay(String).
 * pay() reads the order string the app builds (key="value"&...), refuses one that lacks the
 * fields a payment needs (resultStatus 4001), and otherwise answers that the user cancelled
 * (6001): nothing is paid unless a test's own call to setPaid(true) says so (then 9000).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

public class AliPay {

    private static final String[] REQUIRED = {"partner", "seller", "out_trade_no", "subject", "total_fee", "sign"};

    private static volatile boolean sPaid = false;

    private final Activity mActivity;
    private final Handler mHandler;

    public AliPay(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /** Test switch: whether the next payments are completed by the user. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Blocks like the real SDK would while its payment screen is up, and returns the result in
     * the SDK's form: resultStatus={code};memo={text};result={order and outcome}.
     */
    public String pay(String orderInfo) {
        // Returns at once without showing any payment screen, whereas the Alipay SDK's pay() shows
        // its own screen and blocks until the user finishes there.
        Map<String, String> fields = parse(orderInfo);
        for (String key : REQUIRED) {
            String value = fields.get(key);
            if (value == null || value.length() == 0) {
                return result("4001", "订单参数错误：缺少" + key, "");
            }
        }
        if (!isAmount(fields.get("total_fee"))) {
            return result("4001", "订单参数错误：total_fee", "");
        }
        if (sPaid) {
            return result("9000", "", orderInfo + "&success=\"true\"");
        }
        return result("6001", "用户中途取消", "");
    }

    private static String result(String status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    private static boolean isAmount(String fee) {
        try {
            return Double.parseDouble(fee) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (orderInfo == null) {
            return map;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(pair.substring(0, eq), value);
        }
        return map;
    }
}
