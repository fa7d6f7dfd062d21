/*
 * Input dialog for naming a new app role, where Cancel only closes it. Confirm trims the text and
 * checks it, then either writes a red error into the hint line or passes the name to the
 * OnNewAppRoleListener and closes. The hint line is reset to its normal black title on every
 * confirm, so only the error from the latest attempt is shown.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.util.InputUtil;

public class SdkNewAppRoleDialog extends PadaInputDialog{
    private OnNewAppRoleListener mListener;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private EditText mRoleNameEt;
    private TextView mHint;


    public SdkNewAppRoleDialog(Context context) {
        super(context);
    }

    public SdkNewAppRoleDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_new_approle);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mRoleNameEt = (EditText) findViewById(R.id.approle_name_et);
        mHint = (TextView) findViewById(R.id.new_result_hint);
        mConfirmBtn.setOnClickListener(mConfirmClickListener);
        mCancelBtn.setOnClickListener(mCancelClickListener);
    }

    private final View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private final View.OnClickListener mConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Resets the hint first so that an earlier red error does not stay visible when this
            // attempt fails for a different reason.
            mHint.setText(R.string.sdk_approle_new_title);
            mHint.setTextColor(App.getAppContext().getResources().
                    getColor(R.color.pl_black));

            // Checks run in order: an empty name first, then a limit of 24 as measured by
            // InputUtil.getInputStringLength. A blank entry such as "   " therefore trims to empty
            // and never reaches the length check.
            String newName = mRoleNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                mHint.setText(R.string.sdk_approle_new_hint);
                mHint.setTextColor(App.getAppContext().getResources().
                        getColor(R.color.pl_red));
            } else if(InputUtil.getInputStringLength(newName)>24){
                mHint.setText(R.string.sdk_approle_new_hint_over_length);
                mHint.setTextColor(App.getAppContext().getResources().
                        getColor(R.color.pl_red));
            }else {
                // The name is delivered trimmed; without a listener nothing happens and the dialog
                // stays open.
                if (mListener != null) {
                    mListener.onNewAppRole(newName);
                    dismiss();
                }
            }
        }
    };

    public void setOnNewAppRoleListener(OnNewAppRoleListener listener){
        mListener = listener;
    }

    /**
     * Receives the validated role name, trimmed and non-empty.
     */
    public interface OnNewAppRoleListener{
        public void onNewAppRole(String roleName);
    }
}
