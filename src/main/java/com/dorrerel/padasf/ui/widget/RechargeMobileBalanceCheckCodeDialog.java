/*
 * Runs a two-step mobile-balance recharge dialog. On creation it requests an SMS check code
 * through RechargeMobileBalanceManager, then lets the user submit a six-character code to the
 * order URL returned with that code. Manager callbacks only record data and post flags to
 * mUiHandler, which updates the buttons and result text and sets the isGainCheckCode and
 * isAllClickEnable state. Submitting is refused until a code request has succeeded, and clicks are
 * ignored while a recharge is pending. On success the order number and par coin go to the caller's
 * handler and the dialog closes.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.GlogbalConstant;
import com.dorrerel.padasf.global.RechargeMobileBalanceManager;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.StringUtil;
import com.dorrerel.padasf.util.ViewUtils;

public class RechargeMobileBalanceCheckCodeDialog extends PadaNoticeDialog implements View.OnClickListener{
	private LoadingButton loadingbtn_gainCheckCode;
	private LoadingButton MBtnSubmit;
	
	private String mOrderUrl;
	private String mOrderNo;
	private String mOrderChannelName;
	private String mMobile;
	private int mCardValue;
	private RechargeInfo mRechargeInfo;
	private Handler mMainUiHandler;
	
	private TextView tv_checkcode_result;
	private EditText et_checkcode;
	private TextView tv_warn;
	/**
	 * Set to true only by a successful code request and reset to false by a failed one;
	 * submitOrder checks it before anything else.
	 */
	private boolean isGainCheckCode = false;
	/**
	 * Cleared when a recharge request is sent, and set again by a code success or by any recharge
	 * outcome.
	 */
	private boolean isAllClickEnable = true;
	
	/**
	 * Message codes handled by mUiHandler's switch, so each must differ from the others.
	 */
	private final int FLAG_GAIN_CHECKCODE_FAIL = 3;
	private final int FLAG_GAIN_CHECDCODE_SUCCESS = 4;
	private final int FLAG_SHOW_SUBMIT_ERROR_RESULT_MSG = 5;
	public static final int FLAG_PAY_RECHARGE_SUCCESS = 6;
	public static final int FLAG_PAY_REQUEST_CHECKCODE_SUCCESS = 1;
    public static final int FLAG_PAY_REQUEST_CHECKCODE_FITBACK_ERROR = -1;
	
	private ReportManager mReportManager;
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the dialog, and manager callbacks reach the views only through it.
	 */
	private Handler mUiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_GAIN_CHECKCODE_FAIL:	
				isGainCheckCode = false;	
                // 将按钮点亮
                loadingbtn_gainCheckCode.setViewState(1);
                loadingbtn_gainCheckCode.setBtntext(getContext().getString(R.string.gain_again));
                // obj is a string here because both senders of this flag, onNetError and
                // onGainError, always fill it.
                String msgStr = msg.obj.toString();
                tv_checkcode_result.setText(msgStr + getContext().getResources().getString(R.string.mobile_balance_warn_cant_repeat_recharge));
                ViewUtils.changeIncludeTextColor(tv_checkcode_result, getContext().getResources().getColor(R.color.red_e8));
               
				break;
			case FLAG_GAIN_CHECDCODE_SUCCESS:
				isGainCheckCode = true;					
				setAllClickEnable(true);
				
				setGainCheckCodeTip();
				tv_checkcode_result.setText("");
				
				break;
			case FLAG_SHOW_SUBMIT_ERROR_RESULT_MSG:
				setAllClickEnable(true);
				MBtnSubmit.setViewState(1);
				tv_checkcode_result.setText(msg.obj.toString());
				
				break;
			case FLAG_PAY_RECHARGE_SUCCESS:
				// 让按钮可用
				setAllClickEnable(true);

				MBtnSubmit.setViewState(1);
				
				//返回新的订单号
				Message msgSend = mMainUiHandler.obtainMessage(17, mRechargeInfo.getParCoin(), 0, mOrderNo);
				mMainUiHandler.sendMessage(msgSend);
				
				dismiss();
				
				break;
			}
		}
	};
	
	private RechargeMobileBalanceManager.OnGainCheckCodeListiner mOnGainCheckCodeListiner = new RechargeMobileBalanceManager.OnGainCheckCodeListiner() {
		
		@Override
		public void onNetError() {
			Message mmsg = mUiHandler.obtainMessage(FLAG_GAIN_CHECKCODE_FAIL);
			mmsg.obj = mContext.getResources().getString(R.string.no_net_erorr);
			mUiHandler.sendMessage(mmsg);
		}
		
		@Override
		public void onGainSuccess(String orderNo,String channelName, String url) {
			// The URL is later used by reqRecharge and the order number by the success message,
			// and each successful code request replaces both.
			mOrderUrl = url;
			mOrderNo = orderNo;
			mUiHandler.sendEmptyMessage(FLAG_GAIN_CHECDCODE_SUCCESS);
		}
		
		@Override
		public void onGainError(int code) {
			String msg;
			
			// 当获取验证码失败的时候，得到的编号
			
			switch (code) {
            case 1:
                msg = getContext().getString(R.string.sdk_pay_msg_gain_checkcode_fitback_error_tip);
                break; 
            case 2:
                msg = getContext().getString(R.string.mobile_balance_is_not_enough);
                break;
            default:
            	msg = getContext().getString(R.string.sdk_pay_msg_gain_checkcode_fitback_error_tip);
            	break;
            }
			
			Message mmsg = mUiHandler.obtainMessage(FLAG_GAIN_CHECKCODE_FAIL);
			mmsg.obj = msg;
			mUiHandler.sendMessage(mmsg);
			
			// 上报ReportManager统计信息
			mReportManager.reportRechargeInfo("2", msg, "", "Pcwebgame");
		}
	};
	
	
	/**
	 * Both failure paths post the error text under FLAG_SHOW_SUBMIT_ERROR_RESULT_MSG, which
	 * re-enables clicks and resets the submit button, and then report it with type "3".
	 */
	private RechargeMobileBalanceManager.OnRechargeListioner mOnRechargeListioner = new RechargeMobileBalanceManager.OnRechargeListioner() {
		
		@Override
		public void onNetError(String errorMsg) {
			mUiHandler.sendMessage(mUiHandler.obtainMessage(FLAG_SHOW_SUBMIT_ERROR_RESULT_MSG, errorMsg));
			// 上报ReportManager统计信息
			mReportManager.reportRechargeInfo("3", errorMsg, "", "Pcwebgame");
		}
		
		@Override
		public void onSuccess() {
			mUiHandler.sendEmptyMessage(FLAG_PAY_RECHARGE_SUCCESS);
		}
		
		@Override
		public void onError(String errorMsg) {
			mUiHandler.sendMessage(mUiHandler.obtainMessage(FLAG_SHOW_SUBMIT_ERROR_RESULT_MSG, errorMsg));
			
			// 上报ReportManager统计信息
			mReportManager.reportRechargeInfo("3", errorMsg, "", "Pcwebgame");
		}
	};

	private OnRechargeClickListioner onRechargeClickListioner;
	
	public RechargeMobileBalanceCheckCodeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The handler only receives the success message, while the RechargeInfo feeds both the code
	 * request and the par coin sent on success.
	 */
	public RechargeMobileBalanceCheckCodeDialog(Context context, Handler handler, String mobile,
			RechargeInfo orderInfo) {
		super(context);
		mMobile = mobile;
		mRechargeInfo = orderInfo;
		mMainUiHandler = handler;
		
		mReportManager = ReportManager.getInstance();
	}
	
	public void setCardValue(int cardValue) {
		mCardValue = cardValue;
	}
	
	public void setOnRechargeClickListioner(OnRechargeClickListioner listener){
		onRechargeClickListioner = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_recharge_mobile_balance_checkcode);
				
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		tv_warn.setText(getContext().getString(R.string.format_msg_checkcode_send_to, StringUtil.repalceByStarFlag(mMobile,3,7)));
        tv_checkcode_result = (TextView) findViewById(R.id.tv_checkcode_result);
        
        loadingbtn_gainCheckCode = (LoadingButton) findViewById(R.id.btn_gainCheckCode);
        loadingbtn_gainCheckCode.setOnClickListener(this);
        loadingbtn_gainCheckCode.setOnClickListener(this);
        
        ((Button)findViewById(R.id.right_handle)).setTextAppearance(getContext(), R.style.JuiGrayButton);
        ((Button)findViewById(R.id.right_handle)).setBackgroundResource(R.drawable.btn_jui_gray_selector);
        MBtnSubmit = (LoadingButton) findViewById(R.id.btn_recharge);
		MBtnSubmit.setOnClickListener(this);
		findViewById(R.id.right_handle).setOnClickListener(this);

		et_checkcode = (EditText) findViewById(R.id.et_checkcode);

		// The first code request starts as soon as the dialog is created, without a button press.
		gainCheckCode();
	}
	
	/**
	 * Reads and writes of the click gate are synchronized on the dialog instance.
	 */
	private synchronized boolean isAllClickEnable(){
		return isAllClickEnable;
	}
	
	private synchronized void setAllClickEnable(boolean isAllClickEnable){
		this.isAllClickEnable = isAllClickEnable;
	}
	
	@Override
	public void onClick(View v) {
		// One flag gates all three buttons, so while a recharge is pending even the close button
		// does nothing.
		if (isAllClickEnable()) {
			switch (v.getId()) {
			case R.id.btn_gainCheckCode:
				Logger.d("checkcode", "btn click");
				gainCheckCode();
				break;
			
			case R.id.btn_recharge:
				// 提交订单
				submitOrder();
				break;
			case R.id.right_handle:
				dismiss();
				break;
			}
		}
	}
	
	/**
	 * Each request puts the gain button in view state 2 and clears the typed code and the previous
	 * result, so an old code is not left in the field for the new request.
	 */
	private void gainCheckCode(){//获取验证码
		loadingbtn_gainCheckCode.setViewState(2);
		et_checkcode.setText("");
		tv_checkcode_result.setText("");
		
		RechargeMobileBalanceManager.reqCheckCode(mRechargeInfo, mMobile, mOnGainCheckCodeListiner);
	}
	
	/**
	 * Checks run in order: a code must have been gained, the field must not be empty, and its
	 * length must be exactly 6. For example, "12345" shows the length error and sends nothing.
	 * Only a passing code disables clicks and calls reqRecharge with the saved URL.
	 */
	private void submitOrder(){
		if(!isGainCheckCode){
			tv_checkcode_result.setText(R.string.please_gain_checkcode_first);
			
		}else{
			String checkCode = et_checkcode.getText().toString();
			
			if (checkCode.length() == 0) {
				tv_checkcode_result.setText(R.string.hint_checkcode_input);
				
			}else if(checkCode.length() != 6){
				tv_checkcode_result.setText(R.string.check_code_lenght_error);
				
			}else{
				MBtnSubmit.setViewState(2);
				tv_checkcode_result.setText("");
				
				// 提交充值请求
				setAllClickEnable(false);
				
				RechargeMobileBalanceManager.reqRecharge(mOrderUrl, checkCode, mOnRechargeListioner);
			}
		}
	}
	
	public interface OnRechargeClickListioner{
		public void onRechargeClick();
	}
	
	/**
	 * Passes the "%s s" format, GlogbalConstant.SMS_SEND_WAIT_TIME and the gain_again text to the
	 * gain button; it is called only after a code request succeeds.
	 */
	private void setGainCheckCodeTip(){
        loadingbtn_gainCheckCode.setBtnWaitTimeText("%s s", GlogbalConstant.SMS_SEND_WAIT_TIME,
                mContext.getString(R.string.gain_again));
	}
	
}
