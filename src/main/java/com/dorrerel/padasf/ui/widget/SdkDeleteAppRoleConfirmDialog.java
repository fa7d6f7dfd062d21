/*
 * Confirmation dialog for removing one app role: Cancel just closes it, and Confirm hands the
 * stored role to the listener's onDeleteAppRole and then closes. It reuses the reset dialog's
 * listener interface, and SdkResetAppRoleDialog builds it up front and shows it from its delete
 * button.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.protocol.UAC;

public class SdkDeleteAppRoleConfirmDialog extends Dialog {
    private SdkResetAppRoleDialog.OnChangeAppRoleListener mListener;
    private UAC.UserAppRoleInfo mRoleInfo;
    private Button mCancelBtn;
    private Button mConfirmDeleteBtn;

    /**
     * Keeps the role passed here, and that object is the one later given to onDeleteAppRole.
     */
    public SdkDeleteAppRoleConfirmDialog(Context context, UAC.UserAppRoleInfo roleInfo) {
        this(context, R.style.PadaInputDialog);
        mRoleInfo = roleInfo;
    }

    public SdkDeleteAppRoleConfirmDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_delete_approle_confirm);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mConfirmDeleteBtn = (Button) findViewById(R.id.confirm_btn);
        mCancelBtn.setOnClickListener(mCancelClickListener);
        mConfirmDeleteBtn.setOnClickListener(mConfirmDeleteClickListener);
    }

    private final View.OnClickListener mConfirmDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, the click does nothing and the dialog stays open; with one,
            // the callback runs before the dialog is dismissed.
            if (mListener != null) {
                mListener.onDeleteAppRole(mRoleInfo);
                dismiss();
            }
        }
    };

    private final View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void setOnChangeAppRoleListener(SdkResetAppRoleDialog.OnChangeAppRoleListener listener) {
        mListener = listener;
    }
}
