/*
 * Collects a new user name and the current password. If the name passes validation, it passes the
 * trimmed name and the password to an OnModifyUserNameListener; otherwise it shows the first
 * failing check in a hint TextView. The password field has a show/hide toggle whose state is kept
 * as a Boolean tag on the icon. setOnCancelListener and setResultMsg touch views created in
 * onCreate, so they need the dialog to have been created.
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
import com.dorrerel.padasf.util.InputUtil;

public class ModifyUserNameDialog extends PadaInputDialog {

    private Button mCancelBtn;
    private Button mModifyBtn;
    private EditText mUsernameEt;
    private EditText mPwdEt;
    private ImageView mPwdSwitch;
    private TextView mModifyResult;
    private OnModifyUserNameListener mListener;

    private final View.OnClickListener mModifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// Hides any earlier error so that only this attempt's result shows.
        	mModifyResult.setVisibility(View.INVISIBLE);
            String username = mUsernameEt.getText().toString();
            String pwd = mPwdEt.getText().toString();
            // Checks run in order: name blank after trimming, password empty, a space inside the
            // trimmed name, "pada" anywhere in the name, then a length outside 6 to 18.
            if (TextUtils.isEmpty(username.trim())) {
                mModifyResult.setText(getContext().getText(R.string.error_msg_new_name_empty));
                mModifyResult.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(pwd)) {
                mModifyResult.setText(getContext().getText(R.string.error_msg_pwd_empty));
                mModifyResult.setVisibility(View.VISIBLE);
            } else {
            	// Trimming has already removed edge spaces, so this catches only inner ones. "
            	// abcd " passes, but "ab cd" fails.
            	if (username.trim().contains(" ")) {
                	mModifyResult.setText(getContext().getText(R.string.error_msg_account_space));
                	mModifyResult.setVisibility(View.VISIBLE);
                } else {
                	// names containing "pada" in any letter case are not allowed
                	if (username.length() >= 4) {
                		// Slides a 4-character window over the untrimmed name. For "myPadaX" the
                		// window at i = 2 is "Pada" and matches. The return skips the length
                		// check.
                		for (int i = 0; i <= username.length() - 4; i++) {
    						if (username.substring(i, i + 4).equalsIgnoreCase("pada")) {
    							mModifyResult.setText(getContext().getText(R.string.error_msg_pada_restrict));
                            	mModifyResult.setVisibility(View.VISIBLE);
                            	return;
    						}
                		}
                	}
                	// The length comes from InputUtil on the untrimmed text and must be 6 to 18
                	// inclusive.
                	int length = InputUtil.getInputStringLength(username);
                	if (length < 6 || length > 18) {
                		mModifyResult.setText(getContext().getText(R.string.error_msg_new_name_length_error));
                    	mModifyResult.setVisibility(View.VISIBLE);
            		} else {
            			 if (mListener != null) {
            				 mModifyResult.setVisibility(View.INVISIBLE);
                             // The listener gets the trimmed name, while the password is passed as
                             // typed.
                             mListener.onModify(username.trim(), pwd);
                         }
            		}
                }
            }
        }
    };
    
    private final View.OnClickListener mSwitchPwdListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// A tag of true means the password is masked. It is flipped at the end of each tap.
			boolean hidePwd = (Boolean) view.getTag();
			if (hidePwd) {
				mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mPwdSwitch.setImageResource(R.drawable.main_input_hidepwd);
			} else {
				mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mPwdSwitch.setImageResource(R.drawable.main_input_showpwd);
			}
			// Moves the cursor to the end of the text after the transformation is replaced.
			mPwdEt.setSelection(mPwdEt.getText().toString().length());
			view.setTag(!hidePwd);
		}
	};

    public ModifyUserNameDialog(Context context) {
        super(context);
    }

    public ModifyUserNameDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_name);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mModifyBtn = (Button) findViewById(R.id.modify_btn);
        mUsernameEt = (EditText) findViewById(R.id.username_et);
        mPwdEt = (EditText) findViewById(R.id.pwd_et);
        mPwdSwitch = (ImageView) findViewById(R.id.show_pwd_icon);
        mModifyResult = (TextView)findViewById(R.id.modify_result_hint);
        mCancelBtn.setOnClickListener(mDefualtCancelListerner);
        mModifyBtn.setOnClickListener(mModifyClickListener);
        mPwdSwitch.setOnClickListener(mSwitchPwdListener);
        // Seeds the masked state as a Boolean, which the switch listener unboxes on the first tap.
        mPwdSwitch.setTag(true);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        // Replaces the default cancel listener. mCancelBtn is null until onCreate.
        mCancelBtn.setOnClickListener(listener);
    }

    public void setOnModifyListener(OnModifyUserNameListener listener) {
        mListener = listener;
    }
    
    /**
     * Shows caller-supplied text in the validation hint. It needs onCreate to have run.
     */
    public void setResultMsg(String errormsg) {
    	mModifyResult.setText(errormsg);
    	mModifyResult.setVisibility(View.VISIBLE);
    }

    public interface OnModifyUserNameListener {
        public void onModify(String newname, String pwd);
    }
}
