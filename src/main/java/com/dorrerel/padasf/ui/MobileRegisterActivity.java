/*
 * Drives a two-panel mobile-number sign-up: first a phone number and a six-digit check code, then
 * a password that is sent for registration. Clicking the gain button validates the number and asks
 * the server whether the name is free. If it is free, a code is generated here and sent by SMS.
 * Server callbacks reach the UI through mHandler or View.post. The integer step, moved by the
 * header's left and right buttons, decides which panel is shown and when registration is
 * submitted. A successful registration adds an Android account, sets the authenticator result and
 * opens the account center in a cleared task.
 */
package com.dorrerel.padasf.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.PadaAccountCenterActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.RetrievePasswordActivity;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.GlogbalConstant;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.ui.widget.AleadyRegisterDialog;
import com.dorrerel.padasf.ui.widget.HeaderBar;
import com.dorrerel.padasf.ui.widget.LoadingButton;
import com.dorrerel.padasf.util.InputUtil;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.RegexValidateUtil;
import com.dorrerel.padasf.util.StringUtil;
import com.dorrerel.padasf.util.ViewUtils;

import com.dorrerel.padasf.util.LogUtils;

public class MobileRegisterActivity extends AccountAuthenticatorActivity {
	private PadaAccountManager mPadaAccountManager;
	public View			cotainer;
	public boolean 		isInflate = false;
	public HeaderBar	mHeader;
	public View			ll_checkcode;
	public View			ll_pwd;
	public EditText		et_checkCode;
	public EditText		et_mobile;
	public LoadingButton btn_gainCheckCode;
	public EditText 	et_pwd;
	public EditText 	et_repeat;
	public CheckBox		cb_showPwd;
	private	TextView	tv_tip;
	private LinearLayout  mPbSubmitting;
	/**
	 * Mobile number captured when the gain button passes validation; reused for the SMS request,
	 * the registration call and both already-registered dialog actions.
	 */
	private String 		mTempAccountName;
	/**
	 * Null until the server accepts the user name, so any code typed before then fails the
	 * comparison in handlerStep2.
	 */
	private String 		mTempCheckCode;
	/**
	 * Holds one of the constants declared further down: -1 leaves the screen, 0 shows the code
	 * panel, 1 the password panel, 2 submits.
	 */
	private int	   		step			=	0;


	
	private  final	int MSG_GAIN_CHECKCODE_SUCCESS = 1001;
	private  final	int MSG_GAIN_CHECKCODE_FAIL = 1003;
	private  final	int MSG_SHOW_TIP = 1002;
	private  final	int MSG_USRNAME_AREADY_REGISTER = 1004;
	private  final	int MSG_USERNAME_VALID = 1005;
	
	/**
	 * All UI updates from network callbacks are funnelled here. The register result codes from
	 * PadaAccountManager share this switch with the local 100x codes, so their values must stay
	 * distinct.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case MSG_GAIN_CHECKCODE_SUCCESS:
				btn_gainCheckCode.setBtnWaitTimeText("%ss",GlogbalConstant.SMS_SEND_WAIT_TIME,getString(R.string.gain_again));
				break;
			case MSG_GAIN_CHECKCODE_FAIL:
				setTip(msg.obj == null? "":msg.obj.toString());
				btn_gainCheckCode.setViewState(1);
				break;
			case MSG_SHOW_TIP:
				setTip(msg.obj == null? "":msg.obj.toString());
				break;
			case MSG_USRNAME_AREADY_REGISTER:
				showAleadyRegisterDialog();
				break;
			case MSG_USERNAME_VALID:
				mTempCheckCode = StringUtil.createRandomInt(6);
				mPadaAccountManager.sendSMS_EmailReq(mTempAccountName, PadaAccountManager.AccountType.Mobile.getValue(), mTempCheckCode, "", mSmsBackListener);
				break;
			// register() is given this handler, so its outcome arrives as one of these what
			// values.
			case PadaAccountManager.REGISTER_SUCCESS:
				hideLoadingView();
				handleLogin();
				gotoAccountCenter();
				break;
			case PadaAccountManager.REGISTER_NOT_CONNECTED:
				// A failed submit drops step from 2 back to 1, so the next right-button click goes
				// to 2 and calls sendRegister again.
				if(step == 2){
					step = 1;
				}
				setTip(getString(R.string.error_msg_net_fail));
				hideLoadingView();
				break;
			case PadaAccountManager.REGISTER_NAME_INVALID:
				if(step == 2){
					step = 1;
				}
				setTip(getString(R.string.error_msg_account_invalid));
				hideLoadingView();
				break;
			case PadaAccountManager.REGISTER_PWD_INVALID:
				if(step == 2){
					step = 1;
				}
				setTip(getString(R.string.error_msg_pwd_invalid));
				hideLoadingView();
				break;
			case PadaAccountManager.REGISTER_ACTION_FAIL:
				setTip(getString(R.string.error_msg_action_fail));
				if(step == 2){
					step = 1;
				}
				hideLoadingView();
				break;
			}

		}
	};
	
	/**
	 * Handles the name-availability reply. The button state is reset through post and tips go
	 * through mHandler, so views change on their own thread whichever thread calls back.
	 */
	private final ProtocolListener.NormalListener mCheckUserNameListener = new ProtocolListener.NormalListener() {
		@Override
		public void onNetError(int errCode, String errorMsg) {
			btn_gainCheckCode.post(new Runnable() {
				@Override
				public void run() {
					btn_gainCheckCode.setViewState(1);
				}
			});
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP, errorMsg));
		}

		@Override
		public void onReqSuccess(Object dataMsg) {
			mHandler.sendEmptyMessage(MSG_USERNAME_VALID);
		}

		@Override
		public void onReqFail(int statusCode, String errorMsg) {
			btn_gainCheckCode.post(new Runnable() {
				@Override
				public void run() {
					btn_gainCheckCode.setViewState(1);
				}
			});
			// Status 1 means the number is already registered. It opens the login or find-password
			// dialog instead of a plain tip.
			if(statusCode == 1){
				mHandler.sendEmptyMessage(MSG_USRNAME_AREADY_REGISTER);
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP, errorMsg));
			}
		}
	};
	
	private AleadyRegisterDialog mAleadyRegisterDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewstub_register_mobile);
		mPadaAccountManager = PadaAccountManager.getInstance(this);
		initView();
	}
	
	private void initView() {
		mHeader = (HeaderBar)findViewById(R.id.header);
		ll_checkcode = findViewById(R.id.ll_checkcode);
		ll_pwd = findViewById(R.id.ll_pwd);
		et_mobile = (EditText)findViewById(R.id.et_mobile);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_pwd.addTextChangedListener(mRegisterPwdEtWatcher);
		et_repeat = (EditText)findViewById(R.id.et_repeat);
		et_repeat.addTextChangedListener(mRegisterPwdEtWatcher);
		et_checkCode = (EditText)findViewById(R.id.et_checkcode);
		btn_gainCheckCode = (LoadingButton)findViewById(R.id.btn_gainCheckCode);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		cb_showPwd = (CheckBox)findViewById(R.id.cb_showPwd);
		mPbSubmitting = (LinearLayout) findViewById(R.id.pb_submitting);;
		
		cb_showPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cb_showPwd.isChecked())
				{
					ViewUtils.showPassWord(et_pwd);
					ViewUtils.showPassWord(et_repeat);
				}
				else 
				{
					ViewUtils.hidePassWord(et_pwd);
					ViewUtils.hidePassWord(et_repeat);
				}
			}
		});
		isInflate = true;
		// Back steps one stage. From step 0 it reaches -1, where dealVisibility cancels and
		// finishes the activity.
		mHeader.getmLeftHandleBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(step > SETP_0_BACK){
					step --;
					dealVisibility();
				}
			}
		});
		
		// At step 0 forward only proceeds if the typed code matches. At step 1 it moves to 2,
		// which submits. At 2 it does nothing while a request is pending.
		mHeader.getmRightHandleBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(step < STEP_3_SUBMIT){
					if(step == 0){
						handlerStep2();
					}else{
						step ++;
						dealVisibility();
					}
				}
			}
		});
		// Starts the code flow only for a number that passes validMobileInput. The number is
		// stored before the network check so later callbacks can use it.
		btn_gainCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validMobileInput())
				{
					mTempAccountName = et_mobile.getText().toString();
					checkUserName(mTempAccountName);
				}
			}
		});
		
	}
	
	private void checkUserName(String username){
		btn_gainCheckCode.setViewState(2);
		mPadaAccountManager.checkUserName(username, mCheckUserNameListener);
	}
	
	/**
	 * Null or empty hides the tip with INVISIBLE, which keeps its layout space so the form does
	 * not shift.
	 */
	private void setTip(String tip)
	{
		if(tip != null && tip.length() > 0)
		{
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(tip.toString());
		}
		else 
		{
			tv_tip.setVisibility(View.INVISIBLE);
		}
	}
	
	//检验输入的验证码是否正确
	private void handlerStep2(){
		// Empty input gets the enter-code hint. A mismatch gets the wrong-code tip. A match clears
		// the tip and shows the password panel.
		String inputCheckcode = et_checkCode.getText().toString();
		if(inputCheckcode != null && !inputCheckcode.equals("")){
			if(!inputCheckcode.equals(mTempCheckCode)){
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.checkcode_wrong)));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,""));
				step = 1;
				dealVisibility();
			}
		}else{
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.hint_checkcode_input)));
		}
		
		
	}
	
	//输入密码，提交
	private void sendRegister(){
		LogUtils.e("===========sendRegister");
		String pwd = et_pwd.getText().toString().trim();
		String repeatPwd = et_repeat.getText().toString().trim();
		// On bad input step is reset to 1 without calling dealVisibility, so the password panel
		// stays and only the tip changes.
		if(!isValidPwd(pwd, repeatPwd)){
			step =1;
		}else{
			showLoadingView();
			mPbSubmitting.setVisibility(View.VISIBLE);
			// Sends the trimmed password that isValidPwd just checked. Results come back to
			// mHandler.
			mPadaAccountManager.register(mTempAccountName,et_pwd.getText().toString().trim(), PadaAccountManager.AccountType.Mobile.getValue(), 1, mHandler);
		}
	}
	
	/**
	 * Disables both header buttons so step cannot change while registration is in flight;
	 * hideLoadingView restores them on every result.
	 */
	private void showLoadingView(){
		mPbSubmitting.setVisibility(View.VISIBLE);
		mHeader.getmRightHandleBtn().setEnabled(false);
		mHeader.getmLeftHandleBtn().setEnabled(false);
	}
	
	private void hideLoadingView(){
		mPbSubmitting.setVisibility(View.INVISIBLE);
		mHeader.getmRightHandleBtn().setEnabled(true);
		mHeader.getmLeftHandleBtn().setEnabled(true);
	}
	
	/**
	 * Checks run in order and only the first failure is reported. For example, "ab cdef" fails on
	 * the space, "abc12" (5 chars) fails on length, and "abc123"/"abc124" fails on the match
	 * check. Length is checked on the first field only, 6 to 18 inclusive; the equality check
	 * covers the second. Callers pass trimmed text, so only inner spaces reach the space check.
	 */
	private boolean isValidPwd(String newpwdFirst,String newpwdSecond){
		boolean isValid = false;
		if(TextUtils.isEmpty(newpwdFirst) || TextUtils.isEmpty(newpwdSecond)){
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.error_msg_pwd_empty)));
		}else if(newpwdFirst.contains(" ") || newpwdSecond.contains(" ")){
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.error_msg_pwd_space)));
		}else if(newpwdFirst.length() < 6 || newpwdFirst.length() > 18){
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.error_msg_pwd_count_invalid)));
		}else if(!newpwdFirst.equals(newpwdSecond)){
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.error_msg_pwd_duplicate_invalid)));
		}else{
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Clears any old tip on success so a stale error does not stay under a valid number.
	 */
	private boolean validMobileInput()
	{
		boolean valid = false;
		String mobile = et_mobile.getText().toString();
		Logger.d("gainCheckCode",mobile);
		if(!RegexValidateUtil.isMobileNumber(mobile))
		{
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.input_is_not_mobile)));
		}
		else 
		{
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,""));
			valid =  true;
		}
		return valid;
	}
	
	/**
	 * Shared by both password fields. Any edit hides the tip; a Chinese character typed as the
	 * last character is removed again.
	 */
	private final TextWatcher mRegisterPwdEtWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			tv_tip.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() > 0){
				int pos = s.length() - 1;
				char item = s.charAt(pos);
				if(InputUtil.isChinese(item))
				{
					// Deleting here re-enters the watcher, and its onTextChanged hides the tip.
					// The warning is queued through mHandler, so it runs after that and stays
					// visible.
					s.delete(pos, pos+1);
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TIP,getString(R.string.psd_no_contain_chinese)));
				}
			}
		}
	};
	
	/**
	 * SMS reply: success starts the button's resend countdown; any failure shows the message and
	 * resets the button so the user can ask again.
	 */
	private final ProtocolListener.NormalListener mSmsBackListener = new ProtocolListener.NormalListener() {
		public void onNetError(int errCode, String errorMsg) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_GAIN_CHECKCODE_FAIL, errorMsg));
				}
		public void onReqSuccess(Object dataMsg) {
					mHandler.sendEmptyMessage(MSG_GAIN_CHECKCODE_SUCCESS);
				}
		public void onReqFail(int statusCode, String errorMsg) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_GAIN_CHECKCODE_FAIL, errorMsg));
				}
	};
	
	/**
	 * The names are one ahead of their values: STEP_1 is 0, STEP_2 is 1, STEP_3 is 2. They are
	 * compared directly against step.
	 */
	private final int SETP_0_BACK 				= -1;
	private final int STEP_1_GAIN_CHECK_CODE 	= 0;
	private final int STEP_2_SET_PWD			= 1;
	private final int STEP_3_SUBMIT			= 2;
	
	/**
	 * Applies the current step. Steps 0 and 1 swap the visible panel, 2 submits, and -1 cancels
	 * and finishes.
	 */
	private void dealVisibility() {
		switch (step) {
		case SETP_0_BACK:
			setResult(RESULT_CANCELED);
			MobileRegisterActivity.this.finish();
		case STEP_1_GAIN_CHECK_CODE:
			ll_checkcode.setVisibility(View.VISIBLE);
			ll_pwd.setVisibility(View.GONE);
			break;
		case STEP_2_SET_PWD:
			tv_tip.post(new Runnable() {
				@Override
				public void run() {
					tv_tip.setVisibility(View.INVISIBLE);
				}
			});
			ll_checkcode.setVisibility(View.GONE);
			ll_pwd.setVisibility(View.VISIBLE);
			break;
		case STEP_3_SUBMIT:
			sendRegister();
			break;
		}
	}
	
	/**
	 * Already-registered dialog actions. Login closes this screen with RESULT_OK and the number
	 * under "username". Find password opens password retrieval with the trimmed number and leaves
	 * this screen and dialog open.
	 */
	private final AleadyRegisterDialog.AleadyRegisterListener mListener = new AleadyRegisterDialog.AleadyRegisterListener() {
		
		@Override
		public void login() {
			mAleadyRegisterDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra("username", mTempAccountName);
			setResult(RESULT_OK,intent);
			MobileRegisterActivity.this.finish();
		}
		
		@Override
		public void findPwd() {
			Intent intent = new Intent(MobileRegisterActivity.this,RetrievePasswordActivity.class);
			intent.putExtra("name", mTempAccountName.trim());
			startActivity(intent);
		}
	};
	
	/**
	 * Adds the account under fixed name and type strings, then puts the same pair into both the
	 * authenticator result and the activity result before the activity finishes in
	 * gotoAccountCenter.
	 */
	private void handleLogin() {
		final Account account = new Account(getString(R.string.pada_accountname), getString(R.string.pada_accounttype));
		AccountManager.get(this).addAccountExplicitly(account,"pwd", null);
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME,
				getString(R.string.pada_accountname));
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
				getString(R.string.pada_accounttype));
		this.setAccountAuthenticatorResult(intent.getExtras());
		this.setResult(RESULT_OK, intent);
		
		mPadaAccountManager.updateAccountUserData();
	}
	
	/**
	 * NEW_TASK with CLEAR_TASK starts the account center as the root of a fresh task; finish()
	 * then closes this screen.
	 */
	private void gotoAccountCenter() {
		Intent intent = new Intent(this, PadaAccountCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
		this.finish();
	}
	
	/**
	 * Creates the dialog once and reuses it. It is not shown while the activity is finishing or if
	 * it is already visible, so repeated replies do not stack dialogs.
	 */
	private void showAleadyRegisterDialog() {
			if(mAleadyRegisterDialog == null){
				mAleadyRegisterDialog = new AleadyRegisterDialog(this, mListener);
			}
			if(!this.isFinishing() && !mAleadyRegisterDialog.isShowing()){
				mAleadyRegisterDialog.show();
			}
		
	}

}
