/*
 * Hosts one payment fragment picked from the scheme channel given at launch, and hands the outcome
 * back to the caller through setResult with RESULT_FROM_RECHARGE_ACT and a "resultFlag" extra. The
 * listener callbacks onRechargeSuccess and onRechargeFail feed mUIHandler. A success shows a
 * loading dialog and starts polling the order through RechargeManager, whose result messages close
 * the dialog and then either finish with success or show a blocking failure dialog. Direct
 * failures open an inline panel instead. The scheme id, channel and minimum amount are saved and
 * restored so recreation rebuilds the same fragment.
 */
package com.dorrerel.padasf.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.RechargeManager;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.ui.RechargeAlipayFragment;
import com.dorrerel.padasf.ui.RechargeMo9Fragment;
import com.dorrerel.padasf.ui.RechargeMobileBalanceFragment;
import com.dorrerel.padasf.ui.RechargePayecoFragment;
import com.dorrerel.padasf.ui.RechargePhoneCardFragment;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.ui.widget.SFNormalDialog;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.UITools;

import java.util.List;

import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

/**
 * SDK 充值页面
 *
 */
public class RechargeSDKActivity extends BaseSdkActivity implements
        OnRechargeFinishedListener {

    /**
     * Codes that onActivityResult passes to onRechargeFail as the failure text when the external
     * pay screen reports fail or cancel.
     */
    public static final String RECHARGE_ORDER_FAIL = "1001";
    public static final String RECHARGE_ORDER_SUCCESS = "1002";
    public static final String RECHARGE_ORDER_CANCEL = "1003";

    /**
     * Toast texts that onActivityResult shows before forwarding a fail or cancel result.
     */
    public static final String RECHARGE_ORDER_FAIL_MSG = "支付失败";
    public static final String RECHARGE_ORDER_SUCCESS_MSG = "支付成功";
    public static final String RECHARGE_ORDER_CANCEL_MSG = "支付取消";


    /**
     * Polling attempt count passed only for the "phoneCard" channel; every other channel uses the
     * RechargeManager overload that takes no count.
     */
    private final int POLLING_CHECK_RECHARGE_TIMES_PHONE_CARD = 10;
    /**
     * These strings key both the launch intent extras and the saved-state Bundle, so onCreate and
     * onSaveInstanceState must use the same keys.
     */
    public static String KEYS_SCHEME_CHANNEL = "KEYS_SCHEME_CHANNEL";
    public static String KEYS_SCHEME_ID = "KEYS_SCHEME_ID";
    public static String KEYS_MIN_RECHARGE_MONEY ="最小充值金额";
    public static String KEYS_RECHARGE_AMOUNT ="充值了的pa币";
    public static String KEYS_ACCOUNT_AMOUNT ="账户余额pa币";

    private PadaLeftHeaderBar mPadaLeftHeaderBar;
    ReportManager mReportManager;

    private RechargePayecoFragment payecoFragment;
    private int mSchemeId;
    private int mMinRechargeMoney;
    /**
     * Set in onRechargeSuccess and used only in the reports sent when a poll fails; it stays 0 and
     * null before that.
     */
    private int mRechargeParcoin = 0;
    private String mRechargeOrderNo;
    /**
     * Must be non-null: handlerRechargView, onRechargeSuccess and the poll-failure reports all
     * dereference it.
     */
    private PayScheme.SchemeChannel mSchemeChannel;
    private PadaLoadingDialog mLoadingDialog;
    /**
     * Created without a Looper, so it binds to the thread that builds the activity; posting here
     * keeps every dialog and view change on that thread.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RechargeManager.MSG_RECHARGE_CHECK_SUCCESS: // 轮询查询订单成功
                    hideLoadingDialog();

                    sendSuccessMsg();

                    break;
                // Network failure, still-pending and plain failure are handled alike: report a
                // polling timeout and offer only the exit dialog.
                case RechargeManager.MSG_RECHARGE_CHECK_FAIL_NET:
                case RechargeManager.MSG_RECHARGE_CHECK_PENDING:
                case RechargeManager.MSG_RECHARGE_CHECK_FAIL: // 轮询查询订单未得到结果
                    hideLoadingDialog();
                    mReportManager.reportRechargeComsumePollingCheckTimeOut(mRechargeParcoin, mRechargeOrderNo, mSchemeChannel.getChannelClassifyFlag(), "");
                    showCheckFailDialog(getString(R.string.recharge_check_fail_tip));

                    break;
                case RechargeManager.MSG_RECHARGE_CHECK_FAIL_WRONG: // 轮询查询订单严重失败
                    hideLoadingDialog();
                    mReportManager.reportRechargeComsumeSeriousFail(mRechargeParcoin, mRechargeOrderNo, mSchemeChannel.getChannelClassifyFlag(), "");
                    showCheckFailDialog(getString(R.string.recharge_check_serious_fail_tip
                            , getString(R.string.service_tel_lable)
                            , getString(R.string.service_email_lable)
                            , getString(R.string.service_qq_lable)));
                    break;
                // Reached through sendSuccessMsg after a successful poll, so success takes a
                // second trip through the queue before the activity finishes.
                case FLAG_RECHARGE_SUCCESS: // SDK 充值成功
                    //传个回去，在调用方发提示，SDK不发提示
                    Intent intent = new Intent();
                    intent.putExtra("resultFlag", FLAG_RECHARGE_SUCCESS);
                    RechargeSDKActivity.this.setResult(RESULT_FROM_RECHARGE_ACT, intent);
                    finish();
                    break;
                case FLAG_RECHARGE_FAIL: // SDK 充值失败
                    // obj is the string given to onRechargeFail; the panel shows it inside the
                    // formatted fail text.
                    String errroMsg=msg.obj.toString();
                    ll_fail.setVisibility(View.VISIBLE);
                    tv_fail_tip.setText(getString(R.string.format_recharge_fail_ss,errroMsg));
                    // The listener is set again on each failure, replacing the last one. It only
                    // hides the panel, so the activity stays open for another attempt.
                    btn_fail_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_fail.setVisibility(View.GONE);
                        }
                    });

                    break;
            }
        }
    };
    private View ll_fail;
    private TextView tv_fail_tip;
    private Button btn_fail_done;

    /**
     * Neither back nor an outside touch can dismiss this dialog, and its single confirm button
     * finishes with FLAG_RECHARGE_FAIL. A failed or unresolved check therefore always ends the
     * screen.
     */
    private void showCheckFailDialog(String msg) {
        final SFNormalDialog dialog = new SFNormalDialog(this, getString(R.string.please_tip), null, msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getLeftBtn().setText(R.string.confirm);
        dialog.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("resultFlag", FLAG_RECHARGE_FAIL);
                RechargeSDKActivity.this.setResult(RESULT_FROM_RECHARGE_ACT, intent);
                finish();
            }
        });
        dialog.getRightBtn().setVisibility(View.GONE);
    }



    /**
     * Dialog creation is posted to mUIHandler, so callers on any thread are served. Each call
     * builds a new dialog and overwrites mLoadingDialog, so hideLoadingDialog dismisses only the
     * latest one.
     */
    private void showLoadingDialog(final String msg, final boolean cancelabe) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog = new PadaLoadingDialog(RechargeSDKActivity.this, msg);
                mLoadingDialog.setCancelable(cancelabe);
                mLoadingDialog.setCanceledOnTouchOutside(cancelabe);
                mLoadingDialog.show();
            }
        });
    }

    /**
     * Does nothing when no loading dialog has been created yet.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_recharge);
        mReportManager = ReportManager.getInstance();
        // A fresh launch reads the intent, where the defaults are -1 for the id and 0 for the
        // minimum. Recreation reads the Bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            mSchemeId = getIntent().getIntExtra(KEYS_SCHEME_ID, -1);
            mSchemeChannel = (PayScheme.SchemeChannel) getIntent().getSerializableExtra(KEYS_SCHEME_CHANNEL);
            mMinRechargeMoney = getIntent().getIntExtra(KEYS_MIN_RECHARGE_MONEY, 0);
        } else {
            mSchemeId = savedInstanceState.getInt(KEYS_SCHEME_ID);
            mSchemeChannel = (PayScheme.SchemeChannel) savedInstanceState.getSerializable(KEYS_SCHEME_CHANNEL);
            mMinRechargeMoney = savedInstanceState.getInt(KEYS_MIN_RECHARGE_MONEY);
        }
        mPadaLeftHeaderBar = (PadaLeftHeaderBar) findViewById(R.id.header);
        ll_fail = findViewById(R.id.ll_result_fail);
        tv_fail_tip = (TextView) findViewById(R.id.tv_recharge_fail_tip);
        btn_fail_done = (Button) findViewById(R.id.btn_fail_done);
        mPadaLeftHeaderBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNormal();
            }
        });

        // Must run after mSchemeChannel and the header bar are assigned, since it reads both.
        handlerRechargView();
    }

    /**
     * 正常退出回调
     */
    private void backNormal() {
        //传个回去，不充值
        Intent intent = new Intent();
        intent.putExtra("resultFlag", FLAG_USER_NORMAL_BACK);
        RechargeSDKActivity.this.setResult(RESULT_FROM_RECHARGE_ACT, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these three launch values are kept, which is enough for handlerRechargView to
        // choose the same fragment again.
        outState.putInt(KEYS_SCHEME_ID, mSchemeId);
        outState.putInt(KEYS_MIN_RECHARGE_MONEY, mMinRechargeMoney);
        outState.putSerializable(KEYS_SCHEME_CHANNEL, mSchemeChannel);
        super.onSaveInstanceState(outState);
    }

    /**
     * 处理充值界面逻辑
     */
    private void handlerRechargView() {

        // The same resource id also selects the fragment in the switch below.
        int titleResId = SchemeUtils.getNameResourseId(mSchemeChannel.getChannelClassifyFlag());
        String title = getString(titleResId);
        // A title such as "支付宝" gains the suffix and becomes "支付宝充值", while one already ending in
        // "充值" is left as is. The length check keeps substring from throwing on titles shorter
        // than two characters, and those always get the suffix.
        if (title.length() < 2 || !title.substring(title.length() - 2, title.length()).equals("充值")) {
            title += "充值";
        }
        mPadaLeftHeaderBar.setTitleText(title);
        RechargeInfo rechargeInfo = new RechargeInfo(mSchemeId);
        rechargeInfo.setEnterType(2);//充值
        rechargeInfo.setChannelClassifyFlag(mSchemeChannel.getChannelClassifyFlag());
        // If the channel's bytes fail to parse, list stays null and the fragment receives null.
        List<PayScheme.ChargePar> list = null;
        try {
            PayScheme.ChargeParSet chargeParSet = PayScheme.ChargeParSet.parseFrom(mSchemeChannel.getChargeParSet());
            list = chargeParSet.getChargeParList();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A resource id that matches no case adds no fragment, and payecoFragment is set only for
        // the bank channel. Replacing drops a fragment the framework restored into the box.
        switch (titleResId) {
            case R.string.recharge_bank:
                payecoFragment = RechargePayecoFragment.newInstance(list, rechargeInfo, mMinRechargeMoney);
                getFragmentManager().beginTransaction().replace(R.id.fragment_recharge, payecoFragment).commit();
                break;
            case R.string.recharge_channel_alipay:
                getFragmentManager().beginTransaction().replace(R.id.fragment_recharge, RechargeAlipayFragment.newInstance(list, rechargeInfo, mMinRechargeMoney)).commit();
                break;
            case R.string.recharge_mo9:
                RechargeMo9Fragment rechargeMo9Fragment = RechargeMo9Fragment.newInstance(list, rechargeInfo, mMinRechargeMoney);
                getFragmentManager().beginTransaction().replace(R.id.fragment_recharge, rechargeMo9Fragment).commit();
                break;
            case R.string.recharge_mobile_balance:
                getFragmentManager().beginTransaction().replace(R.id.fragment_recharge, RechargeMobileBalanceFragment.newInstance(list, rechargeInfo, mMinRechargeMoney)).commit();
                break;
            case R.string.recharge_phone_card:
                getFragmentManager().beginTransaction().replace(R.id.fragment_recharge, RechargePhoneCardFragment.newInstance(list, rechargeInfo, mMinRechargeMoney)).commit();
                break;

        }
    }


    @Override
    protected void onStop() {

        super.onStop();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only displays whose height is exactly one of these two values are locked to portrait;
        // all others keep their current orientation.
        if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480) {

            //小屏幕固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRechargeSuccess(int account_amount, int rechargeParcoin, String order_no) {
        // The amount and order number are kept for the failure reports. The loading dialog is not
        // cancelable, so the user waits until a poll result reaches mUIHandler.
        mRechargeParcoin = rechargeParcoin;
        this.mRechargeOrderNo = order_no;
        showLoadingDialog(getResources().getString(R.string.recharge_check_waiting_tip), false);
        // The flag is compared exactly with "phoneCard", so only that channel gets the explicit
        // attempt count.
        if (!mSchemeChannel.getChannelClassifyFlag().equals("phoneCard")) {
            RechargeManager.getInstance().pollingCheckRechargeOrder(order_no, mUIHandler);
        } else {
            RechargeManager.getInstance().pollingCheckRechargeOrder(POLLING_CHECK_RECHARGE_TIMES_PHONE_CARD, order_no, mUIHandler);
        }


    }

    /**
     * 发送一个充值成功的Message
     */
    private void sendSuccessMsg() {
        // Queued instead of finishing here, so FLAG_RECHARGE_SUCCESS in the handler is the only
        // place the success result is set.
        mUIHandler.sendEmptyMessage(FLAG_RECHARGE_SUCCESS);

    }

    @Override
    public void onBackPressed() {
        // The system back key ends the screen the same way as the header back button.
        backNormal();
    }

    @Override
    public void onRechargeFail(String msg) {
        // Posts to the UI handler so it can be called from any thread, with the text carried as
        // the message object.
        mUIHandler.sendMessage(mUIHandler.obtainMessage(FLAG_RECHARGE_FAIL,msg));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is ignored. Matching on "pay_result" ignores case, and any value other
        // than success, fail or cancel does nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            LogUtils.e("=========onActivityResult str: " + str);
            if (str.equalsIgnoreCase("success")) {
                // Relies on payecoFragment, which is assigned only when the bank channel fragment
                // was created in handlerRechargView.
                payecoFragment.handleUnionPaySuccess();
            } else if (str.equalsIgnoreCase("fail")) {
                PadaToast.show(App.getAppContext(), RECHARGE_ORDER_FAIL_MSG);
                onRechargeFail(RECHARGE_ORDER_FAIL);
            } else if (str.equalsIgnoreCase("cancel")) {
                PadaToast.show(App.getAppContext(), RECHARGE_ORDER_CANCEL_MSG);
                onRechargeFail(RECHARGE_ORDER_CANCEL);
            }
        }
    }
}
