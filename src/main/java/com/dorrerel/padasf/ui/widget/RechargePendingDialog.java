/*
 * A notice dialog with two buttons, done and check history, that forwards each tap to a
 * RechargePendingListener. The dialog itself is the click listener and tells the buttons apart by
 * view id.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrerel.padasf.R;

public class RechargePendingDialog extends PadaNoticeDialog implements View.OnClickListener {

    private RechargePendingListener mRechargePendingListener;
    private Button mDoneBtn;
    private Button mViewHistoryBtn;

    public RechargePendingDialog(Context context) {
        super(context);
    }

    public RechargePendingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnPendingListener(RechargePendingListener listener) {
        mRechargePendingListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this dialog's own layout after super.onCreate, so the buttons below are looked up
        // in it.
        setContentView(R.layout.dialog_recharge_pending);
        mDoneBtn = (Button) findViewById(R.id.confirm_btn);
        mViewHistoryBtn = (Button) findViewById(R.id.check_history_btn);
        mDoneBtn.setOnClickListener(this);
        mViewHistoryBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Without a listener taps are ignored. Neither case dismisses the dialog here, so that is
        // left to the listener.
        if (mRechargePendingListener != null) {
            switch (v.getId()) {
                case R.id.confirm_btn:
                    mRechargePendingListener.onDone();
                    break;
                case R.id.check_history_btn:
                    mRechargePendingListener.onCheckHistory();
                    break;
            }
        }
    }

    public interface RechargePendingListener {
        void onDone();
        void onCheckHistory();
    }
}
