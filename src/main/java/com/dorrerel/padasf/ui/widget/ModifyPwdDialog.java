/*
 * Collects the old password and a new one typed twice, and checks them in a fixed order. When
 * every check passes it passes the old and new text to an OnModifyPwdListener; otherwise the hint
 * TextView shows the first error. An eye icon toggles all three fields between masked and plain
 * text, and the icon keeps the current state as a Boolean tag. The views exist only after
 * onCreate, so setOnCancelListener and setResultMsg work only once the dialog has been created.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class ModifyPwdDialog extends PadaInputDialog {

    private Button mCancelBtn;
    private Button mModifyBtn;
    private EditText mNewPwdFirstEt;
    private EditText mNewPwdSecondEt;
    private EditText mOldPwdEt;
    private ImageView mPwdSwitch;
    private TextView mModifyResult;
    private OnModifyPwdListener mListener;

    private final View.OnClickListener mModifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String oldpwd = mOldPwdEt.getText().toString();
            String newpwdFirst = mNewPwdFirstEt.getText().toString();
            String newpwdSecond = mNewPwdSecondEt.getText().toString();
            // Checks run in order and the first failure wins: any empty field, then the two new
            // entries differing, then a new password shorter than 6 characters. For example, old
            // "x" with "abc12" typed twice passes the first two checks and fails on its length of
            // 5.
            if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwdFirst)
                    || TextUtils.isEmpty(newpwdSecond)) {
                mModifyResult.setText(getContext().getText(R.string.error_msg_pwd_empty));
                mModifyResult.setVisibility(View.VISIBLE);
            } else {
                if (!newpwdFirst.equals(newpwdSecond)) {
                    mModifyResult
                            .setText(getContext().getText(R.string.error_msg_pwd_duplicate_invalid));
                    mModifyResult.setVisibility(View.VISIBLE);
                } else {
                    if (newpwdFirst.length() < 6) {
                        mModifyResult.setText(getContext().getText(R.string.error_msg_pwd_count_invalid));
                        mModifyResult.setVisibility(View.VISIBLE);
                    } else {
                        // With no listener the valid input is dropped, and the hint keeps whatever
                        // it showed before.
                        if (mListener != null) {
                            mModifyResult.setVisibility(View.INVISIBLE);
                            // Only the first new entry is passed, since it equals the second here.
                            mListener.onModify(oldpwd,newpwdFirst);
                        }
                    }
                }
            }
        }
    };
    
    private final View.OnClickListener mSwitchPwdListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// A tag of true means the fields are currently masked. onCreate seeds it as true, so
			// the first tap reveals the text.
			boolean hidePwd = (Boolean) view.getTag();
			if (hidePwd) {
				// HideReturnsTransformationMethod shows the text plainly and
				// PasswordTransformationMethod masks it. The icon image swaps to match.
				mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mNewPwdFirstEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mNewPwdSecondEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mPwdSwitch.setImageResource(R.drawable.main_input_hidepwd);
			} else {
				mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mNewPwdFirstEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mNewPwdSecondEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mPwdSwitch.setImageResource(R.drawable.main_input_showpwd);
			}
			// Moves each cursor to the end of its text after the transformation is replaced.
			mOldPwdEt.setSelection(mOldPwdEt.getText().toString().length());
			mNewPwdFirstEt.setSelection(mNewPwdFirstEt.getText().toString().length());
			mNewPwdSecondEt.setSelection(mNewPwdSecondEt.getText().toString().length());
			view.setTag(!hidePwd);
		}
	};

    public ModifyPwdDialog(Context context) {
        super(context);
    }

    public ModifyPwdDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_pwd);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mModifyBtn = (Button) findViewById(R.id.modify_btn);
        mOldPwdEt = (EditText) findViewById(R.id.oldpwd_et);
        mNewPwdFirstEt = (EditText) findViewById(R.id.newpwd_et);
        mNewPwdSecondEt = (EditText) findViewById(R.id.newpwd_second_et);
        mPwdSwitch = (ImageView) findViewById(R.id.show_pwd_icon);
        mModifyResult = (TextView)findViewById(R.id.modify_result_hint);
        mCancelBtn.setOnClickListener(mDefualtCancelListerner);
        mModifyBtn.setOnClickListener(mModifyClickListener);
        mPwdSwitch.setOnClickListener(mSwitchPwdListener);
        // The switch listener unboxes this tag, so it must be a Boolean before the first tap. Its
        // value must match the masked state the fields start in.
        mPwdSwitch.setTag(true);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        // Replaces the default cancel listener. mCancelBtn is null until onCreate, so call this
        // only after the dialog is created.
        mCancelBtn.setOnClickListener(listener);
    }

    public void setOnModifyListener(OnModifyPwdListener listener) {
        mListener = listener;
    }
    
    /**
     * Shows caller-supplied text in the same hint used for validation errors. Like
     * setOnCancelListener, it needs onCreate to have run.
     */
    public void setResultMsg(String errormsg) {
    	mModifyResult.setText(errormsg);
    	mModifyResult.setVisibility(View.VISIBLE);
    }

    public interface OnModifyPwdListener {
        public void onModify(String oldpwd, String newpwd);
    }
}
