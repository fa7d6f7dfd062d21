/*
 * Stand-in for the UnionPay (银联) payment plugin's com.unionpay.UPPayAssistEx. Only the member the
 * app calls: startPayByJAR starts the plugin's pay screen (the class handed in, the
 * com.unionpay.uppay.PayActivity stand-in) for a result, with the trade number (tn) and mode.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
