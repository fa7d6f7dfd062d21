/*
 * Recharges from a mobile phone balance: the user picks an amount from a par grid, confirms a
 * phone number, then a check-code dialog carries out the payment. Par selection writes amount and
 * coin straight into the shared RechargeInfo. The click only checks that a par is chosen and that
 * the number passes RegexValidateUtil.isChinaMoveMobileTel before opening the dialog with
 * mUiHandler. Messages on mUiHandler report failure or success to the host activity; on success
 * the number is saved per user id so the next visit can prefill it.
 */
package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.ui.widget.ReChargeParsSelector;
import com.dorrerel.padasf.ui.widget.RechargeMobileBalanceCheckCodeDialog;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.RegexValidateUtil;

import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaToast;

public class RechargeMobileBalanceFragment extends Fragment {

    private ReChargeParsSelector mParSelector;
    private Button mRechargeBtn;
    private EditText mEtMobile;

    private RechargeMobileBalanceCheckCodeDialog mGainCheckCodeDialog;
    /**
     * The number that passed the check when the dialog opened; saveConsumeTel stores it after a
     * success.
     */
    private String mTempMobile;

    private RechargeInfo mRechargeInfo;
    /**
     * A positive minimum hides the title line and is replaced in bindItemData by
     * SchemeUtils.getMinValue before the pars are filtered.
     */
    private int mMinRechargeMoney = 0;
    private boolean isShowTitleLine = true;

    public RechargeMobileBalanceFragment() {
    }

    private RechargeMobileBalanceFragment(RechargeInfo rechargeInfo, List<PayScheme.ChargePar> ChargePars) {
        mChargePars = ChargePars;
        mRechargeInfo = rechargeInfo;
    }

    private RechargeMobileBalanceFragment(RechargeInfo rechargeInfo, List<PayScheme.ChargePar> ChargePars, int minRechargeCoin) {
        this(rechargeInfo, ChargePars);
        this.mMinRechargeMoney = minRechargeCoin;
        if (mMinRechargeMoney > 0) {
            isShowTitleLine = false;
        }
    }

    public static RechargeMobileBalanceFragment newInstance(List<PayScheme.ChargePar> ChargePars, RechargeInfo rechargeInfo) {
        return new RechargeMobileBalanceFragment(rechargeInfo, ChargePars);
    }

    public static RechargeMobileBalanceFragment newInstance(List<PayScheme.ChargePar> ChargePars, RechargeInfo rechargeInfo, int minRechargeCoin) {
        return new RechargeMobileBalanceFragment(rechargeInfo, ChargePars, minRechargeCoin);
    }

    private OnRechargeFinishedListener mRechargeCallbackListener;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof OnRechargeFinishedListener) {
            mRechargeCallbackListener = (OnRechargeFinishedListener) activity;
        }
        super.onAttach(activity);
    }

    private final View.OnClickListener mOnRechargeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String mobile = mEtMobile.getText().toString();
            // A selected value of 0 or less means no par is chosen.
            if (mParSelector.getSelectedMoney() <= 0) {
                String tip = getString(R.string.please_select_recharge_money);
                PadaToast.show(App.getAppContext(), tip);
            } else {
                // The par coin was already stored by onParSelected; only the amount is set again
                // here.
                mRechargeInfo.setChargeAmt(mParSelector.getSelectedMoney());
                if (RegexValidateUtil.isChinaMoveMobileTel(mobile)) {
                    mTempMobile = mobile;
                    // The dialog gets mUiHandler to report results and the RechargeInfo to pay.
                    mGainCheckCodeDialog = new RechargeMobileBalanceCheckCodeDialog(v.getContext(), mUiHandler, mTempMobile, mRechargeInfo);
                    mGainCheckCodeDialog.show();
                } else {
                    PadaToast.show(App.getAppContext(), getString(R.string.sdk_pay_goods_tip_isnot_chinamove));
                }
            }
        }
    };


    /**
     * What codes handled by mUiHandler.
     */
    public static final int FLAG_PAY_SUBMIT_FITBACK_ERROR = -18;// 提交接口返回失败
    public static final int FLAG_RECHARGE_SUCCESS = 17;// 充值成功
    private final Handler mUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_PAY_SUBMIT_FITBACK_ERROR:
                    // The message's obj text is passed on as the failure reason.
                    mRechargeCallbackListener.onRechargeFail(msg.obj.toString());
                    break;
                case FLAG_RECHARGE_SUCCESS:
                    // Dismisses the dialog only if it is still showing.
                    if (mGainCheckCodeDialog != null && mGainCheckCodeDialog.isShowing()) {
                        mGainCheckCodeDialog.dismiss();
                    }
                    saveConsumeTel();
                    // arg1 carries the coins credited; they are added locally before the new total
                    // is read.
                    int rechargeCoin = msg.arg1;
                    UserInfoManager userInfoManager = UserInfoManager.getInstance();
                    userInfoManager.addUserAccParCoin(rechargeCoin);
                    int totalAmount = userInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
                    mRechargeCallbackListener.onRechargeSuccess(totalAmount, rechargeCoin, msg.obj.toString());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(
                R.layout.fragment_recharge_mobile_balance, container, false);
        mRootView.findViewById(R.id.title_line).setVisibility(isShowTitleLine ? View.VISIBLE : View.GONE);
        mRechargeBtn = (Button) mRootView.findViewById(R.id.recharge_btn);
        mEtMobile = (EditText) mRootView.findViewById(R.id.input);

        // Prefills the username if it passes the mobile check, else the number saved under this
        // user's id key, defaulting to empty; any exception in the lookup is printed and the field
        // is left unchanged.
        try {
            String userName = UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUserName();
            if (RegexValidateUtil.isChinaMoveMobileTel(userName)) {
                mEtMobile.setText(userName);
            } else {
                String saveTel = App.getSharePrefences().getString("用户ID_" + UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid(), "");
                mEtMobile.setText(saveTel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mRechargeBtn.setOnClickListener(mOnRechargeClick);
        mParSelector = (ReChargeParsSelector) mRootView.findViewById(R.id.parSelector);
        // bindItemData needs the selector found on the line above.
        bindItemData();
        return mRootView;
    }

    private final ReChargeParsSelector.OnParSelectListioner mOnParSelectListioner = new ReChargeParsSelector.OnParSelectListioner() {
        @Override
        public void onParSelected(int amount, int parCoin) {
            // This screen has no amount field, so a pick goes straight into RechargeInfo and
            // clearing zeroes both amount and coin.
            setInputValue(amount, parCoin);
        }

        @Override
        public void onClear() {
            setInputValue(0, 0);
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mParSelector.setColumns(3, true);
        } else {
            mParSelector.setColumns(2, true);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void saveConsumeTel() {
        // An empty number is not saved; the key matches the one onCreateView reads for prefill,
        // and commit writes it synchronously.
        if (mTempMobile.length() > 0) {
            SharedPreferences sp = App.getSharePrefences();
            sp.edit().putString("用户ID_" + UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid(), mTempMobile).commit();
        }
    }

    public List<PayScheme.ChargePar> mChargePars;

    private void bindItemData() {
        LogUtils.e("mMinRechargeMoney=" + mMinRechargeMoney);
        if (mMinRechargeMoney > 0) {
            // The minimum is adjusted first, and the par list is then filtered against the
            // adjusted value.
            mMinRechargeMoney = SchemeUtils.getMinValue(mChargePars, mMinRechargeMoney);
            mChargePars = SchemeUtils.exceptMinValue(mChargePars, mMinRechargeMoney);
        }

        mParSelector.setOnSelectListioner(mOnParSelectListioner);
        mParSelector.setColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3
                : 2, false);
        mParSelector.appendView(mChargePars, true);

        // Highlights the par matching the minimum, or passes 0 when there is none.
        mParSelector.setSelectedMoney(mMinRechargeMoney);
    }


    private void setInputValue(int value, int parCoin) {
        mRechargeInfo.setChargeAmt(value);
        mRechargeInfo.setParCoin(parCoin);
    }

}
