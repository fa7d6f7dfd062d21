/*
 * Asks the server for a recharge order's result and reports it to a caller's Handler as one of the
 * MSG_RECHARGE_CHECK_ codes. checkRechargeOrder makes a single request. pollingCheckRechargeOrder
 * resets a retry counter; while the answer is "submitted", a failure or a network error, it asks
 * again after a 1500 ms pause on a pool thread, until the counter reaches zero. The handler, order
 * number and counter live in the one shared instance, so starting a new check replaces those of a
 * check still running.
 */
package com.dorrerel.padasf.global;

import android.os.Handler;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.RechargeCheckController;
import com.dorrerel.padasf.protocol.PayUA;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RechargeManager {

    public static final int POLLING_CHECK_RECHARGE_TIMES = 6; // 轮询检查充值结果次数

    public static final int MSG_RECHARGE_CHECK_SUCCESS = 1103; // 充值成功
    public static final int MSG_RECHARGE_CHECK_FAIL_NET = 1104; // 网络问题 （服务端异常）
    public static final int MSG_RECHARGE_CHECK_FAIL_WRONG = 1105; // 充值失败
    public static final int MSG_RECHARGE_CHECK_PENDING = 1106; // 结果未知
    public static final int MSG_RECHARGE_CHECK_FAIL = 1107; // pada服务器内部错误

    private static RechargeManager instance;

    private Handler mHandler;
    private ExecutorService mExecute = Executors.newCachedThreadPool();
    private String mOrderNo = "";
    /**
     * Holds the remaining retries. Each posted poll decrements it on a pool thread and callback
     * threads read it, so it is only accessed through the synchronized getter and setter.
     */
    private int mTimes = POLLING_CHECK_RECHARGE_TIMES;
    private long mSleepTime = 1500;

    private PadaAccountManager mPadaAccountManager;

    private RechargeManager() {
        mPadaAccountManager = PadaAccountManager.getInstance(App.getAppContext());
    }

    public synchronized int getTimes() {
        return mTimes;
    }

    public synchronized void setTimes(int mTimes) {
        this.mTimes = mTimes;
    }

    /**
     * 轮询检查充值
     */
    private final ProtocolListener.RechargeCheckListener mPollingRechargeCheckListener = new ProtocolListener.RechargeCheckListener() {

        @Override
        public void onRechargeSucceed(RechargeOrderInfo rechargeOrderInfo) {
            // A null handler ends polling here with no retry, while the failure callbacks below
            // still retry.
            if (mHandler == null) {
                return;
            }
            // A status other than success, submitted or fail sends no message and ends polling.
            PayUA.ChargeStatus chargeStatus = rechargeOrderInfo.chargeStatus;
            // 充值结果
            if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_SUCCESS)) {
                // 充值成功
                // 把充值信息返回给调用程序
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RECHARGE_CHECK_SUCCESS, rechargeOrderInfo));
            } else if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_SUBMITTED)) {
                // Example with the default of 6: the first request plus up to six retries makes
                // seven requests and 9 s of pauses before a still-submitted order is reported as
                // pending.
                if (getTimes() > 0) {
                    // 检查次数是否检查完毕
                    postPollingCheckRechargeOrder();
                } else {
                    // 挂账，询问支付结果
                    mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_PENDING);
                }

            } else if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_FAIL)) {
                // 充值失败提示错误
                mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL_WRONG);
            }
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            // Failures and network errors are retried while attempts remain. Once attempts are
            // spent, the kind of the last error picks the message: FAIL here, FAIL_NET in
            // onNetError.
            if (getTimes() > 0) {
                // 检查次数是否检查完毕
                postPollingCheckRechargeOrder();
            } else if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL);
            }
        }

        @Override
        public void onNetError(int errCode, String errorMsg) {
            if (getTimes() > 0) {
                // 检查次数是否检查完毕
                postPollingCheckRechargeOrder();
            } else if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL_NET);
            }
        }
    };

    /**
     * One-shot listener: a submitted status is reported as pending at once, with no retry.
     */
    private final ProtocolListener.RechargeCheckListener mRechargeCheckListener = new ProtocolListener.RechargeCheckListener() {

        @Override
        public void onNetError(int errCode, String errorMsg) {
            if (mHandler == null) {
                return;
            }
            mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL_NET);
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            if (mHandler == null) {
                return;
            }
            // 提示用户充值失败
            mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL);
        }

        @Override
        public void onRechargeSucceed(RechargeOrderInfo rechargeOrderInfo) {
            if (mHandler == null) {
                return;
            }

            // Only the success message carries the RechargeOrderInfo as its obj. Every other
            // outcome, in both listeners, is an empty message holding just the code.
            PayUA.ChargeStatus chargeStatus = rechargeOrderInfo.chargeStatus;
            // 充值结果
            if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_SUCCESS)) {
                // 充值成功
                // 把充值信息返回给调用程序
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RECHARGE_CHECK_SUCCESS, rechargeOrderInfo));
            } else if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_SUBMITTED)) {
                // 挂账，询问支付结果
                mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_PENDING);
            } else if (chargeStatus.equals(PayUA.ChargeStatus.CHARGE_FAIL)) {
                // 充值失败提示错误
                mHandler.sendEmptyMessage(MSG_RECHARGE_CHECK_FAIL_WRONG);
            }
        }
    };

    public static RechargeManager getInstance() {
        if (instance == null) {
            instance = new RechargeManager();
        }
        return instance;
    }

    /**
     * The handler goes into the shared field, so a later call with another handler redirects any
     * callbacks still pending.
     */
    public void checkRechargeOrder(String orderNo, Handler handler) {
        this.mHandler = handler;
        // 访问服务端，查询充值结果
        sendCheckRechargeOrder(orderNo, mRechargeCheckListener);
    }

    public void pollingCheckRechargeOrder(String orderNo, Handler handler) {
        this.mHandler = handler;
        this.mOrderNo = orderNo;
        // Resetting the counter makes each new polling run start with the full six retries.
        setTimes(POLLING_CHECK_RECHARGE_TIMES);
        // 访问服务端，查询充值结果
        sendCheckRechargeOrder(orderNo, mPollingRechargeCheckListener);
    }

    /**
     * A caller-chosen retry count. With zero there is a single request, and a non-final result is
     * reported at once.
     */
    public void pollingCheckRechargeOrder(int times, String orderNo, Handler handler) {
        this.mHandler = handler;
        this.mOrderNo = orderNo;
        setTimes(times);
        // 访问服务端，查询充值结果
        sendCheckRechargeOrder(orderNo, mPollingRechargeCheckListener);
    }

    /**
     * 充值检查
     */
    private void postPollingCheckRechargeOrder() {
        mExecute.execute(new Thread() {
            @Override
            public void run() {
                // The decrement happens before the pause, so this retry counts even if the sleep
                // is interrupted.
                setTimes(getTimes() - 1);

                try {
                    // sleep is Thread.sleep and pauses the pool worker, not the caller. An
                    // interrupt cuts the pause short, and the request is still sent.
                    sleep(mSleepTime);
                    sendCheckRechargeOrder(mOrderNo, mPollingRechargeCheckListener);
                } catch (InterruptedException e) {
                    sendCheckRechargeOrder(mOrderNo, mPollingRechargeCheckListener);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 充值检查
     * 
     * @param orderNo
     * @param l
     */
    private void sendCheckRechargeOrder(String orderNo, ProtocolListener.RechargeCheckListener l) {
        // Each check builds a fresh controller, and its result comes back through the given
        // listener.
        RechargeCheckController controller = new RechargeCheckController(orderNo, l);
        controller.doRequest();
    }

}
