/*
 * Asks the pay server about a recharge order and passes its details to a RechargeCheckListener.
 * The request names the user by uid and token, taken from the shared UserInfoManager, and adds the
 * order number given at construction. On result code 0 the response fields are copied into a
 * RechargeOrderInfo and sent to onRechargeSucceed. Other codes go to onRechargeFailed, and
 * unparsable replies go to onNetError as ERROR_BAD_PACKET.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;

public class RechargeCheckController extends AbstractNetController {

    private final String Tag = RechargeCheckController.class.getSimpleName();
    private final UserInfoManager mUserInfoManager = UserInfoManager.getInstance();
    /**
     * Captured once, at construction; the uid and token are read from it only when getRequestBody
     * builds the request.
     */
    private final PadaUserInfo mUserInfo = mUserInfoManager.getPadaUserInfo();
    private final String mOrderNo;

    private final ProtocolListener.RechargeCheckListener mListener;

    public RechargeCheckController(String orderNo, ProtocolListener.RechargeCheckListener listener) {
        mOrderNo = orderNo;
        mListener = listener;
    }

    @Override
    protected ByteString getRequestBody() {
        PayUA.ReqCheckCharge.Builder builder = PayUA.ReqCheckCharge.newBuilder();
        builder.setUid(mUserInfo.getUserInfo().getUid());
        builder.setUserToken(mUserInfo.getUserToken());
        builder.setOrderNo(mOrderNo);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_RECHARGE_CHECK;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_RECHARGE_CHECK_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        if (mListener != null) {
            try {
                PayUA.RspCheckCharge resBody = PayUA.RspCheckCharge.parseFrom(byteString);
                int resCode = resBody.getRescode();
                if (resCode == 0) {
                    // onRechargeSucceed fires for every result code 0 whatever chargeStatus holds;
                    // that status is passed on inside RechargeOrderInfo, along with the order
                    // number, charge amount, charged PaCoin and PaCoin values.
                    RechargeOrderInfo info = new RechargeOrderInfo(resBody.getOrderNo(), resBody.getChargeAmt(), resBody.getChargePaCoin(), resBody.getPaCoin(), resBody.getChargeStatus());
                    mListener.onRechargeSucceed(info);
                } else
                    mListener.onRechargeFailed(resCode, resBody.getResmsg());
            } catch (InvalidProtocolBufferException e) {
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mListener != null)
            mListener.onNetError(errCode, strErr);
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlPayUA();
    }

    @Override
    protected int getChnNo() {
        // The channel number is fixed at 0 for this request and has no setter.
        return 0;
    }
}
