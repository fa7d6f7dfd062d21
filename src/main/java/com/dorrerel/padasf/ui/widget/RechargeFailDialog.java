/*
 * Shows a recharge failure dialog whose title and message depend on the failure type and an
 * optional custom message. Both are read only in onCreate, so setFailType and setMsg take effect
 * only when called before the dialog is first shown.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class RechargeFailDialog extends PadaNoticeDialog {
    private Button mDoneBtn;
    private TextView mTitleView;
    private TextView mFailAlert;
    private int mFailType;
    private String mMsg;

    public RechargeFailDialog(Context context) {
        super(context);
    }

    public RechargeFailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static final int FAIL_NET = 2001;
    public static final int FAIL_WRONG = 2002;

    public void setFailType(int type) {
        this.mFailType = type;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recharge_fail);

        mDoneBtn = (Button) findViewById(R.id.done_btn);

        mTitleView = (TextView) findViewById(R.id.alert_title);
        mFailAlert = (TextView) findViewById(R.id.fail_alert);

        // Only FAIL_NET picks the order-fail title; FAIL_WRONG and any other value get the
        // recharge-fail title.
        mTitleView.setText(mFailType == FAIL_NET ? R.string.recharge_card_order_fail : R.string
                .recharge_card_recharge_fail);

        // A non-empty custom message replaces the default text; a null or empty one falls back to
        // the text for the failure type.
        if (TextUtils.isEmpty(mMsg)) {
            mFailAlert.setText(mFailType == FAIL_NET ? R.string.recharge_card_order_fail_net :
                    R.string.recharge_card_order_fail_wrong);
        } else {
            mFailAlert.setText(mMsg);
        }

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
