/*
 * Keeps the title, message, button texts and button listeners in fields and copies them into the
 * sdk_alert_dialog views in onCreate. Setters that also check for a created view update the screen
 * directly once it exists. dismissThen wraps a caller's listener so the button closes the dialog
 * first.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * Two-button alert. setTitleAndMessage, setNegativeButton and setPositiveButton take effect only
 * before the dialog is first shown, because they are applied in onCreate; setTitle, setmLeftBtnTitle,
 * setmRightBtnTitle and the add*BtnListener methods also reach a dialog already shown. A listener
 * added with addLeftBtnListener/addRightBtnListener runs after the dialog is dismissed, and with the
 * (Context, String, boolean) constructor the left button cancels until a listener is added.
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
    /**
     * When true, onCreate hides the left (negative) button, leaving only the right one.
     */
    private boolean mSingleBtn;

    public PadaAlertDialog(Context context) {
        this(context, R.style.PadaInputDialog);
    }

    public PadaAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param singleBtn shows the right button only
     */
    public PadaAlertDialog(Context context, String message, boolean singleBtn) {
        this(context);
        mMessageText = message;
        mSingleBtn = singleBtn;
        mNegativeBtnText = context.getString(R.string.cancel);
        mPositiveBtnText = context.getString(R.string.confirm);
        // By default the left button only dismisses. The right button has no listener until
        // addRightBtnListener or setPositiveButton supplies one.
        mNegativeBtnClickListener = dismissThen(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored as a String so that onCreate can apply it later. A null title stays null.
        mTitleText = title == null ? null : title.toString();
        if (mTitleTv != null) {
            mTitleTv.setText(mTitleText);
        }
    }

    public void setmLeftBtnTitle(String title) {
        mNegativeBtnText = title;
        if (mNegativeBtn != null) {
            mNegativeBtn.setText(title);
        }
    }

    public void setmRightBtnTitle(String title) {
        mPositiveBtnText = title;
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(title);
        }
    }

    public void addLeftBtnListener(View.OnClickListener listener) {
        // Replaces any earlier left listener, including the constructor's dismiss-only one.
        // Passing null leaves the button dismiss-only.
        mNegativeBtnClickListener = dismissThen(listener);
        if (mNegativeBtn != null) {
            mNegativeBtn.setOnClickListener(mNegativeBtnClickListener);
        }
    }

    public void addRightBtnListener(View.OnClickListener listener) {
        mPositiveBtnClickListener = dismissThen(listener);
        if (mPositiveBtn != null) {
            mPositiveBtn.setOnClickListener(mPositiveBtnClickListener);
        }
    }

    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowing guards against dismissing a dialog that is not on screen. The dismiss
                // happens before the caller's listener runs, and that listener receives the
                // clicked button.
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public void setTitleAndMessage(String title, String message) {
        mTitleText = title;
        mMessageText = message;
    }

    public void setNegativeButton(String btnText, View.OnClickListener listener) {
        mNegativeBtnText = btnText;
        // The listener is stored as given, without dismissThen, so the dialog stays open unless
        // the listener dismisses it.
        mNegativeBtnClickListener = listener;
    }

    public void setPositiveButton(String btnText, View.OnClickListener listener) {
        mPositiveBtnText = btnText;
        // Stored as given, without dismissThen, so the dialog is not dismissed automatically.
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

        // Either listener may still be null here, in which case that button has no click action.
        mNegativeBtn.setOnClickListener(mNegativeBtnClickListener);
        mPositiveBtn.setOnClickListener(mPositiveBtnClickListener);

        mTitleTv.setText(mTitleText);
        mMessageTv.setText(mMessageText);
        mNegativeBtn.setText(mNegativeBtnText);
        mPositiveBtn.setText(mPositiveBtnText);
        if (mSingleBtn) {
            mNegativeBtn.setVisibility(View.GONE);
        }
    }
}
