/*
 * Collects a prepaid phone card number, password and face value, submits a charge request, then
 * shows dialogs that follow the order through to its result. Tapping the recharge button runs
 * validateRecharge, fills mRechargeInfo and starts a ReqChargeController with
 * mRechargeCardListener. That listener only stores the order number and posts messages to
 * mHandler. mHandler shows a toast, reports success, or opens a waiting dialog whose recheck calls
 * RechargeManager.checkRechargeOrder with the same handler, which answers with success, failure or
 * pending. mOrderNo, mRechargeInfo and mPadaLoadingDialog are shared across these steps, and the
 * typed card fields, par list and minimum survive recreation through the saved Bundle.
 */
package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.global.RechargeManager;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqChargeController;
import com.dorrerel.padasf.protocol.PayScheme.ChargePar;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector.OnParSelectListioner;
import com.dorrerel.padasf.ui.widget.RechargeFailDialog;
import com.dorrerel.padasf.ui.widget.RechargeWaitingDialog;
import com.dorrerel.padasf.util.LogUtils;

import java.io.Serializable;
import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaAlertDialog;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * 充值卡充值界面
 */
public class RechargePhoneCardFragment extends Fragment implements OnClickListener {

	// 显示充值卡等待充值的标识符
	private static final int RECHARGE_WAITING = 1001;
	// 展示的网络错误信息
	private static final int RECHARGE_FAIL = 1002;
	private static final int RECHARGE_CHECK_SUCCESS = 1003;
	private static final int RECHARGE_CHECK_FAIL_NET = 1004;
	private static final int RECHARGE_CHECK_FAIL_WRONG = 1005;
	private static final int RECHARGE_CHECK_PENDING = 1006;
	// 充值卡卡号个数
	private static final int CARD_NUMBER_COUNT[] = {
			17, 15, 19
	};
	// 充值卡密码个数
	private static final int CARD_PWD_COUNT[] = {
			18, 19, 18
	};
	private static final String INPUT_CARD_NUMBER = "input_card_number";
	private static final String INPUT_CARD_PWD = "input_card_pwd";
	private static final String SELECT_CARD_VALUE = "select_card_value";
	private final SparseArray<CardItem> mCardViews = new SparseArray<CardItem> ();

	private Button mRechargeBtn;
	private EditText mCardNumberEt;
	private EditText mCardPwdEt;
	private ReChargeParsSelector mParSelector;
	
	private RechargeWaitingDialog mRechargeCardWaitingDialog;

	private RechargeFailDialog mRechargeCardFailDialog;

	private PadaAlertDialog mRechargeCardSuccessDialog;

	private View mRootView;
	private UserInfoManager mUserInfoManager;
	private PadaLoadingDialog mPadaLoadingDialog;
	/**
	 * Holds the order number from onRechargeSucceed; null until a submission succeeds, and used by
	 * later rechecks and reports.
	 */
	private String mOrderNo = null;
	private int mSelectValue = 0;
	private TextView mRechargeHint;
	private PadaAlertDialog mRechargePendingDialog; //麻麻充值挂起对话框
	private TextView mAccountNameTv;
	private View headerView;
	private View bottomView;
	private ListView mListView;

	private TextView mChargeName;
	private CardItem mSelectedCard;
	private List<ChargePar> mChargePars;
	private View mSelectedView;
	/**
	 * Zero means no minimum; a positive value hides the title line and is turned into a par value
	 * in bindItemData.
	 */
	private int mMinRechargeMoney = 0;
	private OnRechargeFinishedListener mRechargeCallbackListener;
	private RechargeInfo mRechargeInfo;
	private ReportManager mReportManager;
	private boolean isShowTitleLine = true;
	/**
	 * Set true on restore, because the saved minimum and list were already resolved and must not
	 * be filtered a second time.
	 */
	private boolean mMinResolved = false;

	/**
	 * The platform re-creates fragments through this public no-argument constructor, so the par
	 * list and minimum then come from the saved Bundle.
	 */
	public RechargePhoneCardFragment() {
	}

	/**
	 * Arguments are kept in fields rather than a Bundle; callers reach these constructors through
	 * newInstance.
	 */
	private RechargePhoneCardFragment(RechargeInfo mRechargeInfo, List<ChargePar> mChargePars) {
		this.mChargePars = mChargePars;
		this.mRechargeInfo = mRechargeInfo;
	}
	
	/**
	 * For example minRechargeCoin 30 sets the minimum to 30 and hides the title line.
	 */
	private RechargePhoneCardFragment(RechargeInfo mRechargeInfo, List<ChargePar> mChargePars, int minRechargeCoin) {
		this(mRechargeInfo, mChargePars);
		mMinRechargeMoney = minRechargeCoin;
		if(mMinRechargeMoney > 0) {
			isShowTitleLine = false;
		}
	}

	public static RechargePhoneCardFragment newInstance(List<ChargePar> mChargePars, RechargeInfo mRechargeInfo) {
		return new RechargePhoneCardFragment(mRechargeInfo, mChargePars);
	}
	
	public static RechargePhoneCardFragment newInstance(List<ChargePar> mChargePars, RechargeInfo mRechargeInfo, int minRechargeCoin) {
		return new RechargePhoneCardFragment(mRechargeInfo, mChargePars, minRechargeCoin);
	}
	
	/**
	 * The host becomes the result callback only if it implements the interface; otherwise
	 * mRechargeCallbackListener stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		if(activity instanceof OnRechargeFinishedListener) {
			mRechargeCallbackListener = (OnRechargeFinishedListener) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_recharge_phone_card, container, false);
		mRootView.findViewById(R.id.title_line).setVisibility(isShowTitleLine ? View.VISIBLE : View.GONE);
		mUserInfoManager = UserInfoManager.getInstance();
		mRechargeBtn = (Button) mRootView.findViewById(R.id.recharge_btn);
		mCardNumberEt = (EditText) mRootView.findViewById(R.id.recharge_card_number_et);
		mCardPwdEt = (EditText) mRootView.findViewById(R.id.recharge_card_pwd_et);
		mParSelector = (ReChargeParsSelector) mRootView.findViewById(R.id.parSelector);
		// The button uses onRechargeClickListener, not this fragment's own onClick.
		mRechargeBtn.setOnClickListener(onRechargeClickListener);
		mReportManager = ReportManager.getInstance();
		return mRootView;
	}

	/**
	 * Fills the par selector from mChargePars, picks 3 columns in landscape or 2 otherwise, and
	 * preselects mMinRechargeMoney (0 when there is no minimum).
	 */
	protected void bindItemData() {
		int columns = 2;
		// Resolves the minimum to a concrete par value and removes it from the list before the
		// selector is filled; after a restore, the saved minimum and list are used as they are.
		if(mMinRechargeMoney > 0 && !mMinResolved) {
			mMinRechargeMoney = SchemeUtils.getMinValue(mChargePars, mMinRechargeMoney);
			mChargePars = SchemeUtils.exceptMinValue(mChargePars, mMinRechargeMoney);
		}
		mParSelector.setOnSelectListioner(mOnParSelectListioner);
		// Orientation decides the real column count and replaces the initial value of 2.
		columns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
		mParSelector.setColumns(columns, false);
		mParSelector.appendView(mChargePars,false);
		mParSelector.setSelectedMoney(mMinRechargeMoney);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtils.d("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState == null) {
			bindItemData();
		} else {
			// These keys must match those written in onSaveInstanceState.
			saveCardNo = savedInstanceState.getString("CardNo");
			saveCardPwd = savedInstanceState.getString("CardPwd");
			mChargePars = (List<ChargePar>) savedInstanceState.getSerializable("ChargePars");
			mMinRechargeMoney = savedInstanceState.getInt("MinRechargeMoney");
			// Set before bindItemData so that it skips resolving the minimum again.
			mMinResolved = true;
			bindItemData();
			// Typed text is put back only after the views have been bound.
			rechangeScreen();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("ChargePars", (Serializable) mChargePars);
		outState.putInt("MinRechargeMoney", mMinRechargeMoney);
		outState.putString("CardNo", mCardNumberEt.getText().toString());
		outState.putString("CardPwd", mCardPwdEt.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mParSelector.setColumns(3,true);
		} else {
			mParSelector.setColumns(2,true);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hold restored card text between onActivityCreated and rechangeScreen; null when nothing was
	 * saved.
	 */
	private String saveCardNo;
	private String saveCardPwd;
	private void rechangeScreen() {
		if(saveCardNo != null) {
			mCardNumberEt.setText(saveCardNo);
		}
		if(saveCardPwd != null) {
			mCardPwdEt.setText(saveCardPwd);
		}
	}

    /**
     * Selection events are ignored; the chosen value is read from the selector only when the
     * recharge button is tapped.
     */
    protected OnParSelectListioner mOnParSelectListioner = new OnParSelectListioner() {
		@Override
		public void onParSelected(int cartamt1, int paCoins) {

		}
		@Override
		public void onClear() {

		}
	};

	/**
	 * Checks in order: a face value above zero, a non-empty card number whose length is one of
	 * CARD_NUMBER_COUNT, and a password whose length matches CARD_PWD_COUNT at the same index. The
	 * first failure shows a toast and returns false. For example, a 15-digit number gives index 1,
	 * so the password must have 19 characters, while a 17-digit number requires 18.
	 */
	private boolean validateRecharge() {
		boolean valide = false;
		LogUtils.e("mParSelector.getSelectedMoney( )=" + mParSelector.getSelectedMoney( ));
		if(mParSelector.getSelectedMoney( ) <=0) {
			PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_cartamt_empty));
			return valide;
		}
		String number = mCardNumberEt.getText().toString();
		String pwd = mCardPwdEt.getText().toString();
		int index = -1;
		boolean isFit = false;
		if(!TextUtils.isEmpty(number)) {
			for(int i=0;i<CARD_NUMBER_COUNT.length;i++) {
				if(number.length() == CARD_NUMBER_COUNT[i]) {
					index = i;
					isFit = true;
					break;
				}
			}
			// isFit and index are set together, so either test alone tells whether no length
			// matched.
			if(!isFit && index < 0) {
				PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_number_count_error));
				return valide;
			}
		} else {
			PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_number_empty));
			return valide;
		}
		
		if(!TextUtils.isEmpty(pwd)) {
			// index is at least 0 here, because a number with no matching length has already
			// returned.
			if(pwd.length() != CARD_PWD_COUNT[index]) {
				PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_pwd_count_error));
				return valide;
			} 
		} else {
			PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_pwd_empty));
			return valide;
		}
		valide = true;
		return valide;
	}

	/**
	 * Wraps the text under the "msg" key that the RECHARGE_FAIL case reads, so the toast is shown
	 * by the handler.
	 */
	private void sendMsg(int msgType, String data){
		Message msg = mHandler.obtainMessage(msgType);
		Bundle bundle = new Bundle();
		bundle.putString("msg", data);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so all
	 * dialog work in this class runs there.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has left its activity are dropped, since
			// dialogs and getString need one.
			if(getActivity() == null) {
				return;
			}
			switch (msg.what) {

				case RECHARGE_WAITING:
					// Entry type 2 credits the coins and reports success at once, with no waiting
					// dialog and no order check.
					if(mRechargeInfo.getEnterType() == 2){//自助兑换成功
						if(mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
							mPadaLoadingDialog.dismiss();
						}
						// The cached account is credited first, so the balance passed to the
						// callback already includes these coins.
						mUserInfoManager.addUserAccParCoin(mRechargeInfo.getParCoin());
						mRechargeCallbackListener.onRechargeSuccess(mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),mRechargeInfo.getParCoin(), mOrderNo);
						App.getAppContext().needRefreshRechargeRecorder();
					}else{
						if(mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
							mPadaLoadingDialog.dismiss();
						}
						// Other entry types get a waiting dialog that cannot be cancelled and
						// whose recheck listener polls the order.
						mRechargeCardWaitingDialog = new RechargeWaitingDialog(getActivity());
						mRechargeCardWaitingDialog.setCardValue(mRechargeInfo.getChargeAmt());
						mRechargeCardWaitingDialog.setParCoin(mRechargeInfo.getParCoin());
						// 监听事件
						mRechargeCardWaitingDialog.setRecheckListener(mOnRecheckListener);
						mRechargeCardWaitingDialog.setCancelable(false);
						mRechargeCardWaitingDialog.show();
					}

					break;

				case RECHARGE_FAIL:
					if(mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
						mPadaLoadingDialog.dismiss();
					}
					String strMsg = msg.getData().getString("msg");
					PadaToast.show(getActivity(), strMsg);
					break;

				// 订单查询结果：成功
				case RechargeManager.MSG_RECHARGE_CHECK_SUCCESS:
					// These results only arrive through onTimeToRecheck, so both the loading and
					// waiting dialogs already exist here.
					mPadaLoadingDialog.dismiss();
					mRechargeCardWaitingDialog.dismiss();
					RechargeOrderInfo bean = (RechargeOrderInfo) msg.obj;
					// Credits the coin amount from the order result, while the callback is given
					// the amount in mRechargeInfo.
					mUserInfoManager.addUserAccParCoin(bean.chargePaCoins);
					mRechargeCallbackListener.onRechargeSuccess(mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),
							mRechargeInfo.getParCoin(), mOrderNo);
					App.getAppContext().needRefreshRechargeRecorder();
					break;

				// 订单查询结果：网络失败
				case RechargeManager.MSG_RECHARGE_CHECK_FAIL_NET:
					mPadaLoadingDialog.dismiss();
					mRechargeCardWaitingDialog.dismiss();
					mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
					mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_NET);
					mRechargeCardFailDialog.show();
					// An order-check failure is reported with code "3" and the order number; a
					// submission failure uses "2" with no order number.
					mReportManager.reportRechargeInfo("3", "", mOrderNo, "SZF");
					break;

				// 订单查询结果：充值失败
				case RechargeManager.MSG_RECHARGE_CHECK_FAIL_WRONG:
					mPadaLoadingDialog.dismiss();
					mRechargeCardWaitingDialog.dismiss();
					mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
					mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_WRONG);
					mRechargeCardFailDialog.show();
					// Unlike the network case, a wrong-card result also marks the recharge records
					// for refresh.
					App.getAppContext().needRefreshRechargeRecorder();
					mReportManager.reportRechargeInfo("3", "", mOrderNo, "SZF");
					break;

				// 订单查询结果：处理中
				case RechargeManager.MSG_RECHARGE_CHECK_PENDING:
					mPadaLoadingDialog.dismiss();
					mRechargeCardWaitingDialog.dismiss();
					// In the pending dialog the left button opens the recharge history and the
					// right button only closes it.
					mRechargePendingDialog  = new PadaAlertDialog(getActivity(), App.getAppContext().getString(R.string.recharge_card_order_pending_hint), false);
					mRechargePendingDialog.setTitle(getString(R.string.recharge_card_order_pending));
					mRechargePendingDialog.setmLeftBtnTitle(getString(R.string.recharge_card_order_pending_btn));
					mRechargePendingDialog.setmRightBtnTitle(getString(R.string.confirm));
					mRechargePendingDialog.addRightBtnListener(mRechargePendingDoneListener);
					mRechargePendingDialog.addLeftBtnListener(mRechargePendingCheckHistoryListener);
					mRechargePendingDialog.show();
					App.getAppContext().needRefreshRechargeRecorder();
					break;
			}
		}		
	};

	//二次轮询充值
	private final RechargeWaitingDialog.RecheckListener mOnRecheckListener = new RechargeWaitingDialog.RecheckListener() {
		
		@Override
		public void onTimeToRecheck() {
			if(mPadaLoadingDialog == null) {
				mPadaLoadingDialog = new PadaLoadingDialog(App.getAppContext(), App.getAppContext().getString(R.string.dealing));
			}
			mPadaLoadingDialog.show();
			RechargeManager.getInstance().checkRechargeOrder(mOrderNo, mHandler);
		}
	};

	private final OnClickListener onRechargeClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Nothing is sent unless validation passes; validateRecharge has already shown the
			// reason as a toast.
			if(validateRecharge()) {
				String number = mCardNumberEt.getText().toString();
				String pwd = mCardPwdEt.getText().toString();
				mRechargeInfo.setCardNo(number);
				mRechargeInfo.setCardPwd(pwd);
				final int price = mParSelector.getSelectedMoney( );
				mRechargeInfo.setChargeAmt(price);
				final int paCoins = mParSelector.getCurrentPa();
				// Uses the selector's coin count when it is positive, otherwise 10 coins per unit
				// of face value, so a face value of 50 gives 500.
				if(paCoins > 0){
					mRechargeInfo.setParCoin(paCoins);
				}else{
					mRechargeInfo.setParCoin(price*10);
				}

				ReqChargeController controller = new ReqChargeController(mRechargeInfo, mRechargeCardListener);
				// The channel number comes from the host Intent's "extra_chnno" extra and is 0
				// when it is absent.
				controller.setChnNo(getActivity().getIntent().getIntExtra("extra_chnno", 0));
				controller.doRequest();
				// The loading dialog opened here is closed by the handler on RECHARGE_WAITING or
				// RECHARGE_FAIL.
				mPadaLoadingDialog = new PadaLoadingDialog(getActivity(), getString(R.string.dealing));
				mPadaLoadingDialog.show();
			}
		}
	};

	private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {
		@Override
		public void onRechargeSucceed(String orderNo, String orderTime, String orderDesc, String orderExInfo, String flag) {
			// The order number is stored before posting, so the handler and later rechecks can use
			// it.
			mOrderNo = orderNo;
			mHandler.sendEmptyMessage(RECHARGE_WAITING);
		}

		@Override
		public void onNetError(final int errCode, final String errMsg) {
			sendMsg(RECHARGE_FAIL, errMsg);
		}

		@Override
		public void onRechargeFailed(final int errCode, final String errMsg) {
			sendMsg(RECHARGE_FAIL, errMsg);
			// Reported with an empty order number, because the request failed before an order
			// existed.
			mReportManager.reportRechargeInfo("2", errMsg, "", "SZF");
		}
	};



	private final OnClickListener mRechargePendingDoneListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mRechargePendingDialog.dismiss();
		}
	};
	private final OnClickListener mRechargePendingCheckHistoryListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mRechargePendingDialog.dismiss();
      	  	// Opens the recharge history and finishes the host activity, so the user does not come
      	  	// back to the pending dialog.
      	  	Intent intent = new Intent(getActivity(), RechargeHistoryActivity.class);
          	startActivity(intent);
          	getActivity().finish();
		}
	};

	/**
	 * 切换视图时触发
	 */
	@Override
	public void onClick(View v) {
		// Keeps only one view selected: the tapped view is marked and the previously selected one
		// is cleared.
		v.setSelected(true);
		if(mSelectedView != null) {
			mSelectedView.setSelected(false);
		}
		mSelectedView = v;
	}
}
