/*
 * Stand-in for the Payeco (易联) payment plugin's com.payeco.android.plugin.PayecoPluginLoadingActivity,
 * the screen the app starts with the order as XML in the "upPay.Req" extra. Like the plugin, it
 * reads the order and answers by the broadcast the order names (backAction) with the result as
 * XML in "upPay.Rsp": respCode 0001 (failure) for an order it can't take, else 0002 (the user
 * cancelled). Nothing is paid unless a test's own call to setPaid(true) says so (then 0000).
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payeco.android.plugin.http.objects.UpPay;
import com.payeco.android.plugin.http.parse.XmlTool;

public class PayecoPluginLoadingActivity extends Activity {

    private static volatile boolean sPaid = false;

    /** Test switch: whether the next payments are completed by the user. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String xml = getIntent().getStringExtra("upPay.Req");
        UpPay upPay = null;
        try {
            upPay = xml == null ? null : (UpPay) XmlTool.xmlToObject(xml, UpPay.class, 1);
        } catch (IllegalArgumentException e) {
            upPay = null;
        }
        if (upPay != null && upPay.getBackAction() != null) {
            if (isEmpty(upPay.getMerchantOrderId()) || !isAmount(upPay.getMerchantOrderAmt())) {
                upPay.setRespCode("0001");
            } else {
                upPay.setRespCode(sPaid ? "0000" : "0002");
            }
            Intent result = new Intent(upPay.getBackAction());
            result.putExtra("upPay.Rsp", XmlTool.objectToXml(upPay));
            sendBroadcast(result);
        }
        finish();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static boolean isAmount(String amt) {
        try {
            return amt != null && Double.parseDouble(amt) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
