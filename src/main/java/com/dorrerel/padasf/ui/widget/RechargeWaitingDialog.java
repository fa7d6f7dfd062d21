/*
 * Shows an order-value hint and a query button that counts down once a second before asking the
 * caller to recheck the recharge. A Handler on the creating thread's looper reposts the runnable,
 * and each tick shows the current count and decrements mCheckTimer. When the count reaches zero or
 * the dialog stops showing, the button switches to its querying text and the RecheckListener is
 * called, or the dialog dismisses itself if no listener is set. setCardValue and setParCoin take
 * effect only if called before onCreate, which reads them once.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class RechargeWaitingDialog extends PadaNoticeDialog {

    private int mCardValue;
    private int mParCoin;
    /**
     * Starting from 5, the button shows 5 at creation and again on the first tick, then 4 down to
     * 1. The recheck happens on the sixth tick, about six seconds after onCreate.
     */
    private int mCheckTimer = 5;
    private RecheckListener mRecheckListener;
    private TextView mChargeHint;
    private Button mCheckBtn;

    /**
     * Getter for the mParCoin
     */
    public int getParCoin() {
        return mParCoin;
    }

    /**
     * Setter for the mParCoin
     */
    public void setParCoin(int mParCoin) {
        this.mParCoin = mParCoin;
    }

    public RechargeWaitingDialog(Context context) {
        super(context);
    }

    public RechargeWaitingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCardValue(int cardValue) {
        mCardValue = cardValue;
    }

    public void setRecheckListener(RecheckListener listener) {
        mRecheckListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recharge_waiting);

        mChargeHint = (TextView) findViewById(R.id.recharge_hint);
        mCheckBtn = (Button) findViewById(R.id.check_btn);
        mChargeHint.setText(mContext.getString(R.string.recharge_card_order_value_hint, mCardValue,
                mParCoin));
        mCheckBtn
                .setText(mContext.getString(R.string.recharge_card_order_query_btn, mCheckTimer));
        // After a dismiss, the next pending tick sees isShowing() false, posts no further ticks
        // and takes the else branch of updateCheckBtn once.
        handler.postDelayed(runnable, 1000);
    }

    private final Handler handler = new Handler();

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once the counter reaches zero or the dialog is no longer showing, no further tick is
            // posted, so the recheck fires at most once per tick chain.
            if (mCheckTimer > 0 && isShowing()) {
                handler.postDelayed(this, 1000);
            }
            updateCheckBtn();
        }
    };

    /**
     * The test repeats the runnable's condition on the counter before it is decremented, so the
     * tick that stops reposting is the same tick that triggers the recheck.
     */
    private void updateCheckBtn() {
        if (mCheckTimer > 0 && isShowing()) {
            mCheckBtn
                    .setText(mContext.getString(R.string.recharge_card_order_query_btn,
                            mCheckTimer));
            mCheckTimer--;
        } else {
            mCheckBtn.setText(R.string.recharge_card_order_querying_btn);
            if (mRecheckListener != null) {
                mRecheckListener.onTimeToRecheck();
            } else {
                dismiss();
            }
        }
    }

    public interface RecheckListener {
        public void onTimeToRecheck();
    }
}
