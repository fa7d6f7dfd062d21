/*
 * Runs an Alipay top-up screen: the user picks a preset from a selector grid or types an amount,
 * and a click validates it, sends an order request through ReqChargeController, then passes the
 * returned order string to the AliPay SDK. The amount field and the selector stay in step through
 * a text watcher and a selection listener that write into each other. Network callbacks and the
 * pay call's result come back through mHandler as messages, which dismiss the loading dialog,
 * start payment on a worker thread and finally send the SDK's resultStatus to handleRqfPay.
 * mAlipayOrderInfo and mAlipayOrderNo are set when the order request succeeds and read by the
 * later payment, notice and report steps.
 */
package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.android.app.sdk.AliPay;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.AlipayRequestInfo;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.NoticeShowChargeController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqChargeController;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.util.Logger;

import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * Built through newInstance, which passes the order template and preset pars; the public
 * no-argument constructor sets neither.
 */
public class RechargeAlipayFragment extends Fragment {
    /**
     * Toast texts for pay outcomes; handleRqfPay picks one by status code and also passes the
     * failure texts to onRechargeFail.
     */
    public static final String ALIPAY_PLUGIN_PAYEND_RS_FAIL_MSG = "支付失败";
    public static final String ALIPAY_PLUGIN_PAYEND_RS_SUCCESS_MSG = "支付成功";
    public static final String ALIPAY_PLUGIN_PAYEND_RS_CANCEL_MSG = "支付取消";
    public static final String NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG = "网络连接异常";

    private static final String TAG = "RechargeAlipayFragment";
    private OnRechargeFinishedListener mRechargeCallbackListener;
    private ReportManager mReportManager;


    /**
     * Message codes for mHandler: order request failed, order request succeeded, and SDK pay
     * result returned.
     */
    private static final int RECHARGE_ORDER_FAIL = 1001;
    private static final int RECHARGE_ORDER_SUCCESS = 1002;
    private static final int RECHARGE_RQF_PAY = 1003;
    /**
     * Passed to handleRqfPay when the pay thread returned no result; it matches no known status,
     * so it takes the generic failure branch.
     */
    private static final String RECHARGE_RQF_PAY_NULL = "null";

    private Button mRechargeBtn;
    private EditText mRechargeValue;
    private View mRootView;
    private PadaLoadingDialog mPadaLoadingDialog;
    private RechargeInfo mRechargeInfo;

    private ReChargeParsSelector mParSelector;

    public List<PayScheme.ChargePar> mChargePars;
    /**
     * 最小充值金额（元）
     */
    private int mMinRechargeMoney = 0 ;

    /**
     * Cleared by the minimum-amount constructor; onCreateView reads it to hide or show the title
     * line.
     */
    private boolean isShowTitleLine = true;

    /**
     * Request body built by getNewOrderInfo and passed to AliPay.pay; the order number below comes
     * from the same order response and is used for the notice and reports.
     */
    private String mAlipayOrderInfo;
    private String mAlipayOrderNo;


    private RechargeAlipayFragment(RechargeInfo rechargeInfo,List<PayScheme.ChargePar> chargePars){
        this.mChargePars = chargePars;
        this.mRechargeInfo = rechargeInfo;
    }


    /**
     * A positive minimum hides the title line; zero or a negative value keeps the plain layout and
     * turns off every minimum check.
     */
    private RechargeAlipayFragment(RechargeInfo rechargeInfo,List<PayScheme.ChargePar> chargePars,int minRechargeCoin){
        this(rechargeInfo,chargePars);

        this.mMinRechargeMoney = minRechargeCoin;

        if (mMinRechargeMoney > 0){
            isShowTitleLine = false;
        }
    }

    public RechargeAlipayFragment(){
    }



    public static RechargeAlipayFragment newInstance(final List<PayScheme.ChargePar> pars,RechargeInfo rechargeInfo) {
        return new RechargeAlipayFragment(rechargeInfo,pars);
    }

    public static RechargeAlipayFragment newInstance(final List<PayScheme.ChargePar> pars,RechargeInfo rechargeInfo,int minRechargeCoin){
        return new RechargeAlipayFragment(rechargeInfo,pars,minRechargeCoin);
    }

    @Override
    public void onAttach(Activity activity) {
        // The callback is kept only when the host activity implements the listener; handleRqfPay
        // calls it on success and on failure.
        if (activity instanceof OnRechargeFinishedListener) {
            mRechargeCallbackListener = (OnRechargeFinishedListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(
                R.layout.fragment_recharge_select_par, container,
                false);

        mRootView.findViewById(R.id.title_line).setVisibility(isShowTitleLine?View.VISIBLE:View.GONE);

        mRechargeValue = (EditText) mRootView.findViewById(R.id.input);
        mRechargeBtn = (Button) mRootView.findViewById(R.id.recharge_btn);
        mParSelector = (ReChargeParsSelector) mRootView.findViewById(R.id.parSelector);




        mRechargeBtn.setOnClickListener(onRechargeClickListener);
        mRechargeValue.addTextChangedListener(inputWatcher);
        // The managers are fetched here, so the handler paths that use them depend on onCreateView
        // having run.
        mUserInfoManager = UserInfoManager.getInstance();
        mReportManager = ReportManager.getInstance();
        bindItemData();
        return mRootView;
    }

    private void bindItemData(){
        // With a minimum set, the input is prefilled with it, the cursor moves to the end, and the
        // preset list is replaced by SchemeUtils.exceptMinValue's result for that minimum before
        // the grid is built.
        if (mMinRechargeMoney > 0){
            mRechargeValue.setText(""+mMinRechargeMoney);
            mRechargeValue.setSelection(mRechargeValue.getText().length());

            mChargePars = SchemeUtils.exceptMinValue(mChargePars,mMinRechargeMoney);
        }

        mParSelector.setOnSelectListioner(mOnParSelectListioner);
        // Three columns in landscape, two in portrait; onConfigurationChanged repeats this choice
        // with the second flag true after a rotation.
        mParSelector.setColumns((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)?3:2, false);
        mParSelector.appendView(mChargePars, false);
        // Passes the minimum, or 0 when there is none, as the initially selected amount.
        mParSelector.setSelectedMoney(mMinRechargeMoney);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mParSelector.setColumns(3, true);
        }else {
            mParSelector.setColumns(2, true);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the typed amount and the pending order number under these keys.
        outState.putString("RechargeValue",mRechargeValue.getText().toString());
        outState.putString("mAlipayOrderNo",mAlipayOrderNo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handler
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECHARGE_ORDER_SUCCESS:{  //上传订单成功

                    dismissLoadingDialog();
                    // The pay call waits for a result string, so it runs on a new thread off the
                    // main thread and posts its result back as RECHARGE_RQF_PAY instead of
                    // touching views.
                    new Thread(new Runnable(){
                        public void run() {
                            AliPay alipay = new AliPay(getActivity(), mHandler);

                            String result = alipay.pay(mAlipayOrderInfo);

                            Message msg = new Message();
                            msg.what = RECHARGE_RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();


                    break;
                }
                case RECHARGE_ORDER_FAIL:{     //上传订单失败
                    dismissLoadingDialog();
                    // The text comes from the "msg" entry that sendMsg fills with the server's
                    // error message.
                    String strMsg = msg.getData().getString("msg");
                    PadaToast.show(getActivity(), strMsg);
                    break;
                }
                case RECHARGE_RQF_PAY:{
                    if (msg.obj == null) { // 支付未返回结果
                        handleRqfPay(RECHARGE_RQF_PAY_NULL);
                        return;
                    }

                    String result = (String) msg.obj;
                    // Keeps only the text between the tags, e.g. resultStatus={9000};memo={} gives
                    // 9000; when the end tag is missing the substring call throws and the whole
                    // string is kept, which then falls to the failure branch.
                    result = getContent(result, "resultStatus={", "};memo");

                    handleRqfPay(result);

                    break;

                }
            }
        }
    };

    private UserInfoManager mUserInfoManager;

    /**
     * Sends the stored order number through NoticeShowChargeController, with
     * mNoticeShowChargeListener receiving the outcome.
     */
    public void noticeShowCharge(){
        NoticeShowChargeController controller = new NoticeShowChargeController(mAlipayOrderNo,mNoticeShowChargeListener);
        controller.doRequest();

    }

    private final ProtocolListener.NoticeShowChargeListener mNoticeShowChargeListener = new ProtocolListener.NoticeShowChargeListener() {
        @Override
        public void onNetError(int statusCode, String errorMsg) {

        }

        @Override
        public void onNoticeShowChargeSucceed(PayUA.RspShowCharge info) {

        }

        @Override
        public void onNoticeShowChargeFailed(int statusCode, String errorMsg) {

        }
    };

    /**
     * Maps the SDK status: 9000 succeeds, 6001 is a cancel, 6002 a network problem, and anything
     * else, "null" included, a failure. Success credits mRechargeInfo's par coins to the local
     * account, hands the new balance and order number to the host and clears the input; a cancel
     * only toasts and reports, without calling onRechargeFail.
     */
    public void handleRqfPay(final String statusCode){
        if ("9000".equals(statusCode)) {
            PadaToast.show(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_SUCCESS_MSG);

            noticeShowCharge();

            mUserInfoManager.addUserAccParCoin(mRechargeInfo.getParCoin());

            mRechargeCallbackListener.onRechargeSuccess(mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),mRechargeInfo.getParCoin(),mAlipayOrderNo);

            setInputValue("");
        } else if ("6001".equals(statusCode)) {
            PadaToast.show(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_CANCEL_MSG);
            // Cancel and network error both report code 1, the network case with its message; the
            // generic failure reports code 3.
            mReportManager.reportRechargeInfo("1", "", mAlipayOrderNo, "Alipay");

        } else if("6002".equals(statusCode)){
            PadaToast.show(App.getAppContext(), NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG);
            mRechargeCallbackListener.onRechargeFail(NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG);
            mReportManager.reportRechargeInfo("1", NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG, mAlipayOrderNo, "Alipay");
        } else {
            PadaToast.show(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_FAIL_MSG);
            mRechargeCallbackListener.onRechargeFail(ALIPAY_PLUGIN_PAYEND_RS_FAIL_MSG);
            mReportManager.reportRechargeInfo("3", "", mAlipayOrderNo, "Alipay");
        }
    }

    /**
     * Returns the text between the first startTag and the first endTag, or everything after
     * startTag when endTag is null; if substring throws, src comes back unchanged.
     */
    private String getContent(String src, String startTag, String endTag) {
        String content = src;
        int start = src.indexOf(startTag);

        int length = startTag.length();
        try {
            start += length;
            if (endTag != null) {
                int end = src.indexOf(endTag);
                content = src.substring(start, end);
            } else {
                content = src.substring(start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Wraps strMsg under "msg" so the RECHARGE_ORDER_FAIL case can read it on the handler's
     * thread.
     */
    private void sendMsg(int what,String strMsg) {
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void dismissLoadingDialog(){
        // Does nothing when no dialog was created or it is already closed, since both order
        // outcomes call this.
        if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()){
            mPadaLoadingDialog.dismiss();
        }
    }






    /**
     * create the order info. 创建订单信息
     * orderExInfo 以 & 分隔，依次为构造支付请求所需的附加字段
     */
    private String getNewOrderInfo(String orderNo,String orderTime,String orderDesc,String orderExInfo) {
        // orderExInfo must hold at least four &-separated fields; fields 0 to 3 fill the request
        // beside the order number and description, and the amount is read again from the input
        // field rather than from mRechargeInfo.
        String[] extra = orderExInfo.split("&");
        AlipayRequestInfo alipayRequestInfo = new AlipayRequestInfo(extra[0],orderNo,orderDesc,getInputRechageAmt()+"",extra[1],extra[2],extra[3]);
        mAlipayOrderInfo = alipayRequestInfo.alipayRequestBody();
        Logger.i(TAG, "订单详情:" + mAlipayOrderInfo);
        return  mAlipayOrderInfo;
    }

    /**
     * Returns the typed whole-yuan amount or -1. Empty or non-numeric text and values outside 1 to
     * 5000 give -1 with a toast; a value under the minimum only toasts and is still returned, so
     * onClick's own minimum check stops it, e.g. minimum 50 and input 30 returns 30 and onClick
     * shows the format_recharge_amount message.
     */
    private int getInputRechageAmt() {
        String value = mRechargeValue.getText().toString();
        int ret = -1;
        if (TextUtils.isEmpty(value)) {
            PadaToast.show(App.getAppContext(),
                    getString(R.string.recharge_payeco_input_empty));
        } else {
            try {
                ret = Integer.parseInt(value);
                if (mMinRechargeMoney > 0 && ret < mMinRechargeMoney){   //输入金额小于最小充值
                    PadaToast.show(App.getAppContext(), "充值金额不能小于消费金额："+mMinRechargeMoney+"元");
                }else if (ret < 1 || ret > 5000) {
                    ret = -1;
                    PadaToast.show(App.getAppContext(),
                            getString(R.string.recharge_payeco_input_number_invalid));
                    return ret;
                }
            } catch (NumberFormatException e) {
                PadaToast.show(App.getAppContext(),
                        getString(R.string.recharge_payeco_input_invalid));
            }
        }
        return ret;
    }

    private void setInputValue(String new_value){
        mRechargeValue.setText(new_value);
        mRechargeValue.setSelection(mRechargeValue.getText().length());
    }

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Caps typed amounts: above 5000 the text is cut to 3 characters when under 10000 and
            // to 4 at 10000 or more, so 6000 becomes 600 and 12000 becomes 1200. setText runs this
            // watcher again with the shorter text.
            if(!(s.toString().trim().length()==0)){
                if(Integer.parseInt(s.toString())>5000){
                    if(Integer.parseInt(s.toString())>=10000){
                        mRechargeValue.setText(s.subSequence(0, 4));
                    }
                    else
                    {
                        mRechargeValue.setText(s.subSequence(0, 3));
                    }
                    mRechargeValue.setSelection(mRechargeValue.getText().length());
                }
            }

            // After capping, the selector follows the field: empty text clears the selection,
            // otherwise the number goes to setSelectedMoney.
            if (mRechargeValue.getText() == null ||
                    mRechargeValue.getText().toString().trim().length() == 0){
                mParSelector.cleanSelected();
            } else {
                mParSelector.setSelectedMoney(Integer.parseInt(mRechargeValue
                        .getText().toString()));
            }
        }
    };

    /**
     * Picking a preset writes its amount into the field, which fires the watcher and syncs the
     * selector back.
     */
    private final ReChargeParsSelector.OnParSelectListioner mOnParSelectListioner = new ReChargeParsSelector.OnParSelectListioner() {

        @Override
        public void onParSelected(int pars,int parCoin) {
            setInputValue(""+pars);
        }

        @Override
        public void onClear() {
            setInputValue("");
        }
    };

    private final View.OnClickListener onRechargeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int value = getInputRechageAmt();
            // The amount is stored even when it is -1; only values of 0 or more go on to the order
            // request.
            mRechargeInfo.setChargeAmt(value);
            if (value >= 0) {
                // Par coins come from the selected preset when there is one, otherwise ten per
                // yuan: 30 yuan typed with nothing selected gives 300.
                int mPadaValue = mParSelector.getCurrentPa();
                if (mPadaValue > 0){
                    mRechargeInfo.setParCoin(mPadaValue);
                }else {
                    mRechargeInfo.setParCoin(10*value);
                }

                // This is the only place the order request is sent; the loading dialog opens after
                // doRequest and either order case in the handler dismisses it.
                if (mMinRechargeMoney <= 0 || mRechargeInfo.getChargeAmt() >= mMinRechargeMoney){
                    ReqChargeController controller = new ReqChargeController(
                            mRechargeInfo, mRechargeCardListener);
                    controller.doRequest();
                    mPadaLoadingDialog = new PadaLoadingDialog(
                            getActivity(), getString(R.string.dealing));
                    mPadaLoadingDialog.show();
                }else {
                    PadaToast.show(App.getAppContext(), getString(R.string.format_recharge_amount_cant_less_than_pay,""+mMinRechargeMoney));
                }

            }

        }
    };

    /**
     * 充值listener
     */
    private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {

        @Override
        public void onNetError(int statusCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onNetError:" + statusCode+","+errorMsg);
            // Network errors and failed orders both go through the handler to close the dialog and
            // toast; only the failure is reported, with code 2 and no order number.
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onRechargeFailed:" + statusCode+","+errorMsg);
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
            mReportManager.reportRechargeInfo("2", errorMsg, "", "Alipay");
        }

        @Override
        public void onRechargeSucceed(String orderNo, String orderTime,String orderDesc, String orderExInfo,String desc) {
            // Builds the pay request body, stores the order number, then posts
            // RECHARGE_ORDER_SUCCESS, so the handler finds both already set when it runs.
            getNewOrderInfo(orderNo, orderTime, orderDesc, orderExInfo);
            mAlipayOrderNo = orderNo;
            mHandler.sendEmptyMessage(RECHARGE_ORDER_SUCCESS);
        }
    };

}
