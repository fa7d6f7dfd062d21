/*
 * Lets the user pick a card value from a list, type a card number and password, and submit a card
 * recharge, then polls the order status and shows the outcome. onCreateView builds the list with a
 * header (account name and hint) and a footer (inputs and the recharge button), and setupViews
 * binds the footer widgets. A card click records the selection, the recharge button validates and
 * sends a CardChargeController request, and its listener posts messages to mHandler. The waiting
 * dialog triggers RechargeCheckController via mOnRecheckListener, and the check result is turned
 * into one more handler message that shows a success, pending or failure dialog. The fields
 * mSelectedCard, mOrderNo, mOrderInfo and mPadaLoadingDialog carry state between these steps.
 */
package com.dorrerel.padasf.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.RechargeCenterAdpter;
import com.dorrerel.padasf.entry.RechargeCardInfo;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.CardChargeController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.RechargeCheckController;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.ui.widget.RechargeFailDialog;
import com.dorrerel.padasf.ui.widget.RechargeWaitingDialog;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.UITools;

import com.dorrerel.padasf.ui.widget.PadaAlertDialog;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class RechargeCardFragment extends Fragment {
    /**
     * Keys under which saveBundle stores the selected card value and the typed number and password
     * into data.
     */
    private static final String SELECT_CARD_VALUE = "select_card_value";
    private static final String INPUT_CARD_NUMBER = "input_card_number";
    private static final String INPUT_CARD_PWD = "input_card_pwd";
    private View mRootView;

    private TextView mRechargeHint;
    private TextView mChargeName;
    private Button mRechargeBtn;
    private TextView mRechargeResultHint;

    private UserInfoManager mUserInfoManager;
    // save instance state
    private String saveCardNo;
    private String saveCardPwd;
    /**
     * -1 means no card position was saved, so rechangeScreen leaves every card unhighlighted.
     */
    private int savePosition = -1;
    private Bundle data;

    private RechargeCenterAdpter mAdpter;
    private ListView mListView;
    private EditText mCardNumberEt;
    private EditText mCardPwdEt;

    // cardNumber list index relate to CARD_PWD_COUNT list
    private static final int[] CARD_NUMBER_COUNT = {17, 15, 19};
    /**
     * validateRecharge finds the index of the card number's length in CARD_NUMBER_COUNT and
     * requires the password length at that same index, e.g. a 15-character number (index 1) needs
     * a 19-character password.
     */
    private static final int[] CARD_PWD_COUNT = {18, 19, 18};

    /**
     * Position tag of the last clicked card, or -1 before any click; this is what
     * onSaveInstanceState stores under "Pos".
     */
    private int mSelectedPos = -1;
    /**
     * The selected card and its view are kept together so the next click can reset the old view's
     * highlight.
     */
    private CardItem mSelectedCard;
    private View mSelectedView;

    /**
     * Shared with the adapter through setmCardViews; the click handler and rechangeScreen look up
     * the CardItem by the position tag.
     */
    private final SparseArray<CardItem> mCardViews = new SparseArray<CardItem>();
    private View bottomView;
    private View headerView;

    /**
     * Order number from a successful submit, used by the status recheck; both it and mOrderInfo
     * are cleared by resetRecharge.
     */
    private String mOrderNo = null;
    /**
     * Set by the status check before RECHARGE_CHECK_SUCCESS is sent, so the success dialog can
     * read chargePaCoins from it.
     */
    private RechargeOrderInfo mOrderInfo = null;

    /**
     * The first two codes come from the charge request; the rest come from the status check, which
     * only starts once the waiting dialog is open.
     */
    private static final int RECHARGE_WAITING = 1001;
    private static final int RECHARGE_FAIL = 1002;
    private static final int RECHARGE_CHECK_SUCCESS = 1003;
    private static final int RECHARGE_CHECK_FAIL_NET = 1004;
    private static final int RECHARGE_CHECK_FAIL_WRONG = 1005;
    private static final int RECHARGE_CHECK_PENDING = 1006;
    private PadaLoadingDialog mPadaLoadingDialog;
    private RechargeWaitingDialog mRechargeCardWaitingDialog;
    private RechargeFailDialog mRechargeCardFailDialog;
    private PadaAlertDialog mRechargeCardSuccessDialog;
    private PadaAlertDialog mRechargePendingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        mListView = (ListView) mRootView.findViewById(R.id.recharge_center_list);
        // Header and footer are inflated separately and added to the list, so the form widgets
        // live inside the ListView rather than in mRootView directly.
        headerView = inflater.inflate(R.layout.fragment_recharge_alipay_header, null);
        bottomView = inflater.inflate(R.layout.recharge_card_frament_bottom, null);
        mListView.addHeaderView(headerView);
        mListView.addFooterView(bottomView);
        mRechargeHint = (TextView) headerView.findViewById(R.id.tip);
        mChargeName = (TextView) headerView.findViewById(R.id.chargeName);

        mUserInfoManager = UserInfoManager.getInstance();
        String accountName = mUserInfoManager.getPadaUserInfo().getUserInfo().getUserName();
        mChargeName.setText(Html.fromHtml(getString(R.string.recharge_user_name, accountName)));

        // Passes 4 in portrait and 8 otherwise as the second argument.
        mAdpter = new RechargeCenterAdpter(getActivity(), UITools.isPortrait() ? 4 : 8, 6);
        mAdpter.setmOnClickListener(onCardClickListener);
        mAdpter.setmCardViews(mCardViews);
        mListView.setAdapter(mAdpter);
        // setupViews also runs again from onActivityCreated; it re-looks up the same header and
        // footer views each time.
        setupViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // mSelectedPos is set at once, so a second save before the delayed restore runs still
        // keeps the same position.
        setupViews();
        if (savedInstanceState != null) {
            saveCardNo = savedInstanceState.getString("CardNo");
            saveCardPwd = savedInstanceState.getString("CardPwd");
            savePosition = savedInstanceState.getInt("Pos", -1);
            mSelectedPos = savePosition;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rechangeScreen();
                }
            }, 100);
        }
    }

    /**
     * Puts the saved number and password back into the fields and re-highlights the saved card,
     * casting the adapter's view for that position to TextView.
     */
    private void rechangeScreen() {
        if (saveCardNo != null) {
            mCardNumberEt.setText(saveCardNo);
        }
        if (saveCardPwd != null) {
            mCardPwdEt.setText(saveCardPwd);
        }
        if (savePosition != -1) {
            LogUtils.d("pos : " + savePosition);
            mSelectedCard = mCardViews.get(savePosition);
            mSelectedView = mAdpter.getSelectView(savePosition);
            mSelectedView.setBackgroundResource(R.drawable.card_bg_checked);
            ((TextView) mSelectedView).setTextColor(getResources().getColor(R.color.pl_green));
        }
    }

    /**
     * Needs headerView, bottomView and mUserInfoManager from onCreateView, so it must not run
     * before that method.
     */
    private void setupViews() {
        mRechargeBtn = (Button) bottomView.findViewById(R.id.recharge_btn);
        mCardNumberEt = (EditText) bottomView.findViewById(R.id.recharge_card_number_et);
        mCardPwdEt = (EditText) bottomView.findViewById(R.id.recharge_card_pwd_et);
        mRechargeResultHint = (TextView) bottomView.findViewById(R.id.recharge_result_hint);
        mRechargeHint = (TextView) headerView.findViewById(R.id.tip);
        mChargeName = (TextView) headerView.findViewById(R.id.chargeName);
        mRechargeHint.setText(Html.fromHtml(getString(R.string.recharge_card_alert_number)));
        String accountName = mUserInfoManager.getPadaUserInfo().getUserInfo().getUserName();
        mChargeName.setText(Html.fromHtml(getString(R.string.recharge_user_name, accountName)));
        mRechargeBtn.setOnClickListener(onRechargeClickListener);
    }

    /**
     * The view tag holds the card's position as an Integer. The first pick just highlights the
     * view. A later pick moves the highlight only when the card value differs, e.g. switching from
     * 50 to 100 resets the old view to default/black and sets the new one to checked/green.
     * Clicking a card of the same value only updates the stored references.
     */
    private final View.OnClickListener onCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
                }
            }
            mSelectedView = v;
            mSelectedCard = cardItem;
        }
    };

    /**
     * Every protocol result is routed here; the early return skips all view work once the fragment
     * is no longer attached to an activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RECHARGE_FAIL:
                    if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
                        mPadaLoadingDialog.dismiss();
                    }
                    // The text comes from the "msg" bundle entry written by sendMsg.
                    String strMsg = msg.getData().getString("msg");
                    mRechargeResultHint.setText(strMsg);
                    mRechargeResultHint.setVisibility(View.VISIBLE);
                    break;
                case RECHARGE_WAITING:
                    if (mPadaLoadingDialog != null && mPadaLoadingDialog.isShowing()) {
                        mPadaLoadingDialog.dismiss();
                    }
                    mRechargeCardWaitingDialog = new RechargeWaitingDialog(getActivity());
                    // mSelectedCard is non-null here because a request is only sent after
                    // validateRecharge passes.
                    mRechargeCardWaitingDialog.setCardValue(mSelectedCard.getCardValue());
                    mRechargeCardWaitingDialog.setRecheckListener(mOnRecheckListener);
                    mRechargeCardWaitingDialog.setCancelable(false);
                    mRechargeCardWaitingDialog.show();
                    mRechargeResultHint.setVisibility(View.GONE);

                    break;
                case RECHARGE_CHECK_SUCCESS:
                    // The check cases dismiss mRechargeCardWaitingDialog, which exists only after
                    // RECHARGE_WAITING has been handled at least once.
                    mRechargeCardWaitingDialog.dismiss();
                    mRechargeCardSuccessDialog = new PadaAlertDialog(getActivity(), App.getAppContext().getString(R.string.recharge_card_order_success_value, mOrderInfo.chargePaCoins), false);
                    mRechargeCardSuccessDialog.setTitle(getString(R.string.recharge_card_order_success));
                    mRechargeCardSuccessDialog.addRightBtnListener(mRechargeSuccessContinueListener);
                    mRechargeCardSuccessDialog.setmLeftBtnTitle(getString(R.string.done));
                    mRechargeCardSuccessDialog.setmRightBtnTitle(getString(R.string.recharge_card_order_success_continue));
                    mRechargeCardSuccessDialog.addLeftBtnListener(mRechargeSuccessDoneListener);
                    mRechargeCardSuccessDialog.show();
					// The recharge record is flagged for refresh after success, wrong-card and
					// pending results, but not after a network failure.
					App.getAppContext().needRefreshRechargeRecorder();

                    mRechargeResultHint.setVisibility(View.GONE);

                    break;
                case RECHARGE_CHECK_FAIL_NET:
                    mRechargeCardWaitingDialog.dismiss();
                    mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
                    mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_NET);
                    mRechargeCardFailDialog.show();
                    mRechargeResultHint.setVisibility(View.GONE);
                    break;
                case RECHARGE_CHECK_FAIL_WRONG:
                    mRechargeCardWaitingDialog.dismiss();
                    mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
                    mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_WRONG);
                    mRechargeCardFailDialog.show();
                    App.getAppContext().needRefreshRechargeRecorder();
                    mRechargeResultHint.setVisibility(View.GONE);
                    break;
                case RECHARGE_CHECK_PENDING:
                    mRechargeCardWaitingDialog.dismiss();
                    mRechargePendingDialog = new PadaAlertDialog(getActivity(), App.getAppContext().getString(R.string.recharge_card_order_pending_hint), false);
                    mRechargePendingDialog.setTitle(getString(R.string.recharge_card_order_pending));
                    mRechargePendingDialog.setmLeftBtnTitle(getString(R.string.recharge_card_order_pending_btn));
                    mRechargePendingDialog.setmRightBtnTitle(getString(R.string.confirm));
                    mRechargePendingDialog.addRightBtnListener(mRechargePendingDoneListener);
                    mRechargePendingDialog.addLeftBtnListener(mRechargePendingCheckHistoryListener);
                    mRechargePendingDialog.show();
                    App.getAppContext().needRefreshRechargeRecorder();
                    mRechargeResultHint.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Checks run in a fixed order: card chosen, number non-empty, number length one of 17/15/19,
     * password non-empty, password length matching that type. For example, a 16-character number
     * fails with the count error, and a 19-character number selects index 2, so the password must
     * be 18 long. Each failure shows its message in mRechargeResultHint and returns false.
     */
    private boolean validateRecharge() {
        if (mSelectedCard == null) {
            mRechargeResultHint.setText(R.string.recharge_card_cartamt_empty);
            mRechargeResultHint.setVisibility(View.VISIBLE);
            return false;
        } else {
            String cardNumber = mCardNumberEt.getText().toString();
            String pwdNumber = mCardPwdEt.getText().toString();
            boolean cardNumberFit = false;
            int cardTypeIndex = -1;
            if (!TextUtils.isEmpty(cardNumber)) {
                for (int i = 0; i < CARD_NUMBER_COUNT.length; i++) {
                    if (cardNumber.length() == CARD_NUMBER_COUNT[i]) {
                        cardTypeIndex = i;
                        cardNumberFit = true;
                        break;
                    }
                }
                if (!cardNumberFit && cardTypeIndex < 0) {
                    mRechargeResultHint.setText(R.string.recharge_card_number_count_error);
                    mRechargeResultHint.setVisibility(View.VISIBLE);
                    return false;
                }
                if (TextUtils.isEmpty(pwdNumber)) {
                    mRechargeResultHint.setText(R.string.recharge_card_pwd_empty);
                    mRechargeResultHint.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    // Reaching this branch means a length matched, so cardTypeIndex is at least 0
                    // and the array index is in range.
                    if (pwdNumber.length() != CARD_PWD_COUNT[cardTypeIndex]) {
                        mRechargeResultHint.setText(R.string.recharge_card_pwd_count_error);
                        mRechargeResultHint.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            } else {
                mRechargeResultHint.setText(R.string.recharge_card_number_empty);
                mRechargeResultHint.setVisibility(View.VISIBLE);
                return false;
            }
        }
        // INVISIBLE rather than GONE keeps the hint's space in the footer layout.
        mRechargeResultHint.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Builds the card info with the fixed type "PHCARD" and the selected value, reads the channel
     * number from the hosting activity's intent (0 if absent), and sends the request. The loading
     * dialog stored in mPadaLoadingDialog is later dismissed by the handler.
     */
    private final View.OnClickListener onRechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateRecharge()) {
                mRechargeResultHint.setVisibility(View.INVISIBLE);
                String cardNumber = mCardNumberEt.getText().toString();
                String cardPwd = mCardPwdEt.getText().toString();
                RechargeCardInfo cardInfo = new RechargeCardInfo("PHCARD", mSelectedCard.getCardValue(), cardNumber, cardPwd);
                CardChargeController controller = new CardChargeController(cardInfo, mRechargeCardListener);
                controller.setChnNo(getActivity().getIntent().getIntExtra("extra_chnno", 0));
                controller.doRequest();
                mPadaLoadingDialog = new PadaLoadingDialog(getActivity(), getString(R.string.recharge_card_order_loading_hint));
                mPadaLoadingDialog.show();
            }
        }
    };

    /**
     * Both a rejected request and a network error end as RECHARGE_FAIL with the server's message.
     * Only success stores the order number that the later recheck needs.
     */
    private final ProtocolListener.RechargeCardListener mRechargeCardListener = new ProtocolListener.RechargeCardListener() {
        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Logger.e("mRechargeCardListener", "onRechargeFailed:" + statusCode + "," + errorMsg);
            sendMsg(RECHARGE_FAIL, errorMsg);
        }

        @Override
        public void onRechargeSucceed(String orderNo, String orderTime, String orderDesc, String orderExInfo, String amount) {
            Logger.e("mRechargeCardListener", "onRechargeSucceed:orderNo:" + orderNo);
            mOrderNo = orderNo;
            mHandler.sendEmptyMessage(RECHARGE_WAITING);
        }

        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.e("mRechargeCardListener", "onNetError:" + errCode + "," + errorMsg);
            sendMsg(RECHARGE_FAIL, errorMsg);
        }
    };

    /**
     * Called by the waiting dialog when it wants the order status. It reuses the loading dialog or
     * creates one if none exists, then queries the status of mOrderNo.
     */
    private final RechargeWaitingDialog.RecheckListener mOnRecheckListener = new RechargeWaitingDialog.RecheckListener() {

        @Override
        public void onTimeToRecheck() {
            if (mPadaLoadingDialog == null) {
                mPadaLoadingDialog = new PadaLoadingDialog(App.getAppContext(), App.getAppContext().getString(R.string.recharge_card_order_loading_hint));
            }
            mPadaLoadingDialog.show();
            RechargeCheckController controller = new RechargeCheckController(mOrderNo, mRechargeCheckListener);
            controller.doRequest();
        }
    };

    /**
     * A failed check and a network error both map to RECHARGE_CHECK_FAIL_NET. Success maps the
     * charge status to SUCCESS, PENDING or FAIL_WRONG. Any other status sends no message, so the
     * waiting dialog stays open.
     */
    private final ProtocolListener.RechargeCheckListener mRechargeCheckListener = new ProtocolListener.RechargeCheckListener() {
        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Logger.e("RechargeCheckListener", "onRechargeFailed:" + statusCode);
            mPadaLoadingDialog.dismiss();
            mHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
        }

        @Override
        public void onRechargeSucceed(RechargeOrderInfo rechargeOrderInfo) {
            Logger.e("RechargeCheckListener", "onRechargeSucceed:" + rechargeOrderInfo);
            mPadaLoadingDialog.dismiss();
            // Stored before the message is sent so the handler's success case can read it.
            mOrderInfo = rechargeOrderInfo;
            PayUA.ChargeStatus status = rechargeOrderInfo.chargeStatus;
            if (status.equals(PayUA.ChargeStatus.CHARGE_SUCCESS)) {
                mHandler.sendEmptyMessage(RECHARGE_CHECK_SUCCESS);
            } else if (status.equals(PayUA.ChargeStatus.CHARGE_SUBMITTED)) {
                mHandler.sendEmptyMessage(RECHARGE_CHECK_PENDING);
            } else if (status.equals(PayUA.ChargeStatus.CHARGE_FAIL)) {
                mHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_WRONG);
            }
        }

        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.e("RechargeCheckListener", "onNetError:" + errCode);
            mPadaLoadingDialog.dismiss();
            mHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
        }
    };

    /**
     * Returns -1, the value of Activity.RESULT_OK, to the caller and closes the activity.
     */
    private final View.OnClickListener mRechargeSuccessDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("RechargeSuccessListener", "onDone");
            mRechargeCardSuccessDialog.dismiss();
            getActivity().setResult(-1);
            getActivity().finish();
        }
    };

    /**
     * Stays on this screen for another card; the selected card value remains highlighted.
     */
    private final View.OnClickListener mRechargeSuccessContinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRechargeCardSuccessDialog.dismiss();
            resetRecharge();
        }
    };

    private final View.OnClickListener mRechargePendingDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRechargePendingDialog.dismiss();
        }
    };

    /**
     * Opens the recharge history and finishes this activity, so Back does not return to the
     * finished form.
     */
    private final View.OnClickListener mRechargePendingCheckHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRechargePendingDialog.dismiss();
            Intent intent = new Intent(getActivity(), RechargeHistoryActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * Clears only the typed fields and order data; mSelectedCard and mSelectedPos are kept, so the
     * same card stays selected.
     */
    private void resetRecharge() {
        mCardNumberEt.getText().clear();
        mCardPwdEt.getText().clear();
        mCardNumberEt.requestFocus();
        mOrderNo = null;
        mOrderInfo = null;
    }

    /**
     * The keys must match those read in onActivityCreated: "CardNo", "CardPwd" and "Pos".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("CardNo", mCardNumberEt.getText().toString());
        outState.putString("CardPwd", mCardPwdEt.getText().toString());
        outState.putInt("Pos", mSelectedPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wraps the text in a Bundle under "msg", the key the RECHARGE_FAIL case reads.
     */
    private void sendMsg(int what, String strMsg) {
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("msg", strMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Replaces data with a fresh Bundle each call; the card value is written only when a card is
     * selected.
     */
    private void saveBundle() {
        data = new Bundle();
        if (mSelectedCard != null) {
            data.putInt(SELECT_CARD_VALUE, mSelectedCard.getCardValue());
        }
        data.putString(INPUT_CARD_NUMBER, mCardNumberEt.getText().toString());
        data.putString(INPUT_CARD_PWD, mCardPwdEt.getText().toString());
    }
}
