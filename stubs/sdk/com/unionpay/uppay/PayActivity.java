/*
 * Stand-in for the UnionPay (银联) payment plugin's pay screen com.unionpay.uppay.PayActivity,
 * started by UPPayAssistEx.startPayByJAR. It answers through the caller's onActivityResult with
 * "pay_result": "fail" for a missing trade number (tn) or an unknown mode, else "cancel" (the user
 * backed out). Nothing is paid unless a test's own call to setPaid(true) says so (then "success").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static volatile boolean sPaid = false;

    /** Test switch: whether the next payments are completed by the user. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("paydata");
        String mode = getIntent().getStringExtra("mode");
        String result;
        if (tn == null || tn.length() == 0 || !("00".equals(mode) || "01".equals(mode))) {
            result = "fail";
        } else {
            result = sPaid ? "success" : "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
