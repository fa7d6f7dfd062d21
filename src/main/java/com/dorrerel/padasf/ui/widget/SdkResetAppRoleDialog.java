/*
 * Input dialog for renaming an existing app role, prefilled with its current name, that also leads
 * to deletion. Confirm validates the trimmed name the same way as the new-role dialog, closes
 * without a callback when the name is unchanged, and otherwise reports the role and new name
 * through onResetAppRole. Delete closes this dialog and opens the confirmation dialog built in the
 * constructor, which shares the same listener. setOnChangeAppRoleListener passes that listener on,
 * so it must be called before delete can do anything.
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
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.InputUtil;

public class SdkResetAppRoleDialog extends PadaInputDialog {
    private OnChangeAppRoleListener mListener;
    private Button mConfirmBtn;
    private UAC.UserAppRoleInfo mRoleInfo;
    private EditText mRoleNameEt;
    private Button mDeleteBtn;
    private TextView mHint;
    private SdkDeleteAppRoleConfirmDialog mSdkDeleteAppRoleConfirmDialog;

    /**
     * The confirmation dialog is created here with the same role, so the delete path needs no
     * setup beyond the listener.
     */
    public SdkResetAppRoleDialog(Context context, UAC.UserAppRoleInfo roleInfo) {
        super(context);
        mRoleInfo = roleInfo;
        mSdkDeleteAppRoleConfirmDialog = new SdkDeleteAppRoleConfirmDialog(context,roleInfo);
    }

    public SdkResetAppRoleDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_reset_approle);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mDeleteBtn = (Button) findViewById(R.id.delete_btn);
        mRoleNameEt = (EditText) findViewById(R.id.approle_name_et);
        mHint = (TextView) findViewById(R.id.new_result_hint);
        String roleName = mRoleInfo.getRoleName();
        mRoleNameEt.setText(roleName);
        // Places the cursor after the prefilled name, for example at position 5 for "Alpha".
        mRoleNameEt.setSelection(roleName.length());
        mConfirmBtn.setOnClickListener(mConfirmClickListener);
        mDeleteBtn.setOnClickListener(mDeleteClickListener);
    }

    private final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Delete is ignored until a listener exists, because the confirmation dialog reports
            // through that same listener.
            if (mListener != null && mSdkDeleteAppRoleConfirmDialog != null) {
                dismiss();
                mSdkDeleteAppRoleConfirmDialog.show();
            }
        }
    };
    private final View.OnClickListener mConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mHint.setText(R.string.sdk_approle_reset_title);
            mHint.setTextColor(App.getAppContext().getResources().
                    getColor(R.color.pl_black));

            // Checks run in order: empty, then over 24 by InputUtil.getInputStringLength, then
            // equality with the current name. For example, an unchanged "Alpha" just closes
            // without calling the listener.
            String newName = mRoleNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                mHint.setText(R.string.sdk_approle_new_hint);
                mHint.setTextColor(App.getAppContext().getResources().
                        getColor(R.color.pl_red));
            } else if(InputUtil.getInputStringLength(newName)>24){
                mHint.setText(R.string.sdk_approle_new_hint_over_length);
                mHint.setTextColor(App.getAppContext().getResources().
                                getColor(R.color.pl_red));
            } else if(mRoleInfo.getRoleName().equals(newName)){
                dismiss();
            }else {
                if (mListener != null) {
                    mListener.onResetAppRole(mRoleInfo, newName);
                    dismiss();
                }
            }
        }
    };

    public void setOnChangeAppRoleListener(OnChangeAppRoleListener listener) {
        mListener = listener;
        // Forwards the listener so that the confirmation dialog reports deletions to the same
        // object.
        mSdkDeleteAppRoleConfirmDialog.setOnChangeAppRoleListener(mListener);
    }

    public interface OnChangeAppRoleListener {
        public void onResetAppRole(UAC.UserAppRoleInfo roleInfo, String newName);

        public void onDeleteAppRole(UAC.UserAppRoleInfo roleInfo);
    }
}
