/*
 * Lets the user pick or type a recharge amount, orders it from the server, hands the returned
 * order to the Alipay SDK and reports the outcome. Amount buttons from ReChargeParsSelector and
 * typed input both end up as text in mRechargeValue, which getInputRechageAmt reads and limits to
 * 1..5000. Pressing the recharge button sends a CardChargeController request, and its listener
 * callbacks post messages to mHandler. The handler runs AliPay.pay on a new thread and feeds the
 * result string back to handleRqfPay through the handler. The charge list, typed text, selected
 * position and order number are carried across recreation in the saved-state Bundle.
 */
package com.dorrerel.padasf.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.RechargeCenterAdpter;
import com.dorrerel.padasf.entry.AlipayRequestInfo;
import com.dorrerel.padasf.entry.RechargeCardInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.CardChargeController;
import com.dorrerel.padasf.logic.controller.NoticeShowChargeController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.util.Logger;

import java.io.Serializable;
import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class BaseRechargeSelectParFragment extends Fragment implements View.OnClickListener {
    /**
     * Toast texts chosen by handleRqfPay from the Alipay result status; the network text is used
     * for status 6002.
     */
    public static final String ALIPAY_PLUGIN_PAYEND_RS_CANCEL_MSG = "支付取消";
    public static final String ALIPAY_PLUGIN_PAYEND_RS_FAIL_MSG = "支付失败";
    public static final String ALIPAY_PLUGIN_PAYEND_RS_SUCCESS_MSG = "支付成功";
    public static final String NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG = "网络连接异常";

    private static final String INPUT_RECHARGE_NUMBER = "input_recharge_number";

    private final static String TAG = "RechargeAlipayFragment";

    /**
     * Message codes for mHandler: the order request failed, the order was created, and the Alipay
     * SDK result is ready.
     */
    private final static int RECHARGE_ORDER_FAIL = 1001;

    private final static int RECHARGE_ORDER_SUCCESS = 1002;

    private final static int RECHARGE_RQF_PAY = 1003;

    /**
     * Passed to handleRqfPay in place of a null SDK result; it matches none of the known codes, so
     * the failure toast is shown.
     */
    private final static String RECHARGE_RQF_PAY_NULL = "null";

    private final static String SELECT_CARD_VALUE = "select_card_value";

    /**
     * Order type placed in each RechargeCardInfo built by the recharge button.
     */
    private static final String ALIPAY_ORDER_FLAG = "ALIPAY";

    private PadaLoadingDialog mPadaLoadingDialog;

    private Bundle data;

    private View mSelectedView;

    private RechargeCenterAdpter mAdpter;

    private UserInfoManager mUserInfoManager;

    private TextView mChargeName;

    /**
     * Position of the highlighted card, or -1 when none; saved as "Pos" and reset to -1 by
     * inputWatcher when the typed text no longer matches the selected card.
     */
    private int mSelectedPos = -1;

    private TextView mRechargeHint;

    private EditText mRechargeValue;

    private View mRootView;

    private ListView mListView;

    /**
     * Request body built by getNewOrderInfo and passed to AliPay.pay; it is written before
     * RECHARGE_ORDER_SUCCESS is posted.
     */
    private String mAlipayOrderInfo;

    /**
     * Server order number that noticeShowCharge reports after a 9000 result; it is saved and
     * restored as "mAlipayOrderNo".
     */
    private String mAlipayOrderNo;

    private TextView mRechargeResultHint;

    private Button mRechargeBtn;

    private View headerView;

    private View bottomView;

    /**
     * Typed text restored in onActivityCreated; setupViews copies it back into the input.
     */
    private String mInputValue;

    private CardItem mSelectedCard;

    /**
     * Maps a tag position to its CardItem; the card click listener looks cards up by view tag, and
     * the restore step by saved position.
     */
    private final SparseArray<CardItem> mCardViews = new SparseArray<CardItem>();


    private ReChargeParsSelector mParSelector;
    /**
     * Copies a chosen par amount into the input as text, e.g. amount 50 becomes "50"; onClear
     * empties the input.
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
     * Position read from saved state; the delayed restore runnable re-highlights a card only when
     * it is not -1.
     */
    private int savePosition = -1;


    /**
     * Attached to the input in setupViews: it trims amounts that are too large and drops the card
     * highlight once the text stops matching the selected card.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Amounts above 5000 are cut back and flagged as invalid
            if (s.toString().trim().length() != 0) {
                // Trimming works by digit count: 6000 keeps its first 3 digits and becomes 600,
                // while 12000 keeps 4 and becomes 1200. Because setText re-enters this watcher,
                // 99999 first becomes 9999 and then 999.
                if (Integer.parseInt(s.toString()) > 5000) {
                    if (Integer.parseInt(s.toString()) >= 10000) {
                        mRechargeValue.setText(s.subSequence(0, 4));
                    } else {
                        mRechargeValue.setText(s.subSequence(0, 3));
                    }
                    // setText resets the cursor, so it is moved back to the end.
                    mRechargeValue.setSelection(mRechargeValue.getText().length());
                    mRechargeResultHint.setText(R.string.recharge_payeco_input_number_invalid);
                    mRechargeResultHint.setVisibility(View.VISIBLE);
                }
            }

            // A typed value that differs from the selected card resets that card's look and clears
            // mSelectedPos, but mSelectedCard stays set.
            if (mSelectedCard != null) {
                if (mRechargeValue.getText() != null && mRechargeValue.getText().toString().trim().length() != 0) {
                    if (Integer.parseInt(mRechargeValue.getText().toString()) !=
                            mSelectedCard.getCardValue()) {
                        mSelectedView.setBackgroundResource(R.drawable.card_bg_default);
                        ((TextView) mSelectedView).setTextColor(getResources().getColor(R.color.pl_black));
                        mSelectedPos = -1;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * The view tag holds the card's position in mCardViews. The previous card is reset only when
     * its value differs; a card with the same value is simply re-highlighted. Writing the card
     * value into the input then triggers inputWatcher, and since the value matches, the highlight
     * stays.
     */
    private final View.OnClickListener onCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRechargeResultHint.setVisibility(View.INVISIBLE);
            CardItem cardItem = mCardViews.get((Integer) v.getTag());
            mSelectedPos = (Integer) v.getTag();
            if (mSelectedCard == null) {
                v.setBackgroundResource(R.drawable.card_bg_checked);
                ((TextView) v).setTextColor(getResources().getColor(R.color.pl_green));
            } else {
                if (mSelectedCard.getCardValue() != cardItem.getCardValue()) {
                    mSelectedView.setBackgroundResource(R.drawable.card_bg_default);
                    ((TextView) mSelectedView).setTextColor(getResources().getColor(R.color.pl_black));
                    v.setBackgroundResource(R.drawable.card_bg_checked);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.pl_green));
                } else {
                    v.setBackgroundResource(R.drawable.card_bg_checked);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.pl_green));
                }
            }

            mSelectedCard = cardItem;
            mSelectedView = v;
            mRechargeValue.setText(cardItem.getCardValue() + "");
            mRechargeValue.setSelection(mRechargeValue.getText().length());
        }
    };

    /**
     * Every step that touches views, dialogs or toasts after a network callback or the SDK thread
     * passes through this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECHARGE_ORDER_FAIL:
                    // A failed order only closes the loading dialog.
                    dismissLoadingDialog();
                    String strMsg = msg.getData().getString("msg");
                    break;
                case RECHARGE_ORDER_SUCCESS:
                    dismissLoadingDialog();
                    // The SDK call is made on a new thread, and its returned string is posted back
                    // as RECHARGE_RQF_PAY.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = new AliPay(getActivity(), mHandler).pay(mAlipayOrderInfo);
                            Message msg = new Message();
                            msg.what = RECHARGE_RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();

                    break;
                case RECHARGE_RQF_PAY:
                    //如果返回为null则直接为各种未知错误
                    if (msg.obj == null) {
                        handleRqfPay(RECHARGE_RQF_PAY_NULL);
                        return;
                    }
                    Logger.i("result", msg.obj);
                    // Cuts the status code out of the result string, e.g.
                    // resultStatus={9000};memo={...} yields "9000".
                    String resultStatus = getContent((String) msg.obj, "resultStatus={",
                            "};memo");
                    handleRqfPay(resultStatus);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Only logs the server's reply to noticeShowCharge; error callbacks do nothing.
     */
    private final ProtocolListener.NoticeShowChargeListener mNoticeShowChargeListener = new ProtocolListener.NoticeShowChargeListener() {
        @Override
        public void onNetError(int errCode, String errorMsg) {

        }

        @Override
        public void onNoticeShowChargeSucceed(PayUA.RspShowCharge rspData) {
            Logger.i(TAG, "code:" + rspData.getRescode() + "msg:" + rspData.getResmsg());
        }

        @Override
        public void onNoticeShowChargeFailed(int statusCode, String errorMsg) {

        }
    };

    /**
     * getInputRechageAmt returns -1 for empty or out-of-range input, so only amounts from 1 to
     * 5000 start a request. The request uses fixed "0000" fields and the "extra_chnno" intent
     * extra (0 if absent), and the loading dialog shown here is closed by mHandler.
     */
    private final View.OnClickListener onRechargeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int value = getInputRechageAmt();
            if (value >= 0) {
                RechargeCardInfo cardInfo = new RechargeCardInfo(
                        ALIPAY_ORDER_FLAG,
                        value,
                        "0000",
                        "0000");
                CardChargeController controller = new CardChargeController(
                        cardInfo, mRechargeCardListener);
                controller.setChnNo(getActivity().getIntent().getIntExtra(
                        "extra_chnno", 0));
                controller.doRequest();
                mPadaLoadingDialog = new PadaLoadingDialog(
                        getActivity(), getString(R.string.dealing));
                mPadaLoadingDialog.show();
            }
        }
    };

    /**
     * Failure callbacks post RECHARGE_ORDER_FAIL with the error text. On success the Alipay order
     * string is built first, so mAlipayOrderInfo is set before the handler starts the payment.
     */
    private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {
        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onNetError:" + errCode
                    + "," + errorMsg);
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Logger.d("mRechargeCardListener", "onRechargeFailed:"
                    + statusCode + "," + errorMsg);
            sendMsg(RECHARGE_ORDER_FAIL, errorMsg);
        }

        @Override
        public void onRechargeSucceed(String orderNo, String orderTime,
                                      String orderDesc, String orderExInfo, String orderRate) {

            // 给alipay 插件用的订单字符串
            getNewOrderInfo(orderNo, orderTime, orderDesc, orderExInfo);
            mAlipayOrderNo = orderNo;
            mHandler.sendEmptyMessage(RECHARGE_ORDER_SUCCESS);
        }
    };


    /**
     * 金额
     */
    public List<PayScheme.ChargePar> mChargePars;


    /**
     * Used when the system recreates the fragment; mChargePars then comes from the saved state.
     */
    public BaseRechargeSelectParFragment() {

    }

    /**
     * The list is passed only through this constructor and is not written to the arguments Bundle.
     * A fragment that the system recreates with the public no-arg constructor reads it back from
     * the saved state in onCreateView.
     */
    private BaseRechargeSelectParFragment(List<PayScheme.ChargePar> chargePars) {
        mChargePars = chargePars;
    }

    /**
     * Builds the fragment with the amount list held on the instance.
     */
    public static BaseRechargeSelectParFragment newInstance(List<PayScheme.ChargePar> chargePars) {
        return new BaseRechargeSelectParFragment(chargePars);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the input, the button and the par selector are bound from this layout; the hint and
        // header views are bound in setupViews.
        mRootView = inflater.inflate(R.layout.fragment_recharge_select_par, container, false);
        mRechargeValue = (EditText) mRootView.findViewById(R.id.input);
        mRechargeBtn = (Button) mRootView.findViewById(R.id.recharge_btn);
        mParSelector = (ReChargeParsSelector) mRootView.findViewById(R.id.parSelector);


        mRechargeBtn.setOnClickListener(onRechargeClickListener);

        // The list is read back here, before bindItemData needs it.
        if (savedInstanceState != null) {
            mChargePars = (List<PayScheme.ChargePar>) savedInstanceState.getSerializable("ChargePars");
        }
        bindItemData();
        return mRootView;
    }


    private void bindItemData() {

        // The listener is attached before the amount buttons are built from mChargePars.
        mParSelector.setOnSelectListioner(mOnParSelectListioner);
        mParSelector.appendView(mChargePars, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the typed text, selected position and order number written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mInputValue = savedInstanceState
                    .getString("RechargeValue");
        }
        if (savedInstanceState != null) {
            savePosition = savedInstanceState.getInt("Pos", -1);
            mAlipayOrderNo = savedInstanceState.getString("mAlipayOrderNo", "");
            mSelectedPos = savePosition;
            // The highlight is reapplied 100 ms later rather than at once; with no saved selection
            // (-1) nothing changes.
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
        // These keys must match the ones read in onCreateView and onActivityCreated.
        outState.putString("RechargeValue", mRechargeValue.getText().toString());
        outState.putInt("Pos", mSelectedPos);
        outState.putString("mAlipayOrderNo", mAlipayOrderNo);
        // The cast throws ClassCastException if the list given to newInstance is not Serializable.
        outState.putSerializable("ChargePars", (Serializable) mChargePars);
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs headerView and bottomView to be set. It rebinds mRechargeValue to the bottom input
     * with inputWatcher attached, fills the hint and account name from UserInfoManager, and
     * restores mInputValue.
     */
    private void setupViews() {
        mRechargeBtn = (Button) bottomView.findViewById(R.id.recharge_btn);
        mRechargeResultHint = (TextView) bottomView
                .findViewById(R.id.recharge_result_hint);
        mRechargeValue = (EditText) bottomView
                .findViewById(R.id.recharge_number_et);

        mRechargeValue.addTextChangedListener(inputWatcher);

        mRechargeHint = (TextView) headerView.findViewById(R.id.tip);
        mChargeName = (TextView) headerView.findViewById(R.id.chargeName);

        mUserInfoManager = UserInfoManager.getInstance();
        String accountName = mUserInfoManager.getPadaUserInfo().getUserInfo()
                .getUserName();

        mRechargeHint.setText(Html.fromHtml(getString(R.string.recharge_card_alert_alipay)));
        mChargeName.setText(Html.fromHtml(getString(R.string.recharge_user_name, accountName)));

        mRechargeBtn.setOnClickListener(onRechargeClickListener);

        if (mInputValue != null) {
            mRechargeValue.setText(mInputValue);
            mRechargeValue.setSelection(mRechargeValue.getText().length());
        }

    }


    /**
     * Reports the paid order number to the server after a 9000 result; the reply is only logged.
     */
    public void noticeShowCharge() {
        NoticeShowChargeController controller = new NoticeShowChargeController(
                mAlipayOrderNo, mNoticeShowChargeListener);

        controller.doRequest();
    }

    /**
     * Maps the SDK status to a toast: 9000 shows success and notifies the server, 6001 cancel,
     * 6002 network, and anything else, including "null", failure. It uses the application context,
     * so no activity is needed.
     */
    public void handleRqfPay(final String resultStatus) {
        Logger.i("resultStatus", resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_SUCCESS_MSG, Toast.LENGTH_SHORT).show();
            noticeShowCharge();

        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_CANCEL_MSG, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "6002")) {
            Toast.makeText(App.getAppContext(), NETWORK_PLUGIN_PAYEND_RS_CANCEL_MSG, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getAppContext(), ALIPAY_PLUGIN_PAYEND_RS_FAIL_MSG, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the text between startTag and endTag, or everything after startTag when endTag is
     * null. If startTag is absent, indexOf gives -1 and the start becomes startTag.length() - 1.
     * Any substring error is printed and the whole src is returned.
     */
    private String getContent(String src, String startTag, String endTag) {
        String content = src;
        int start = src.indexOf(startTag);
        start += startTag.length();
        try {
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
     * Puts the error text into the message Bundle under "msg", the key handleMessage reads.
     */
    private void sendMsg(int what, String msg) {
        Message message = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private void dismissLoadingDialog() {
        if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
            mPadaLoadingDialog.dismiss();
        }
    }

    /**
     * 获取支付宝客户端支付信息
     */
    private String getNewOrderInfo(String orderNo, String orderTime, String orderDesc, String orderExInfo) {

        // orderExInfo must split on "&" into at least four parts, or indexing throws. Part 0 and
        // parts 1 to 3 surround the order number, the description and the amount, which is read
        // again from the input.
        String[] orderExInfoArray = orderExInfo.split("&");
        AlipayRequestInfo requestInfo = new AlipayRequestInfo(
                orderExInfoArray[0], orderNo, orderDesc, getInputRechageAmt() + "", orderExInfoArray[1],
                orderExInfoArray[2], orderExInfoArray[3]);
        this.mAlipayOrderInfo = requestInfo.alipayRequestBody();
        Logger.i(TAG, "订单详情:" + mAlipayOrderInfo);
        return mAlipayOrderInfo;
    }

    /**
     * Returns the parsed amount when it lies in 1..5000, else -1; "0", "5001", "" and "abc" all
     * give -1.
     */
    private int getInputRechageAmt() {
        int ret = -1;
        String value = mRechargeValue.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
                if (ret >= 1 && ret <= 5000) {
                    return ret;
                } else {
                    ret = -1;
                }
            } catch (NumberFormatException e) {
            }
        }

        return ret;
    }

    /**
     * Toggle for views whose tag holds an amount. Clicking the selected view deselects it and
     * clears the input. Clicking another view copies its tag into the input, selects it and
     * deselects the previous view. It shares mSelectedView with the card click listener.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(mSelectedView)) {
            mSelectedView.setSelected(false);
            mSelectedView = null;
            setInputValue("");
        } else {
            setInputValue(view.getTag().toString());
            view.setSelected(true);

            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }

            mSelectedView = view;
        }

    }


    private void setInputValue(String value) {
        // The text change runs through inputWatcher when one is attached, and the cursor is moved
        // to the end.
        mRechargeValue.setText(value + "");
        mRechargeValue.setSelection(mRechargeValue.getText().length());
    }
}
