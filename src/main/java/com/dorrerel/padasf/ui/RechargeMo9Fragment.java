/*
 * Lets the user type or pick a recharge amount, creates an order on the server, then finishes
 * payment in an embedded WebView. A button click checks the typed amount, fills the shared
 * RechargeInfo and starts a ReqChargeController request. That request's callbacks are turned into
 * mHandler messages, so every view change runs on the handler's thread. On order success the
 * returned extra info is loaded as a URL in the WebView, which replaces the form; the page reports
 * completion through a JavaScript bridge, which credits the coins locally and notifies the host
 * activity. The amount field and the par selector keep each other in step through a text watcher
 * and a selection listener.
 */
package com.dorrerel.padasf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqChargeController;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.util.Logger;

import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * Only the newInstance factories supply the order data and par list; the public no-argument
 * constructor leaves both unset.
 */
public class RechargeMo9Fragment extends Fragment {

    /**
     * Message codes handled by mHandler: order creation failed, order created with a payment URL,
     * and the payment page reported completion.
     */
    private final static int MSG_RECHARGE_ORDER_FAIL = 1001;
    private final static int MSG_RECHARGE_ORDER_SUCCESS = 1002;
    private final static int MSG_MO9_RECHARGE_SUCCESS = 1003;
    private EditText mRechargeValue;
    private PadaLoadingDialog mPadaLoadingDialog;
    private List<PayScheme.ChargePar> mChargePars;
    private ReChargeParsSelector mParSelector;
    private Button mRechargeBtn;
    private RechargeInfo mRechargeInfo;
    /**
     * Zero means no minimum; a positive value hides the title line, prefills the field, filters
     * the pars and blocks smaller amounts on click.
     */
    private int mMinRechargeMoney = 0;
    private boolean isShowTitleLine = true;
    /**
     * Set when the server creates the order and passed to the host when the payment page later
     * reports completion.
     */
    private String mOrderId;
    private WebView web;
    private LinearLayout mLinearLayout;


    public RechargeMo9Fragment() {
    }

    private RechargeMo9Fragment(RechargeInfo rechargeInfo, List<PayScheme.ChargePar> ChargePars) {
        mChargePars = ChargePars;
        mRechargeInfo = rechargeInfo;
    }

    /**
     * Any positive minimum also hides the title line, which onCreateView applies.
     */
    private RechargeMo9Fragment(RechargeInfo rechargeInfo, List<PayScheme.ChargePar> ChargePars, int minRechargeCoin) {
        this(rechargeInfo, ChargePars);
        this.mMinRechargeMoney = minRechargeCoin;
        if (mMinRechargeMoney > 0) {
            isShowTitleLine = false;
        }
    }

    public static RechargeMo9Fragment newInstance(List<PayScheme.ChargePar> ChargePars, RechargeInfo rechargeInfo) {
        return new RechargeMo9Fragment(rechargeInfo, ChargePars);
    }

    public static RechargeMo9Fragment newInstance(List<PayScheme.ChargePar> ChargePars, RechargeInfo rechargeInfo, int minRechargeCoin) {
        return new RechargeMo9Fragment(rechargeInfo, ChargePars, minRechargeCoin);
    }

    private OnRechargeFinishedListener mRechargeCallbackListener;

    @Override
    public void onAttach(Activity activity) {
        // The host becomes the result callback only if it implements OnRechargeFinishedListener;
        // otherwise the field stays null.
        if (activity instanceof OnRechargeFinishedListener) {
            mRechargeCallbackListener = (OnRechargeFinishedListener) activity;
        }
        super.onAttach(activity);
    }


    private final View.OnClickListener onRechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns -1 after showing a toast for empty, non-numeric or out-of-range input, so
            // value >= 0 here means 1 to 5000; the charge amount is stored even when it is -1.
            int value = getInputRechageAmt();
            mRechargeInfo.setChargeAmt(value);
            if (value >= 0) {
                // Par coin comes from the selector when it has a positive value, otherwise 10 per
                // unit typed, e.g. 30 typed with nothing selected gives 300.
                int mPadaValue = mParSelector.getCurrentPa();
                if (mPadaValue > 0) {
                    mRechargeInfo.setParCoin(mPadaValue);
                } else {
                    mRechargeInfo.setParCoin(value * 10);
                }
                // E.g. with a minimum of 50, an amount of 30 only shows a toast and no request is
                // sent.
                if (mMinRechargeMoney > 0 && (mRechargeInfo.getChargeAmt() < mMinRechargeMoney)) {
                    PadaToast.show(App.getAppContext(), getString(R.string.format_recharge_amount_cant_less_than_pay, "" + mMinRechargeMoney));
                } else {
                    ReqChargeController controller = new ReqChargeController(mRechargeInfo, mRechargeCardListener);
                    controller.doRequest();
                    // The dialog is hidden again by mHandler when the order fails or is created.
                    showLoadingDialog(getString(R.string.dealing));
                }
            }
        }

    };
    /**
     * Picking a par writes its amount into the field, which fires inputWatcher and syncs the
     * selection back; clearing empties the field.
     */
    private final ReChargeParsSelector.OnParSelectListioner mOnParSelectListioner = new ReChargeParsSelector.OnParSelectListioner() {
        @Override
        public void onParSelected(int amount, int parCoin) {
            setInputValue(amount + "");
        }

        @Override
        public void onClear() {
            setInputValue("");
        }
    };

    /**
     * The callback returns false, so Handler's own handleMessage also runs, which does nothing
     * here; messages run on the looper of the thread that built the fragment.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECHARGE_ORDER_FAIL: {
                    // 充值失败；
                    RechargeMo9Fragment.this.hideLoadingDialog();
                    // The failure text is read from the "msg" key that sendMsg stores.
                    String strMsg = msg.getData().getString("msg");
                    PadaToast.show(App.getAppContext(), strMsg);
                }
                break;
                case MSG_MO9_RECHARGE_SUCCESS: {
                    // MO9充值成功
                    RechargeMo9Fragment.this.showLoadingDialog(getString(R.string.checking_order));
                    // Credits the par coin stored at click time to the local account before
                    // reading the new total to report.
                    mUserInfoManager.addUserAccParCoin(mRechargeInfo.getParCoin());

                    mRechargeCallbackListener.onRechargeSuccess(
                            mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin(),
                            mRechargeInfo.getParCoin(), mOrderId);
                    RechargeMo9Fragment.this.hideLoadingDialog();
                    RechargeMo9Fragment.this.setInputValue("");
                }
                break;

                case MSG_RECHARGE_ORDER_SUCCESS:
                    RechargeMo9Fragment.this.hideLoadingDialog();
                    // obj is the order's extra info from onRechargeSucceed, used as the payment
                    // page URL.
                    RechargeMo9Fragment.this.startMO9((String) msg.obj);
                    break;
            }
            return false;
        }
    });
    private UserInfoManager mUserInfoManager;
    private ReportManager mReportManager;


    private final WebViewClient mWebViewClient = new WebViewClient() {
        //证书校验失败时中止加载
        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow links itself, so the payment flow stays
            // inside it.
            return false;
        }
    };

    /**
     * Registered with the page as "android" in startMO9; WebView calls bridge methods on a
     * background thread, so completion is posted to mHandler instead of touching views.
     */
    private OnMo9SuccessListioner mOnMo9SuccessListioner = new OnMo9SuccessListioner() {

        @Override
        @JavascriptInterface
        public void onRechargeFinish() {
            //MO9充值完成
            mHandler.sendEmptyMessage(MSG_MO9_RECHARGE_SUCCESS);
        }
    };

    /**
     * The annotation on the interface method is what makes it callable from page JavaScript on
     * newer Android versions.
     */
    public interface OnMo9SuccessListioner {
        @JavascriptInterface
        public void onRechargeFinish();
    }

    /**
     * Server callbacks for order creation; each one only posts a message, leaving view work to
     * mHandler.
     */
    private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {
        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onNetError:" + errCode + "," + errorMsg);
            sendMsg(MSG_RECHARGE_ORDER_FAIL, errorMsg);
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onRechargeFailed:" + statusCode + "," + errorMsg);
            sendMsg(MSG_RECHARGE_ORDER_FAIL, errorMsg);
            // Only a business failure is reported; network errors just show the toast.
            mReportManager.reportRechargeInfo("2", errorMsg, "", "Mo9pay");
        }

        @Override
        public void onRechargeSucceed(String orderNo, String orderTime, String orderDesc, String orderExInfo,
                                      String flag) {
            // Stored before posting so the id is ready when the page later reports completion.
            mOrderId = orderNo;
            Message msg = Message.obtain();
            msg.what = MSG_RECHARGE_ORDER_SUCCESS;
            LogUtils.d(orderExInfo);
            msg.obj = orderExInfo;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout holds the form (R.id.recharge) and the web view; startMO9 and handleBack
        // switch between them.
        View root = inflater.inflate(R.layout.fragment_recharge_mo9, container, false);
        root.findViewById(R.id.title_line).setVisibility(isShowTitleLine ? View.VISIBLE : View.GONE);
        mRechargeBtn = (Button) root.findViewById(R.id.recharge_btn);
        web = (WebView) root.findViewById(R.id.web);
        mParSelector = (ReChargeParsSelector) root.findViewById(R.id.parSelector);
        mLinearLayout = (LinearLayout) root.findViewById(R.id.recharge);
        web.setWebViewClient(mWebViewClient);
        web.setVerticalScrollBarEnabled(false);//禁止滑动时出现滚动条
        web.getSettings().setSupportZoom(false);//禁止用户进行缩放
        web.getSettings().setSaveFormData(false);//禁止保存表单数据
        web.getSettings().setSavePassword(false);//禁止保存密码
        // JavaScript must be on for the payment page to call the bridge.
        web.getSettings().setJavaScriptEnabled(true);
        mRechargeValue = (EditText) root.findViewById(R.id.recharge_value);
        mRechargeBtn.setOnClickListener(onRechargeClickListener);
        // The watcher is attached before bindItemData, so the prefilled minimum also syncs the
        // selector.
        mRechargeValue.addTextChangedListener(inputWatcher);
        mUserInfoManager = UserInfoManager.getInstance();
        mReportManager = ReportManager.getInstance();
        // bindItemData needs the selector and field found above.
        bindItemData();
        return root;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Three columns in landscape, two in portrait, matching the initial layout from
        // bindItemData.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mParSelector.setColumns(3, true);
        } else {
            mParSelector.setColumns(2, true);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void showLoadingDialog(String msg) {
        // Each call builds a new dialog; hideLoadingDialog only dismisses the latest one kept
        // here.
        mPadaLoadingDialog = new PadaLoadingDialog(this.getActivity(), msg);
        mPadaLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (mPadaLoadingDialog != null) {
            mPadaLoadingDialog.dismiss();
        }
    }

    /**
     * Returns true when it handled back by hiding the visible web view and restoring the form;
     * false lets the caller handle it.
     */
    public boolean handleBack() {
        if (web.isShown()) {
            web.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private void bindItemData() {
        if (mMinRechargeMoney > 0) {//设置默认充值额并且排除小于该值的充值列表
            // Prefills the minimum and puts the cursor at the end.
            mRechargeValue.setText(mMinRechargeMoney + "");
            mRechargeValue.setSelection(mRechargeValue.getText().length());
            mChargePars = SchemeUtils.exceptMinValue(mChargePars, mMinRechargeMoney);
        }
        mParSelector.setOnSelectListioner(mOnParSelectListioner);
        mParSelector.setColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
                : 2, false);
        mParSelector.appendView(mChargePars, false);

        // Highlights the par matching the prefilled amount; with no minimum this passes 0.
        mParSelector.setSelectedMoney(mMinRechargeMoney);
    }

    private void setInputValue(String value) {
        mRechargeValue.setText(value);
        mRechargeValue.setSelection(mRechargeValue.getText().length());
    }

    private void startMO9(String url) {
        mLinearLayout.setVisibility(View.GONE);
        web.setVisibility(View.VISIBLE);
        // Registered before loadUrl so the bridge exists when the page's scripts run; each call
        // registers it again under the same name.
        web.addJavascriptInterface(mOnMo9SuccessListioner, "android");
        web.loadUrl(url);
    }

    private void sendMsg(int what, String strMsg) {
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }


    /**
     * Caps typed amounts: over 5000, an input of 10000 or more keeps its first four characters,
     * otherwise its first three. E.g. "6000" becomes "600"; "60000" becomes "6000", whose setText
     * fires the watcher again and cuts it to "600".
     */
    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() != 0) {
                if (Integer.parseInt(s.toString()) > 5000) {
                    if (Integer.parseInt(s.toString()) >= 10000) {
                        mRechargeValue.setText(s.subSequence(0, 4));
                    } else {
                        mRechargeValue.setText(s.subSequence(0, 3));
                    }
                    mRechargeValue.setSelection(mRechargeValue.getText().length());
                }
            }
            // An empty field clears the selection; otherwise the par matching the typed amount is
            // selected.
            if (mRechargeValue.getText() == null || mRechargeValue.getText().toString().trim().length() == 0) {
                mParSelector.cleanSelected();
            } else {
                mParSelector.setSelectedMoney(Integer.parseInt(mRechargeValue.getText().toString()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Gives an amount in 1 to 5000 or -1, showing a toast with the reason on -1.
     */
    private int getInputRechageAmt() {
        int ret = -1;
        String value = mRechargeValue.getText().toString();
        if (TextUtils.isEmpty(value)) {
            PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_empty));
        } else {
            try {
                ret = Integer.parseInt(value);
                // The same 5000 upper bound that inputWatcher enforces while typing.
                if ((ret < 1) || (ret > 5000)) {
                    PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_number_invalid));
                    ret = -1;
                }
            } catch (NumberFormatException e) {
                PadaToast.show(App.getAppContext(), getString(R.string.recharge_payeco_input_invalid));
            }
        }
        return ret;
    }
}
