/*
 * Runs phone-bill recharge in stages through static calls. checkChannelValid asks whether the PC
 * phone-bill channel serves an amount. reqCheckCode requests an order and SMS code for a phone
 * number. reqRecharge sends the code the user entered by adding it to a given URL. Each stage
 * builds a controller and calls doRequest, and results come back through the caller's listener.
 * GainCheckCodeListener turns the order reply into OnGainCheckCodeListiner calls, taking the
 * channel name from the query of the order's extra info.
 */
package com.dorrerel.padasf.global;

import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.logic.controller.CheckChannelController;
import com.dorrerel.padasf.logic.controller.JsonController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ReqChargeController;
import com.dorrerel.padasf.logic.controller.StandardNetListioner;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.MsgRechargeUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class RechargeMobileBalanceManager {

    /**
     * 获取验证码错误 未详
     */
    public static final int FLAG_GAIN_CHECKCODE_UNKOWN_ERROR = -1;
    /**
     * 获取验证码错误，提示
     */
    public static final int FLAG_GAIN_CHECKCODE_NORMAL_ERROR = 1;
    /**
     * 获取验证码错误,当月充值的余额已超限
     */
    public static final int FLAG_GAIN_CHECKCODE_OVERFLOW_BALANCE_ERROR = 2;

    public static void reqCheckCode(final RechargeInfo mRechargeInfo, String tel, final OnGainCheckCodeListiner l) {
        Logger.d("mobile_gain_checkcode", "tel:" + tel + "&channelflag:" + mRechargeInfo.getChannelClassifyFlag()
                + "&amount：" + mRechargeInfo.getChargeAmt());
        // The phone number is written into the caller's RechargeInfo as its ext value, so the
        // passed object is changed.
        mRechargeInfo.setExt(tel);
        ReqChargeController controller = new ReqChargeController(mRechargeInfo, new GainCheckCodeListener(l));
        controller.doRequest();
    }

    /**
     * Same as the overload above, plus a channel number set on the controller before the request.
     */
    public static void reqCheckCode(RechargeInfo mRechargeInfo, String tel, final OnGainCheckCodeListiner l, int chnNo) {
        Logger.d("mobile_gain_checkcode", "tel:" + tel + "&channelflag:" + mRechargeInfo.getChannelClassifyFlag()
                + "&amount：" + mRechargeInfo.getChargeAmt());
        mRechargeInfo.setExt(tel);
        ReqChargeController controller = new ReqChargeController(mRechargeInfo, new GainCheckCodeListener(l));
        controller.setChnNo(chnNo);
        controller.doRequest();
    }

    public static void reqRecharge(String url, String checkCode, final OnRechargeListioner l) {
        StringBuilder sb = new StringBuilder(url);
        // 把验证码插入到查询参数的开头
        sb.insert(url.indexOf("?") + 1, String.format("message=%s&", checkCode));
        JsonController jc = new JsonController(sb.toString(), 0, new StandardNetListioner() {

            @Override
            public void onNetSuccess(Object data) {
                try {
                    Logger.d("SDKA", data.toString());
                    JSONObject jobj = new JSONObject(data.toString());
                    int code = jobj.optInt("Status");
                    // Status 0 means success. A missing Status also reads as 0 through optInt and
                    // counts as success.
                    if (code == 0) {
                        l.onSuccess();
                    } else {
                        // Keeps only the digits of Msg, so "limit 30 yuan" gives "30". These
                        // digits and the status go to MsgRechargeUtils to get the user text.
                        String replace = jobj.optString("Msg").replaceAll("[^0-9]*", "");
                        l.onError(MsgRechargeUtils.getMsg(code, replace));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON is only printed, and the listener then gets
                    // no call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(int errCode, String errorMsg) {
                l.onNetError(errorMsg);
            }
        });
        jc.doRequest();
    }

    // 获取充值渠道信息
    public static void checkChannelValid(int chargeAmount, ProtocolListener.NormalListener l) {
        // The channel is always RECHARGE_CHANNEL_PC_GAME. Only the amount varies, and in the
        // overloads below also the channel number and the phone number.
        CheckChannelController con = new CheckChannelController(ChannelInfo.RECHARGE_CHANNEL_PC_GAME, chargeAmount, l);
        con.doRequest();
    }

    public static void checkChannelValid(int chargeAmount, ProtocolListener.NormalListener l, int chnNo) {
        CheckChannelController con = new CheckChannelController(ChannelInfo.RECHARGE_CHANNEL_PC_GAME, chargeAmount, l);
        con.setChnNo(chnNo);
        con.doRequest();
    }

    public static void checkChannelValid(int chargeAmount, String tel, ProtocolListener.NormalListener l, int chnNo) {
        // This overload also passes the phone number to the check.
        CheckChannelController con = new CheckChannelController(ChannelInfo.RECHARGE_CHANNEL_PC_GAME, chargeAmount, tel,
                l);
        con.setChnNo(chnNo);
        con.doRequest();
    }

    public static class GainCheckCodeListener implements ProtocolListener.RechargeCardListener {

        private OnGainCheckCodeListiner l;

        public GainCheckCodeListener(OnGainCheckCodeListiner l) {
            this.l = l;
        }

        @Override
        public void onNetError(int errCode, String errorMsg) {
            Logger.d("SDKA handlerMobilePayReq", "onNetError errCode:" + errCode);
            l.onNetError();
        }

        @Override
        public void onRechargeSucceed(String orderNo, String orderTime, String orderDesc, String orderExInfo,
                                      String flag) {

            LogUtils.e("2success:orderNo=" + orderNo + "orderTime=" + orderTime + "orderDesc=" + orderDesc
                    + "orderExInfo=" + orderExInfo);
            String mMsgCollectorChannelName = null;
            // 获取工具给的参数
            if (orderExInfo != null && orderExInfo.length() != 0 && orderExInfo.indexOf("?") != -1) {
                try {
                    // The extra info is parsed as a URI query in UTF-8. The first channelName
                    // parameter wins, and with none present the gateway type passed on is null.
                    List<NameValuePair> params = URLEncodedUtils.parse(new URI(orderExInfo), "utf-8");
                    for (NameValuePair param : params) {
                        String value = null;
                        if (param.getName().equals("channelName")) {
                            value = param.getValue();
                            mMsgCollectorChannelName = value;
                            break;
                        }
                    }
                    // The full extra info string is passed on unchanged, along with the order
                    // number.
                    l.onGainSuccess(orderNo, mMsgCollectorChannelName, orderExInfo);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    // A malformed URI gives the same unknown error as a missing query.
                    l.onGainError(FLAG_GAIN_CHECKCODE_UNKOWN_ERROR);
                }
            } else {
                l.onGainError(FLAG_GAIN_CHECKCODE_UNKOWN_ERROR);
            }
        }

        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            LogUtils.e("获取充值验证码失败：statusCode=" + statusCode + "&errorMsg" + errorMsg);
            // The server status code is passed on unchanged as the error code, so it is compared
            // directly with the FLAG_ values.
            l.onGainError(statusCode);
        }

    }

    /**
     * onGainSuccess gets the order number, the channelName query value (which may be null) and the
     * raw extra info.
     */
    public static interface OnGainCheckCodeListiner {
        void onGainError(int errorCode);

        void onGainSuccess(String orderNo, String gateWayType, String orderExInfo);

        void onNetError();
    }

    public interface OnRechargeListioner {
        void onSuccess();

        void onError(String msg);

        void onNetError(String errorMsg);
    }

}
