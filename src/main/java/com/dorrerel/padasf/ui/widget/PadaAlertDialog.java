package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * Two-button alert; text and listeners must be set before the dialog is first shown, because they
 * are applied only in onCreate.
 */
public class PadaAlertDialog extends Dialog {

    private Button mNegativeBtn;
    private Button mPositiveBtn;
    private TextView mTitleTv;
    private TextView mMessageTv;
    
    private String mTitleText;
    private String mMessageText;
    private String mNegativeBtnText;
    private String mPositiveBtnText;
    private View.OnClickListener mNegativeBtnClickListener;
    private View.OnClickListener mPositiveBtnClickListener;

    public PadaAlertDialog(Context context) {
        // Reuses the input dialog style.
        this(context, R.style.PadaInputDialog);
    }

    public PadaAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTitleAndMessage(String title, String message) {
        mTitleText = title;
        mMessageText = message;
    }

    public void setNegativeButton(String btnText, View.OnClickListener listener) {
        mNegativeBtnText = btnText;
        mNegativeBtnClickListener = listener;
    }

    public void setPositiveButton(String btnText, View.OnClickListener listener) {
        mPositiveBtnText = btnText;
        mPositiveBtnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_alert_dialog);
        mTitleTv = (TextView) findViewById(R.id.title);
        mMessageTv = (TextView) findViewById(R.id.message);
        mNegativeBtn = (Button) findViewById(R.id.cancel_btn);
        mPositiveBtn = (Button) findViewById(R.id.confirm_btn);

        // A null listener leaves the button doing nothing on click; it does not dismiss the
        // dialog.
        mNegativeBtn.setOnClickListener(mNegativeBtnClickListener);
        mPositiveBtn.setOnClickListener(mPositiveBtnClickListener);

        mTitleTv.setText(mTitleText);
        mMessageTv.setText(mMessageText);
        mNegativeBtn.setText(mNegativeBtnText);
        mPositiveBtn.setText(mPositiveBtnText);
    }
}
