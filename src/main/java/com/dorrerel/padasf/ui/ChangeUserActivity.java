/*
 * Lets a signed-in user either change the account name or set or change the password, all on one
 * shared form chosen by the "app_type" intent extra. A button click runs local checks that write
 * any error into a hint text view. Input that passes goes to a reset controller, whose listener
 * callbacks post messages to mUIHandler; the handler toggles the button's loading state, shows
 * toasts and hints, and on success finishes with RESULT_OK. The same three edit fields are reused
 * in every mode, so what each one holds depends on the mode set in onCreate. A token reported
 * invalid during a user info fetch triggers a background logout and a jump to the login screen.
 */
package com.dorrerel.padasf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.LoginActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.GetUserInfoController;
import com.dorrerel.padasf.logic.controller.LogoutController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ResetPwdController;
import com.dorrerel.padasf.logic.controller.ResetUsernameController;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.ui.widget.LoadingButton;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.util.InputUtil;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.UITools;

import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class ChangeUserActivity extends BaseActivity {

    private PadaLeftHeaderBar mLeftHeaderBar;
    private EditText et_old_pwd;
    private TextView mModifyResult;
    private EditText et_new_pwd;
    private EditText et_repeat_pwd;
    private LoadingButton btn_change_pwd;
    private PadaAccountManager mPadaAccountManager;
    private UserInfoManager mUserInfoManager;
    private PadaLoadingDialog loadingDialog;
    private PadaLeftHeaderBar mPadaLeftHeaderBar;
    private String newName;
    /**
     * Read once in onCreate from the "app_type" extra. The value 4 selects the name form; any
     * other value selects the password form, including the default -1 used when the extra is
     * absent.
     */
    private int appType;  //调用类型

    /**
     * Every code here is handled by mUIHandler, which switches on the exact value, so the 1000 and
     * 2000 ranges do not affect dispatch.
     */
    private static final int MSG_SHOW_BUTTON_LOADING = 1001;
    private static final int MSG_SHOWTOAST = 1002;
    private static final int MSG_REFRESH_UESERINFO = 1003;  //更改用户名成功
    private static final int MSG_REFRESH_MODIFY_DIALOG = 1004; // 修改用户名失败刷新提示
    private static final int MSG_REFRESH_PWD_DIALOG = 1005; // 修改密码失败刷新提示

    private static final int MSG_DISMISS_BUTTON_LOADING = 2001;
    private static final int MSG_FINISH_LOGOUT = 2002;
    private static final int MSG_HANDLE_TOEKN_WRONG = 2006; //token失效,应退出重新登录



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd);
        mPadaLeftHeaderBar = (PadaLeftHeaderBar) findViewById(R.id.head_bar);

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_repeat_pwd = (EditText) findViewById(R.id.et_repeat_new_pwd);
        mModifyResult = (TextView) findViewById(R.id.modify_result_hint);
        mPadaAccountManager = PadaAccountManager.getInstance(this);
        mUserInfoManager = UserInfoManager.getInstance();
        btn_change_pwd = (LoadingButton) findViewById(R.id.btn_change_pwd);
        appType = getIntent().getIntExtra("app_type", -1);
        // In name mode the new-password field becomes plain text prefilled with the current
        // account name, with the cursor at its end. The repeat field collects the password that
        // authorizes the change. The old-password field and its divider are hidden.
        if (appType == 4) {  //修改用户名
            String accountName = mUserInfoManager.getPadaUserInfo().getUserInfo().getUserName();
            et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
            et_new_pwd.setText(accountName);
            et_new_pwd.setSelection(accountName.length());
            et_new_pwd.setHint(R.string.register_user_name_hint);
            et_repeat_pwd.setHint(getString(R.string.user_password_hint));
            mPadaLeftHeaderBar.setTitleText(R.string.user_name_actionbar_title);
            et_old_pwd.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
            btn_change_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyUserName();
                }
            });
            // Only the password field gets the character watcher in this mode, so the name field
            // is not filtered for Chinese characters.
            et_repeat_pwd.addTextChangedListener(mRegisterPwdEtWatcher);
        } else {
            btn_change_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getHasPwd is read again at click time rather than reusing the onCreate
                    // result, so the choice follows the manager's current value.
                    if (mPadaAccountManager.getHasPwd() == 0) {
                        setPSW();  //设置密码
                    } else {
                        modifyPSW();   //更改密码
                    }
                }
            });
            // With no password yet, the old-password field is hidden because setPSW never reads
            // it.
            if (mPadaAccountManager.getHasPwd() == 0) {
                mPadaLeftHeaderBar.setTitleText(R.string.set_password);
                et_old_pwd.setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
            }
            et_new_pwd.addTextChangedListener(mRegisterPwdEtWatcher);
            et_repeat_pwd.addTextChangedListener(mRegisterPwdEtWatcher);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each writing its message to
     * mModifyResult: blank name, empty password, inner space, the reserved word, then length. The
     * typed name is kept in newName for onResetUsernameSucceed.
     */
    private void modifyUserName(){
        newName = et_new_pwd.getText().toString();
        String pwd = et_repeat_pwd.getText().toString();
        if (TextUtils.isEmpty(newName.trim())) {
            mModifyResult.setText(getText(R.string.error_msg_new_name_empty));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(pwd)) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_empty));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (newName.trim().contains(" ")) {
            mModifyResult.setText(getText(R.string.error_msg_account_space));
            mModifyResult.setVisibility(View.VISIBLE);
        } else {
            // Slides a four-character window over the name and rejects it if any window equals
            // "pada" in any case. For "myPADA01" (8 chars), i runs from 0 to 4 and the window at
            // i=2 is "PADA", so the method returns at once.
            if (newName.length() >= 4){
                for(int i=0;i<=newName.length()-4;i++){
                    String s = newName.substring(i,i+4);
                    if(s.equalsIgnoreCase("pada")){
                        mModifyResult.setText(getText(R.string.error_msg_pada_restrict));
                        mModifyResult.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            // The count comes from InputUtil rather than String.length. Like the scan above, it is
            // taken on the name as typed; only the value sent to the server is trimmed.
            int len = InputUtil.getInputStringLength(newName);
            if (len < 6 || len > 18) {   //用户名长度为6-18位
                mModifyResult.setText(getText(R.string.error_msg_new_name_length_error));
                mModifyResult.setVisibility(View.VISIBLE);
            } else {
                modifyUserNameController(newName.trim(), pwd);
            }
        }
    }

    /**
     * Requires all three fields, then applies the space and 6-18 length rules to the new password,
     * and finally requires the repeat to match it. For example, "abc12" typed twice fails the
     * length rule (5 < 6) before the match is checked.
     */
    private void modifyPSW(){
        String oldpwd = et_old_pwd.getText().toString();
        String newpwdFirst = et_new_pwd.getText().toString();
        String newpwdSecond = et_repeat_pwd.getText().toString();
        if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwdFirst) || TextUtils.isEmpty(newpwdSecond)) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_empty));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (newpwdFirst.contains(" ") || newpwdSecond.contains(" ")) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_space));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (newpwdFirst.length() < 6 || newpwdFirst.length() > 18) {   //新密码为6-18位
            mModifyResult.setText(getText(R.string.error_msg_pwd_count_invalid));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (!newpwdFirst.equals(newpwdSecond)) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_duplicate_invalid));
            mModifyResult.setVisibility(View.VISIBLE);
        } else {
            modifyPWDController(oldpwd, newpwdFirst);
        }
    }

    private void setPSW(){
        String newpwdFirst = et_new_pwd.getText().toString();
        String newpwdSecond = et_repeat_pwd.getText().toString();
        if (TextUtils.isEmpty(newpwdFirst) || TextUtils.isEmpty(newpwdSecond)) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_empty));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (newpwdFirst.contains(" ") || newpwdSecond.contains(" ")) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_space));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (newpwdFirst.length() < 6 || newpwdFirst.length() > 18) {   //新密码为6-18位
            mModifyResult.setText(getText(R.string.error_msg_pwd_count_invalid));
            mModifyResult.setVisibility(View.VISIBLE);
        } else if (!newpwdFirst.equals(newpwdSecond)) {
            mModifyResult.setText(getText(R.string.error_msg_pwd_duplicate_invalid));
            mModifyResult.setVisibility(View.VISIBLE);
        } else {
            // There is no old password yet, so the stored user token is passed in its place to the
            // same ResetPwdController path that modifyPSW uses.
            String oldpwd = mUserInfoManager.getPadaUserInfo().getUserToken();
            modifyPWDController(oldpwd, newpwdFirst);
        }
    }

    /**
     * Shows the submitting text, hides any old hint and puts the button into its loading state
     * before sending. The result arrives through mResetPwdListener, which restores the button on
     * every path.
     */
    private void modifyPWDController(String oldPwd, String newPwd) {
        btn_change_pwd.setBtntext(getString(R.string.submmitting));
        mModifyResult.setVisibility(View.INVISIBLE);
        mUIHandler.sendEmptyMessage(MSG_SHOW_BUTTON_LOADING);
        ResetPwdController controller = new ResetPwdController(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid(),
                oldPwd, newPwd, mResetPwdListener);
        controller.doRequest();
    }

    /**
     * Mirrors modifyPWDController for a name change; the constructor takes the password before the
     * new name, and the result arrives through mResetUsernameListener.
     */
    private void modifyUserNameController(String newName, String pwd) {
        btn_change_pwd.setBtntext(getString(R.string.submmitting));
        mModifyResult.setVisibility(View.INVISIBLE);
        mUIHandler.sendEmptyMessage(MSG_SHOW_BUTTON_LOADING);
        ResetUsernameController controller = new ResetUsernameController(
                mUserInfoManager.getPadaUserInfo().getUserInfo().getUid(), pwd, newName,
                mResetUsernameListener);
        controller.doRequest();
    }

    /**
     * Fetches fresh profile data. mGetUserInfoListener ends in MSG_REFRESH_UESERINFO on success
     * and on most failures, which closes the screen.
     */
    private void requeryUserInfo() {
        GetUserInfoController controller = new GetUserInfoController(mGetUserInfoListener);
        controller.doRequest();
    }

    /**
     * Shared by whichever fields onCreate attaches it to. Any edit hides the current hint; after
     * the edit, a Chinese last character is removed and the hint explains why.
     */
    private final TextWatcher mRegisterPwdEtWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mModifyResult.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the final character is tested. Deleting from the Editable here runs the watcher
            // again: the nested onTextChanged hides the hint, and the nested afterTextChanged
            // checks the new last character. A trailing run of Chinese characters is therefore
            // removed one by one, and the outermost call shows the hint last.
            if (s.length() > 0) {
                int pos = s.length() - 1;
                char c = s.charAt(pos);
                if (InputUtil.isChinese(c)) {
                    s.delete(pos, pos + 1);
                    mModifyResult.setText(getText(R.string.psd_no_contain_chinese));
                    mModifyResult.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * None of these callbacks touch views directly; each one posts to mUIHandler. Every path posts
     * MSG_DISMISS_BUTTON_LOADING first, so the button is restored before a hint appears or the
     * screen closes.
     */
    private final ProtocolListener.ResetPwdListener mResetPwdListener = new ProtocolListener.ResetPwdListener() {

        @Override
        public void onNetError(int errCode, String errorMsg) {

            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            showDialogHint(MSG_REFRESH_PWD_DIALOG, errorMsg);
        }

        @Override
        public void onResetPwdFailed(int statusCode, String errorMsg) {
            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            Logger.d("PadaAccountCenterActivity", "onResetPwdFailed statusCode:" + statusCode);
            showDialogHint(MSG_REFRESH_PWD_DIALOG, errorMsg);
        }

        @Override
        public void onResetPwdSucceed(String token) {
            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            Logger.d("PadaAccountCenterActivity", "onResetPwdSucceed");
            // The flag moves from 0 to 1 so later visits show the change-password form, and the
            // toast text matches the action that ran.
            if(mPadaAccountManager.getHasPwd() == 0){
                mPadaAccountManager.setHasPwd(1);
                showToast(getString(R.string.setting_pwd_succeed));
            } else {
                showToast(getString(R.string.msg_modify_success));
            }
            // The token passed to this callback replaces the stored one before the caller receives
            // RESULT_OK.
            mUserInfoManager.setUserToken(token);
            ChangeUserActivity.this.setResult(RESULT_OK);
            finish();
        }

    };

    private final ProtocolListener.ResetUsernameListener mResetUsernameListener = new ProtocolListener.ResetUsernameListener() {

        @Override
        public void onNetError(int errCode, String errorMsg) {
            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            showDialogHint(MSG_REFRESH_MODIFY_DIALOG, errorMsg);
        }

        @Override
        public void onResetUsernameFailed(int statusCode, String errorMsg) {
            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            Logger.d("PadaAccountCenterActivity", "onResetUsernameFailed resCode:" + statusCode +
                    ",errorMsg:" + errorMsg);
            showDialogHint(MSG_REFRESH_MODIFY_DIALOG, errorMsg);
        }

        @Override
        public void onResetUsernameSucceed() {

            mUIHandler.sendEmptyMessage(MSG_DISMISS_BUTTON_LOADING);
            Logger.d("PadaAccountCenterActivity", "onResetUsernameSucceed");
            showToast(getString(R.string.msg_modify_success));
            // Copies the stored UserInfo through its builder, replaces only the name with the
            // newName field set by modifyUserName, and saves it back. MSG_REFRESH_UESERINFO then
            // syncs the account and finishes.
            UAC.UserInfo userInfo = mUserInfoManager.getPadaUserInfo().getUserInfo();
            UAC.UserInfo.Builder builder = UAC.UserInfo.newBuilder(userInfo);
            builder.setUserName(newName);
            mUserInfoManager.setUserInfo(builder.build(), null);
            mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
        }
    };

    private final ProtocolListener.GetUserInfoListener mGetUserInfoListener = new ProtocolListener.GetUserInfoListener() {

        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.d("PACA", "onNetError statusCode:" + errCode +
                    ",errorMsg:" + errorMsg);
            showToast(getString(R.string.error_update_userinfo_fail));
            mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
        }

        @Override
        public void onGetUserInfoFailed(int statusCode, String errorMsg) {
            Logger.d("PACA", "onGetUserInfoFailed statusCode:" + statusCode +
                    ",errorMsg:" + errorMsg);
            // For an invalid-token status, checkTokenInvalid has already posted the logout
            // message. Only the server text is toasted here, and finishing is left to the logout
            // flow.
            if (!checkTokenInvalid(statusCode)) {
                showToast(getString(R.string.error_update_userinfo_fail) + " " + errorMsg);
                mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
            } else {
                showToast(errorMsg);
            }
        }

        @Override
        public void onGetUserInfoSucceed(UAC.UserInfo userInfo) {
            Logger.d("PACA", "onGetUserInfoSucceed:" + userInfo
                    + ",userInfo.uname:" + userInfo.getUserName());
            mUserInfoManager.setUserInfo(userInfo, null);
            mUIHandler.sendEmptyMessage(MSG_REFRESH_UESERINFO);
        }

    };

    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread. Every case therefore runs on the UI thread, even when a message was posted
     * from another thread.
     */
    private final Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SHOW_BUTTON_LOADING: {
                // State 2 is set when a request starts; MSG_DISMISS_BUTTON_LOADING sets state 1
                // and restores the submit text.
                btn_change_pwd.setViewState(2);
                break;
            }
            case MSG_SHOWTOAST: {
                String strMsg = msg.getData().getString("msg");
                PadaToast.show(ChangeUserActivity.this, strMsg);
                break;
            }
            // Posted by doLogoutApp once its background work ends; opens the login screen and
            // closes this one.
            case MSG_FINISH_LOGOUT: {
                //（此时退出）跳转到登录界面Activity
                Intent intent = new Intent(ChangeUserActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case MSG_HANDLE_TOEKN_WRONG: {
                doLogoutApp();
                break;
            }
            // The shared ending of a successful name change and of a user info refresh: updates
            // the account data, returns RESULT_OK to the caller and closes.
            case MSG_REFRESH_UESERINFO: {
                mPadaAccountManager.updateAccountUserData();
                setResult(RESULT_OK);
                finish();
                break;
            }
            // Both failure kinds show the server text in the same hint view, exactly like
            // setResultMsg.
            case MSG_REFRESH_MODIFY_DIALOG: {
                String hintMsg = msg.getData().getString("msg");
                setResultMsg(hintMsg);
                break;
            }
            case MSG_REFRESH_PWD_DIALOG: {
                String hintPwdMsg = msg.getData().getString("msg");
                setResultMsg(hintPwdMsg);
                break;
            }
            case MSG_DISMISS_BUTTON_LOADING: {
                btn_change_pwd.setBtntext(getString(R.string.submmit));
                btn_change_pwd.setViewState(1);
                break;
            }
            default:
                break;
            }
        }

    };

    /**
     * Returns true only for STATUS.ILLEGAL_USER, and in that case it also posts the logout message
     * as a side effect.
     */
    private boolean checkTokenInvalid(int statusCode) {
        boolean tokenInvalid = false;
        if (statusCode == ProtocolListener.STATUS.ILLEGAL_USER) {
            tokenInvalid = true;
            mUIHandler.sendEmptyMessage(MSG_HANDLE_TOEKN_WRONG);   //如果token失效，直接退出应用
        }
        return tokenInvalid;
    }

    /**
     * On a new thread, clears local data, removes the account and sends the logout request, in
     * that order. It then posts MSG_FINISH_LOGOUT so the navigation to the login screen happens on
     * the UI thread.
     */
    private void doLogoutApp() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 1.清除用户信息保存在本地的数据
                App.getAppContext().clearLocalData(false);

                // 2.清理账户信息
                if (mPadaAccountManager != null) {
                    mPadaAccountManager.removePadaAccount();
                }

                // 3.向服务器发送注销指令
                sendLogoutRequest();

                mUIHandler.sendEmptyMessage(MSG_FINISH_LOGOUT);
            }
        }).start();
    }

    private void sendLogoutRequest() {
        LogoutController controller = new LogoutController();
        controller.doRequest();
    }

    /**
     * Puts the text in a Bundle under "msg", the key that the hint and toast cases read back; what
     * selects which case handles it.
     */
    private void showDialogHint(final int what, String strMsg) {
        Message msg = mUIHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mUIHandler.sendMessage(msg);
    }

    /**
     * Uses the same bundling as showDialogHint with MSG_SHOWTOAST, so callbacks on any thread can
     * show a toast through the handler.
     */
    private void showToast(String strMsg) {
        Message msg = mUIHandler.obtainMessage(MSG_SHOWTOAST);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mUIHandler.sendMessage(msg);
    }

    public void setResultMsg(String msg) {
        mModifyResult.setText(msg);
        mModifyResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {
        // Forces portrait only when the display height is exactly 432 or 480; any other height
        // leaves the current orientation request unchanged.
        if(UITools.getDisplayHeight() == 432
                ||UITools.getDisplayHeight() == 480)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(arg0);
    }
}
