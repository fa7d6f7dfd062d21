/*
 * Shows a recharge screen where the user types or picks an amount, asks the server for an order,
 * and passes that order to either the Payeco plugin or the UnionPay payment activity, depending on
 * the channel flag the server returns. A click on the recharge button checks the input with
 * getInputRechageAmt, fills mRechargeInfo and starts ReqChargeController. The controller's
 * callbacks store the order data in fields and post a message to mHandler, which then launches the
 * payment activity. Payeco results come back as a broadcast to a receiver that is registered in
 * onCreateView and unregistered in onDestroy. UnionPay success is reported from outside through
 * handleUnionPaySuccess, and a text watcher keeps the typed amount and the denomination selector
 * in step.
 */
package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.RechargeCenterAdpter;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqChargeController;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.util.Logger;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.payeco.android.plugin.http.objects.UpPay;
import com.payeco.android.plugin.http.parse.XmlTool;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.StringTokenizer;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * 易联与银联充值界面
 */
public class RechargePayecoFragment extends Fragment {

    /**
     * Network type written into the Payeco request by makePayecoOrder.
     */
    private static final String PAYECO_CONNECT_TYPE = "01";
    private UserInfoManager mUserInfoManager;
    private ReportManager mReportManager;
    private static final int RECHARGE_ORDER_FAIL = 1001;
    private static final int RECHARGE_ORDER_SUCCESS = 1002;
    /**
     * Minimum recharge amount; 0 means no minimum. When it is positive, the input is prefilled
     * with it, the denomination list is passed through SchemeUtils.exceptMinValue, the title line
     * is hidden, and a click with a smaller amount is rejected.
     */
    private int mMinRechargeMoney = 0;

    /**
     * Set as the request's back action and also used as the receiver's only filter action, so the
     * plugin's end-of-payment broadcast reaches PayecoBroadcastReceiver.
     */
    public static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.payeco.plugin.payend.broadcast";
    public static final String PAY_CHANNEL_PAYECO = "Payeco";
    public static final String PAY_CHANNEL_UNIONPAY = "Unionpay";
    /**
     * Mode passed to UPPayAssistEx.startPayByJAR in startUnionPay.
     */
    public static final String MODE_PRODUCT = "00";
    public static final String MODE_TEST = "01";
    public static final String EXTRA_CHNNO = "extra_chnno";
    /**
     * Result codes compared in handlePayecoRspCode. Any code other than success or cancel, the
     * fail code included, takes the failure branch.
     */
    public static final String PAYECO_PLUGIN_PAYEND_RS_SUCCESS = "0000";
    public static final String PAYECO_PLUGIN_PAYEND_RS_FAIL = "0001";
    public static final String PAYECO_PLUGIN_PAYEND_RS_CANCEL = "0002";
    public static final String PAYECO_PLUGIN_PAYEND_RS_SUCCESS_MSG = "支付成功";
    public static final String PAYECO_PLUGIN_PAYEND_RS_FAIL_MSG = "支付失败";
    public static final String PAYECO_PLUGIN_PAYEND_RS_CANCEL_MSG = "支付取消";
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";
    /**
     * Built by makePayecoOrder and turned into XML by the handler once the order succeeds; it
     * stays null until the first Payeco order.
     */
    private UpPay mUpPay;
    private ReChargeParsSelector mParSelector;
    private static final String INPUT_RECHARGE_NUMBER = "input_recharge_number";
    private static final String SELECT_CARD_VALUE = "select_card_value";
    private List<PayScheme.ChargePar> mChargePars;
    private RechargeCenterAdpter mAdpter;
    private RechargeInfo mRechargeInfo;
    /**
     * UnionPay transaction number taken from the "tn=" entry of the order's extra info.
     * startUnionPay does nothing while it is null.
     */
    private String mPayTN;
    // 为了获取订单号
    private String mPayecoOrderNo;
    private EditText mRechargeValue;
    private Button mRechargeBtn;

    private Bundle data;
    private View mRootView;
    private PayecoBroadcastReceiver mPayecoPayEndReceiver;
    private CardItem mSelectedCard;
    private View mSelectedView;
    private final SparseArray<CardItem> mCardViews = new SparseArray<CardItem>();
    private PadaLoadingDialog mPadaLoadingDialog;
    /**
     * Saved under "Pos" in onSaveInstanceState; -1 means no card is selected.
     */
    private int mSelectedPos = -1;
    private int savePosition = -1;
    private String mInputValue;
    private String mChannelFlag;
    private String mOrderExInfo;
    private boolean isShowTitleLine = true;

    /**
     * Android recreates fragments through this constructor. In that case the charge list and the
     * minimum are not set, and only mRechargeInfo comes back, from the saved state.
     */
    public RechargePayecoFragment() {

    }

    private RechargePayecoFragment(RechargeInfo info, List<PayScheme.ChargePar> chargePars) {
        mChargePars = chargePars;
        mRechargeInfo = info;
    }

    /**
     * A positive minimum also hides the title line; onCreateView reads the flag.
     */
    private RechargePayecoFragment(RechargeInfo info, List<PayScheme.ChargePar> chargePars, int minRechargeCoin) {
        this(info, chargePars);
        mMinRechargeMoney = minRechargeCoin;
        if (mMinRechargeMoney > 0) {
            isShowTitleLine = false;
        }
    }

    public static RechargePayecoFragment newInstance(List<PayScheme.ChargePar> chargePars, RechargeInfo info) {
        return new RechargePayecoFragment(info, chargePars);
    }

    public static RechargePayecoFragment newInstance(List<PayScheme.ChargePar> chargePars, RechargeInfo info,
            int minRechargeCoin) {
        return new RechargePayecoFragment(info, chargePars, minRechargeCoin);
    }

    private OnRechargeFinishedListener mRechargeCallbackLitiener;

    /**
     * The host is kept as the result listener only if it implements OnRechargeFinishedListener;
     * otherwise the field stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof OnRechargeFinishedListener) {
            mRechargeCallbackLitiener = (OnRechargeFinishedListener) activity;
        }
        super.onAttach(activity);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recharge_select_par, container, false);
        mRootView.findViewById(R.id.title_line).setVisibility(isShowTitleLine?View.VISIBLE:View.GONE);
        mRechargeValue = (EditText) mRootView.findViewById(R.id.input);
        mRechargeBtn = (Button) mRootView.findViewById(R.id.recharge_btn);
        mParSelector = (ReChargeParsSelector) mRootView.findViewById(R.id.parSelector);
        // The watcher is attached before bindItemData, so the prefilled minimum already runs
        // through it and selects the matching denomination.
        mRechargeValue.addTextChangedListener(inputWatcher);

        mUserInfoManager = UserInfoManager.getInstance();
        mReportManager = ReportManager.getInstance();
        // Needs mRechargeValue and mParSelector, so it must run after the findViewById calls
        // above.
        bindItemData();
        // 动态注册广播接收 : 用于接收易联支付插件支付结束发出的广播
        mPayecoPayEndReceiver = new PayecoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYECO_PLUGIN_PAYEND_ACTION);
        // Registered on the host activity, not the fragment; onDestroy removes it from the same
        // activity.
        getActivity().registerReceiver(mPayecoPayEndReceiver, filter);
        mRechargeBtn.setOnClickListener(onRechargeClickListener);
        return mRootView;
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Three columns in landscape and two in portrait, the same rule bindItemData uses for the
        // first layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mParSelector.setColumns(3, true);
        } else {
            mParSelector.setColumns(2, true);
        }
        super.onConfigurationChanged(newConfig);
    };

    /**
     * 初始化面额选择
     */
    private void bindItemData() {
        // For example, a minimum of 50 puts "50" in the input with the cursor at the end and then
        // selects 50 in the selector. With no minimum, setSelectedMoney(0) is called.
        if (mMinRechargeMoney > 0) {
            mRechargeValue.setText(mMinRechargeMoney + "");
            mRechargeValue.setSelection(mRechargeValue.getText().length());
            mChargePars = SchemeUtils.exceptMinValue(mChargePars, mMinRechargeMoney);
        }
        mParSelector.setOnSelectListioner(mOnParSelectListioner);
        mParSelector.setColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2, false);
        mParSelector.appendView(mChargePars, false);
        mParSelector.setSelectedMoney(mMinRechargeMoney);
    }

    /**
     * 设置editText的数值
     * 
     * @param option
     */
    private void setInputValue(String option) {
        // setText fires inputWatcher, which updates the selector; the selection then moves the
        // cursor to the end.
        mRechargeValue.setText(option);
        mRechargeValue.setSelection(mRechargeValue.getText().length());
    }

    private final ReChargeParsSelector.OnParSelectListioner mOnParSelectListioner = new ReChargeParsSelector.OnParSelectListioner() {

        // The type argument becomes the input text, which in turn drives inputWatcher.
        @Override
        public void onParSelected(int type, int value) {
            setInputValue(type + "");
        }

        @Override
        public void onClear() {
            setInputValue("");
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads back the keys written in onSaveInstanceState. The card highlight is applied in a
        // Runnable posted 100 ms later, not at once.
        if (savedInstanceState != null) {
            mInputValue = savedInstanceState.getString("RechargeValue");
            savePosition = savedInstanceState.getInt("Pos", -1);
            mPayecoOrderNo = savedInstanceState.getString("mPayecoOrderNo", "");
            mRechargeInfo = (RechargeInfo) savedInstanceState.getSerializable("RechargeInfo");
            mSelectedPos = savePosition;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (savePosition != -1) {
                        mSelectedCard = mCardViews.get(savePosition);
                        mSelectedView = mAdpter.getSelectView(savePosition);
                        mSelectedView.setBackgroundResource(R.drawable.card_bg_checked);
                        ((TextView) mSelectedView).setTextColor(getResources().getColor(R.color.pl_green));
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onActivityCreated. The order number is kept so a result
        // that arrives after recreation can still be reported with it.
        outState.putString("RechargeValue", mRechargeValue.getText().toString());
        outState.putInt("Pos", mSelectedPos);
        outState.putString("mPayecoOrderNo", mPayecoOrderNo);
        outState.putSerializable("RechargeInfo", mRechargeInfo);
        super.onSaveInstanceState(outState);
    }

    private void startUnionPay() {
        if (mPayTN != null) {
            // Starts the UnionPay activity in production mode with the transaction number taken
            // from the order.
            UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, mPayTN, MODE_PRODUCT);
        }
    }

    /* 处理线程间的消息 */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // RECHARGE_ORDER_FAIL only closes the loading dialog. RECHARGE_ORDER_SUCCESS closes it
            // and starts the payment for whichever channel onRechargeSucceed recorded.
            switch (msg.what) {
                case RECHARGE_ORDER_FAIL:
                    dismissLoadingDialog();
                    msg.getData().getString("msg");
                    break;
                case RECHARGE_ORDER_SUCCESS:
                    dismissLoadingDialog();
                    // mChannelFlag is set before this message is sent. A flag that matches neither
                    // channel only closes the dialog.
                    if (mChannelFlag.equals(PAY_CHANNEL_PAYECO)) {
                        Intent intent = new Intent(App.getAppContext(), PayecoPluginLoadingActivity.class);
                        if (mUpPay != null) {
                            String xml = XmlTool.objectToXml(mUpPay);
                            Logger.d("RP callpay", xml);
                            // The plugin activity reads the request XML from the "upPay.Req"
                            // extra; without a built request, a failure toast is shown instead.
                            intent.putExtra("upPay.Req", xml);
                            startActivity(intent);
                        } else {
                            Toast.makeText(App.getAppContext(), "支付失败", Toast.LENGTH_LONG).show();
                        }
                    } else if (mChannelFlag.equals(PAY_CHANNEL_UNIONPAY)) {
                        startUnionPay();
                    }
                    break;
            }

        };
    };

    private final View.OnClickListener onRechargeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Invalid input gives -1, which already showed its own toast and falls into the first
            // branch below.
            int value = getInputRechageAmt();
            mRechargeInfo.setChargeAmt(value);
            if (value <= 0) {
                PadaToast.show(App.getAppContext(), getString(R.string.recharge_card_cartamt_empty));
            } else if (mMinRechargeMoney > 0 && mRechargeInfo.getChargeAmt() < mMinRechargeMoney) {
                PadaToast.show(
                        App.getAppContext(),
                        getString(R.string.format_recharge_amount_cant_less_than_pay,
                                String.valueOf(mMinRechargeMoney)));
            } else {
                // The par coin is the selector's current value if positive, otherwise ten times
                // the amount; for example, 30 typed with no matching card gives 300.
                int mPadaValue = mParSelector.getCurrentPa();
                if (mPadaValue > 0) {
                    mRechargeInfo.setParCoin(mPadaValue);
                } else {
                    mRechargeInfo.setParCoin(value * 10);
                }
                ReqChargeController reqChargeController = new ReqChargeController(mRechargeInfo, mRechargeCardListener);
                // Channel number comes from the host activity's intent extra, default 0.
                reqChargeController.setChnNo(getActivity().getIntent().getIntExtra(EXTRA_CHNNO, 0));
                reqChargeController.doRequest();
                // The dialog is shown after the request starts and is closed by mHandler on either
                // outcome.
                mPadaLoadingDialog = new PadaLoadingDialog(getActivity(), getString(R.string.dealing));
                mPadaLoadingDialog.show();
            }
        }
    };

    private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {

        @Override
        public void onNetError(int errCode, String errorMsg) {
            LogUtils.d("mRechargeCardListener onNetError:" + errCode + "," + errorMsg);
            // Network and order failures both end in RECHARGE_ORDER_FAIL, which closes the dialog.
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
        }

        @Override
        public void onRechargeFailed(int errCode, String errorMsg) {
            LogUtils.d("mRechargeCardListener onRechargeFailed:" + errCode + "," + errorMsg);
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
            mReportManager.reportRechargeInfo("2", errorMsg, "", PAY_CHANNEL_UNIONPAY);
        }

        @Override
        public void onRechargeSucceed(String orderid, String orderTime, String orderDesc, String orderExInfo,
                String channelFlag) {
            LogUtils.e("onRechargeSucceed" + " flag" + ": " + channelFlag + " orderNo: " + orderid + "orderExInfo: "
                    + orderExInfo);
            // 为了获取订单号
            mPayecoOrderNo = orderid;
            if (channelFlag.equals(PAY_CHANNEL_PAYECO)) {
                makePayecoOrder(orderid, orderTime, orderDesc, orderExInfo);
            } else if (channelFlag.equals(PAY_CHANNEL_UNIONPAY)) {
                // The '&'-separated entries are scanned for the first one starting with "tn=", and
                // the rest of it is kept; "x=1&tn=abc&y=2" gives "abc". If no entry matches,
                // mPayTN keeps its earlier value.
                String[] info = orderExInfo.split("&");
                for (String s : info) {
                    if (s.startsWith("tn=")) {
                        mPayTN = s.substring(3);
                        break;
                    }
                }
                LogUtils.e("=======mPayTN : " + mPayTN);
                mOrderExInfo = orderExInfo;
            }
            // Must be set before the message below, because the handler branches on it.
            mChannelFlag = channelFlag;
            mHandler.sendEmptyMessage(RECHARGE_ORDER_SUCCESS);
        }
    };

    /**
     * 向Handler发送带文本的消息
     * 
     * @param what
     * @param strMsg
     */
    private void sendMsg(int what, String strMsg) {
        // obtainMessage takes a pooled message already targeted at mHandler; the text travels
        // under the key "msg".
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 关闭加载框
     */
    private void dismissLoadingDialog() {
        // Covers both a request that never showed a dialog and one that was already closed.
        if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
            mPadaLoadingDialog.dismiss();
        }
    }

    // Payeco请求的参数
    private void makePayecoOrder(String orderid, String orderTime, String orderDesc, String orderExInfo) {
        mUpPay = new UpPay();
        mUpPay.setApplication("UpPay.Req");// 应用uppay请求

        // The fields are positional: tokens 0 to 4 become merchant name, merchant id, certificate,
        // sign and order id, and extra tokens are ignored. StringTokenizer skips empty tokens, so
        // "a&&b" yields two tokens, not three, and fewer tokens leave later fields unset.
        StringTokenizer st = new StringTokenizer(orderExInfo, "&");
        st.countTokens();
        String value = null;
        int i = 0;
        while (st.hasMoreTokens()) {
            value = st.nextToken();
            if (i == 0) {
                mUpPay.setMerchantName(value);
            } else if (i == 1) {
                mUpPay.setMerchantId(value);
            } else if (i == 2) {
                mUpPay.setMerchantPublicCert(value);
            } else if (i == 3) {
                mUpPay.setSign(value);
            } else if (i == 4) {
                mUpPay.setMerchantOrderId(value);
            }
            i++;
        }
        mUpPay.setMerchantOrderTime(orderTime);// 订单时间
        // The amount is read again from the input field, not from mRechargeInfo, and padded by
        // fomatAmount; 50 becomes "000000050.00".
        mUpPay.setMerchantOrderAmt(fomatAmount("" + getInputRechageAmt()));// 订单金额
        mUpPay.setMerchantOrderDesc(orderDesc);// 订单描述

        mUpPay.setBackAction(PAYECO_PLUGIN_PAYEND_ACTION);// 交易完成定义回调广播
        mUpPay.setTransTimeout("");// 订单交易超时时间
        mUpPay.setConnectType(PAYECO_CONNECT_TYPE);// 网络类型
        Logger.i("mUpPay", mUpPay);
    }

    /**
     * 格式化数字金额 000000000.00，为空时返回null
     */
    private String fomatAmount(String amount) {
        // Nine integer digits and two decimals are forced: "50" gives "000000050.00" and "5000"
        // gives "000005000.00"; empty input returns null.
        if (!TextUtils.isEmpty(amount)) {
            Double d = Double.parseDouble(amount);
            DecimalFormat myformat = new DecimalFormat();
            myformat.applyPattern("000000000.00");
            amount = myformat.format(d);
        } else {
            amount = null;
        }
        return amount;
    }

    /**
     * 读取输入的充值金额
     * 
     * @return 成功返回输入的数值，输入为空、无效或不在1-5000范围内返回-1
     */
    private int getInputRechageAmt() {
        // Accepts whole numbers from 1 to 5000. Empty, non-numeric and out-of-range input each
        // show their own toast and return -1.
        int ret = -1;
        String value = mRechargeValue.getText().toString();
        if (TextUtils.isEmpty(value)) {
            PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_empty));
        } else {
            try {
                ret = Integer.parseInt(value);
                if (ret < 1 || ret > 5000) {
                    ret = -1;
                    PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_number_invalid));
                }
            } catch (NumberFormatException e) {
                PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_invalid));
            }
        }
        return ret;
    }

    // 为了记录订单号
    public String getmPayecoOrderNo() {
        return mPayecoOrderNo;
    }

    /**
     * 处理易联支付返回的结果码
     * 
     * @param respCode
     */
    private void handlePayecoRspCode(String respCode) {
        // On success, the par coin is added to the account, the host gets the new balance, the par
        // coin and the order number, and the input is cleared. On cancel, status "1" is reported.
        // Any other code tells the host "1001" and reports status "3".
        if (PAYECO_PLUGIN_PAYEND_RS_SUCCESS.equals(respCode)) {
            PadaToast.show(App.getAppContext(), PAYECO_PLUGIN_PAYEND_RS_SUCCESS_MSG);
            mUserInfoManager.addUserAccParCoin(mRechargeInfo.getParCoin());
            mRechargeCallbackLitiener.onRechargeSuccess(mUserInfoManager.getPadaUserInfo().getAccountInfo()
                    .getPaCoin(), mRechargeInfo.getParCoin(), mPayecoOrderNo);
            setInputValue("");
        } else if (PAYECO_PLUGIN_PAYEND_RS_CANCEL.equals(respCode)) {
            PadaToast.show(App.getAppContext(), PAYECO_PLUGIN_PAYEND_RS_CANCEL_MSG);
            mReportManager.reportRechargeInfo("1", "", mPayecoOrderNo, PAY_CHANNEL_PAYECO);
        } else {
            PadaToast.show(App.getAppContext(), PAYECO_PLUGIN_PAYEND_RS_FAIL_MSG);
            mRechargeCallbackLitiener.onRechargeFail("1001");// 通知宿主支付失败
            mReportManager.reportRechargeInfo("3", "", mPayecoOrderNo, PAY_CHANNEL_PAYECO);
        }
    }

    /**
     * Does the same as the Payeco success branch. It is public because the UnionPay result is not
     * received by this fragment's broadcast receiver.
     */
    public void handleUnionPaySuccess() {
        PadaToast.show(App.getAppContext(), PAYECO_PLUGIN_PAYEND_RS_SUCCESS_MSG);
        mUserInfoManager.addUserAccParCoin(mRechargeInfo.getParCoin());
        mRechargeCallbackLitiener.onRechargeSuccess(mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),
                mRechargeInfo.getParCoin(), mPayecoOrderNo);
        setInputValue("");
    }

    /**
     * 返回当前订单号
     */
    public String getOrderNo() {
        return mPayecoOrderNo;
    }

    /**
     * 易联支付结束广播接收者
     * 
     */
    public class PayecoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PAYECO_PLUGIN_PAYEND_ACTION.equals(action)) {
                // The plugin returns its result as XML in the "upPay.Rsp" extra; it is parsed back
                // into an UpPay to read the response code.
                String payResp = intent.getExtras().getString("upPay.Rsp");
                UpPay upPayRespObj = (UpPay) XmlTool.xmlToObject(payResp, UpPay.class, 1);
                String respCode = upPayRespObj.getRespCode();
                handlePayecoRspCode(respCode);
            } else {// 容错处理
                PadaToast.show(App.getAppContext(), PAYECO_PLUGIN_PAYEND_RS_FAIL_MSG);
                mReportManager.reportRechargeInfo("3", "", mPayecoOrderNo, PAY_CHANNEL_PAYECO);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView and removed from the same activity.
        getActivity().unregisterReceiver(mPayecoPayEndReceiver);
        super.onDestroy();
    }

    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Values over 5000 are cut down: 10000 or more keeps the first four characters,
            // otherwise the first three. "6000" becomes "600" and "12345" becomes "1234". setText
            // re-enters this method with the shorter text.
            if (s.toString().trim().length() != 0
                    && Integer.parseInt(s.toString()) > 5000) {
                if (Integer.parseInt(s.toString()) >= 10000) {
                    mRechargeValue.setText(s.subSequence(0, 4));
                } else {
                    mRechargeValue.setText(s.subSequence(0, 3));
                }
                // 这里是为了将光标随着大数字放到最右
                mRechargeValue.setSelection(mRechargeValue.getText().length());
            }

            // An empty field clears the selector; otherwise the card that matches the typed number
            // is marked.
            if (mRechargeValue.getText() == null
                    || mRechargeValue.getText().toString().trim().length() == 0) {
                mParSelector.cleanSelected();
            } else {
                mParSelector.setSelectedMoney(Integer.parseInt(mRechargeValue.getText()
                        .toString()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
