/*
 * Login dialog hosted by an account authenticator activity. It checks the entered name and
 * password, hands them to PadaAccountManager.login and reacts to the result codes that come back
 * through mHandler. On success it registers an account with the system AccountManager, reports it
 * to the host activity and replaces the task with the account center screen; on failure it shows a
 * message in tv_result. isInLogin blocks repeat submissions while a request is pending, and a
 * helper thread greys out the form only if the request is still pending after 750 ms.
 */
package com.dorrerel.padasf.ui.widget;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.PadaAccountCenterActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.RetrievePasswordActivity;
import com.dorrerel.padasf.account.LoginManager;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.adapter.AccountHistoryAdaper;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.util.InputUtil;

import java.util.ArrayList;

import com.dorrerel.padasf.util.LogUtils;

public class LoginDialog extends PadaInputDialog implements View.OnClickListener {

    private ImageView mExpandCb;
    private Button mBtnLookUpPwd;
    private Button mBtnLogin;
    private Button mBtnCansle;
    private View v_loging;
    private EditText et_pwd;
    private AutoCompleteTextView et_username;
    private TextView tv_forgetPwd, tv_result;
    private PadaAccountManager mPadaAccountManager;
    private UserInfoManager mUserInfoManager;
    private AccountHistoryAdaper mAdaper;

    /**
     * Set from the constructor's context, so every constructor requires that context to be an
     * AccountAuthenticatorActivity or throws ClassCastException.
     */
    private final AccountAuthenticatorActivity mActivity;
    private boolean isInLogin = false;
    private static final int MSG_REFRESH_LOGIN_BTN = 20001;
    private ArrayList<String> arraylist = new ArrayList<String>();
    /**
     * Created without a Looper, it handles messages on the thread that builds the dialog.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // network failure
            case PadaAccountManager.LOGIN_NOT_CONNECTED:
                tv_result.setText(R.string.error_msg_net_fail);
                tv_result.setVisibility(View.VISIBLE);
                break;
            // account does not exist
            case PadaAccountManager.LOGIN_ACCOUNT_INVALID:
                tv_result.setText(R.string.error_msg_account_not_exsit);
                tv_result.setVisibility(View.VISIBLE);
                break;
            // password mismatch
            case PadaAccountManager.LOGIN_PWD_MISMATCH:
                tv_result.setText(R.string.error_msg_pwd_mismatch);
                tv_result.setVisibility(View.VISIBLE);
                break;
            // login succeeded
            case PadaAccountManager.LOGIN_SUCCESS:
                handleLogin();
                gotoAccountCenter();
                break;
            // other error with a message
            case PadaAccountManager.LOGIN_ACTION_FAIL:
                final String errorMsg = msg.obj.toString();
                if (null != errorMsg) {
                    tv_result.setText(errorMsg);
                } else {
                    tv_result.setText(R.string.error_msg_action_fail);
                }
                tv_result.setVisibility(View.VISIBLE);
                break;
            // Sent by TextRunThread. If the result has already arrived, isInLogin is false and the
            // form stays enabled. The early return skips the re-enable and flag reset below, so
            // the form stays disabled until a result message arrives.
            case MSG_REFRESH_LOGIN_BTN:
                if (isInLogin) {
                    refreshLoginView(false);
                }
                return;

            default:
                break;
            }
            // Every other message, including unknown codes, ends here: the form is re-enabled, the
            // progress panel is hidden and a new login is allowed.
            refreshLoginView(true);
            isInLogin = false;
            super.handleMessage(msg);
        }

    };
    private String mUserName;
    private String mPwd;

    public LoginDialog(Context context) {
        super(context);
        mActivity = (AccountAuthenticatorActivity) context;
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
        mActivity = (AccountAuthenticatorActivity) context;
    }

    /**
     * The name and password given here are only stored; onCreate copies them into the fields.
     */
    public LoginDialog(Context context, String userName, String pwd) {
        super(context);
        mActivity = (AccountAuthenticatorActivity) context;
        this.mUserName = userName;
        this.mPwd = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);

        tv_forgetPwd = (TextView)findViewById(R.id.tv_forget_pwd);
        // Wraps the layout's own text in underline markup.
        tv_forgetPwd.setText(Html.fromHtml("<u>" + tv_forgetPwd.getText() + "</u>"));

        tv_forgetPwd.setOnClickListener(this);
        tv_result = (TextView)findViewById(R.id.tv_checkcode_result);

        mBtnLogin = (Button)findViewById(R.id.right_handle);
        mBtnLogin.setOnClickListener(this);
        mBtnCansle = (Button)findViewById(R.id.left_handle);
        mBtnCansle.setOnClickListener(this);
        v_loging = findViewById(R.id.ll_loging);
        et_username = (AutoCompleteTextView)findViewById(R.id.et_username);
        mExpandCb = (ImageView)findViewById(R.id.expansion_cb);
        mExpandCb.setOnClickListener(this);
        et_pwd = (EditText)findViewById(R.id.et_pwd);
        et_pwd.addTextChangedListener(mLoginPwdEtWatcher);
        // With a known name, focus moves straight to the password field.
        if (null != mUserName) {
            et_username.setText(mUserName);
            et_username.clearFocus();
            et_pwd.requestFocus();
        }
        if (null != mPwd) {
            et_pwd.setText(mPwd);
            // Places the cursor after the prefilled password.
            et_pwd.setSelection(mPwd.length());
        }
        findViewById(R.id.cb_showPwd).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        mPadaAccountManager = PadaAccountManager.getInstance(getContext());
        mUserInfoManager = UserInfoManager.getInstance();

        // The stored account names feed the username field's dropdown through the adapter.
        arraylist = LoginManager.queryUserTable();
        LogUtils.e("onCreate arraylist: " + arraylist.size());
        mAdaper = new AccountHistoryAdaper(mActivity, arraylist);
        et_username.setAdapter(mAdaper);
        et_username.setDropDownBackgroundResource(R.drawable.drop_listv_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.expansion_cb:
            LogUtils.e("=====R.id.expansion_cb");
            LogUtils.e("onCreate arraylist: " + arraylist.size());
            et_username.showDropDown();
            break;
        case R.id.cb_showPwd:
            // The checkbox has already toggled when onClick runs, so checked means the password is
            // shown as plain text.
            CheckBox cb = (CheckBox)v;
            if (!cb.isChecked()) {
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end after the transformation changes.
            et_pwd.setSelection(et_pwd.getText().toString().length());
            break;
        case R.id.tv_forget_pwd:
            Intent intent = new Intent(getContext(), RetrievePasswordActivity.class);
            String name = et_username.getText().toString();
            // The retrieve screen gets the name extra only when something was typed.
            if (name.length() != 0) {
                intent.putExtra("name", name);
            }
            getContext().startActivity(intent);
            break;
        case R.id.left_handle:
            dismiss();
            break;
        case R.id.right_handle:
            // A tap while a request is pending is ignored. Only valid input starts a request, sets
            // the pending flag and starts the 750 ms timer thread.
            if (!isInLogin) {
                boolean isValide = invalidateAccountInput();
                if (isValide) {
                    // 发起登录
                    sendLoginRequest();
                    isInLogin = true;
                    TextRunThread textRunThread = new TextRunThread();
                    textRunThread.start();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Clears both fields and hides any message, so reopening the same dialog starts blank.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        et_pwd.setText("");
        et_username.setText("");
        et_username.requestFocus();
        tv_result.setVisibility(View.INVISIBLE);
    }

    private void sendLoginRequest() {
        tv_result.setVisibility(View.INVISIBLE);
        // Both values are trimmed, matching the checks in invalidateAccountInput; the outcome
        // comes back as a message on mHandler.
        mPadaAccountManager.login(et_username.getText().toString().trim(), et_pwd.getText().toString().trim(), 0,
                1, mHandler);
    }

    private void gotoAccountCenter() {
        Intent intent = new Intent(mActivity, PadaAccountCenterActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so the
        // account center becomes the task's root; the host activity is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Runs before gotoAccountCenter so the host activity's authenticator result and activity
     * result are set before it finishes.
     */
    private void handleLogin() {
        // 添加用户信息
        final Account account = new Account(getContext().getString(R.string.pada_accountname), getContext().getString(
                R.string.pada_accounttype));
        AccountManager.get(getContext()).addAccountExplicitly(account, "pwd", null);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, getContext().getString(R.string.pada_accountname));
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, getContext().getString(R.string.pada_accounttype));
        // Hands the account name and type back to the caller of the authenticator, then sets
        // RESULT_OK with the same intent.
        mActivity.setAccountAuthenticatorResult(intent.getExtras());
        mActivity.setResult(Activity.RESULT_OK, intent);
        mPadaAccountManager.updateAccountUserData();
    }

    /**
     * Returns true only for acceptable input, checking in this order: empty name, a space inside
     * the name, empty password. The first failure shows its message. Example: "  bob " passes
     * because it is trimmed first, while "bo b" fails the space check.
     */
    private boolean invalidateAccountInput() {
        final String name = et_username.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            tv_result.setText(R.string.error_msg_new_name_empty);
            tv_result.setVisibility(View.VISIBLE);
            return false;
        }
        if (name.contains(" ")) {
            tv_result.setText(R.string.error_msg_account_space);
            tv_result.setVisibility(View.VISIBLE);
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            tv_result.setText(R.string.login_pwd_hint);
            tv_result.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * true enables both inputs and both buttons and hides v_loging; false does the reverse.
     * INVISIBLE keeps the panel's space, so the layout does not shift.
     */
    private void refreshLoginView(boolean b) {
        et_username.setEnabled(b);
        et_pwd.setEnabled(b);
        mBtnLogin.setEnabled(b);
        mBtnCansle.setEnabled(b);
        v_loging.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }

    private final TextWatcher mLoginPwdEtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Deleting from the Editable here runs this callback again, so a run of trailing
        // characters that InputUtil.isChinese accepts is removed one by one. Such a character
        // followed by other text stays.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                int pos = s.length() - 1;
                char c = s.charAt(pos);
                if (InputUtil.isChinese(c)) {
                    s.delete(pos, pos + 1);
                }
            }
        }
    };

    /**
     * Sleeps 750 ms off the UI thread, then sends MSG_REFRESH_LOGIN_BTN. If interrupted it sends
     * no message, and the form is never greyed out.
     */
    private class TextRunThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(750);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_REFRESH_LOGIN_BTN;
                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
