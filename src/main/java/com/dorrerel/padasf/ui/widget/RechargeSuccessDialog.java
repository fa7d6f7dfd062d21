/*
 * Shows a recharge-success notice dialog: it fills in the credited coin amount from an order and
 * passes taps on its two buttons to a listener the caller supplies. The order is stored by the
 * constructor, the views are looked up and bound in onCreate, and onClick dispatches by view id.
 * The listener may be set at any point before a tap; while it is null, onClick ignores every tap.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeOrderInfo;

public class RechargeSuccessDialog extends PadaNoticeDialog implements View.OnClickListener{
    private RechargeOrderInfo mOrderInfo;
    private TextView mRechargeValue;
    private Button mDoneBtn;
    private Button mContinueRechargeBtn;
    private RechargeSuccessListener mRechargeSuccessListener;

    /**
     * onDone answers the done button and onContinue answers the recharge button; nothing in this
     * class dismisses the dialog.
     */
    public interface RechargeSuccessListener{
        void onDone();
        void onContinue();
    }

    public void setOnSuccessListener(RechargeSuccessListener rechargeSuccessListener){
        mRechargeSuccessListener = rechargeSuccessListener;
    }

    public RechargeSuccessDialog(Context context, RechargeOrderInfo info) {
        super(context);
        mOrderInfo = info;
    }

    public RechargeSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_success);
        mDoneBtn = (Button) findViewById(R.id.done_btn);
        mRechargeValue = (TextView) findViewById(R.id.recharge_value);
        mContinueRechargeBtn = (Button) findViewById(R.id.recharge_btn);

        // mOrderInfo is set only by the (Context, RechargeOrderInfo) constructor; a dialog built
        // with the theme constructor has no order, so the value text is left as laid out.
        if (mOrderInfo != null) {
            // The order's chargePaCoins value is passed as the format argument of the string
            // resource, so the text shows the coins credited.
            mRechargeValue.setText(mContext.getString(R.string.recharge_card_order_success_value, mOrderInfo.chargePaCoins));
        }

        mDoneBtn.setOnClickListener(this);
        mContinueRechargeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is checked once per tap, so a listener set after the dialog is shown still
        // receives later taps.
        if (mRechargeSuccessListener != null){
            int id = v.getId();
            // Ids other than the two buttons match no case and fall through silently.
            switch (id){
                case R.id.done_btn:
                    mRechargeSuccessListener.onDone();
                    break;
                case R.id.recharge_btn:
                    mRechargeSuccessListener.onContinue();
                    break;
            }
        }
    }
}
