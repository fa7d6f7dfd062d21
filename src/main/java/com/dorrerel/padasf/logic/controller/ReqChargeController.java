/*
 * Sends one recharge request for the signed-in user and reports the outcome to a
 * RechargeCardListener. The constructor takes the user record from the UserInfoManager singleton
 * and the caller's RechargeInfo. getRequestBody then merges the user's uid and token with the
 * recharge fields into a ReqCharge protobuf. handleResponseBody decodes the RspCharge reply and
 * picks the success or failure callback. The AbstractNetController base sends the request, using
 * the body, action names, URL and channel number supplied here; transport errors and undecodable
 * replies both end in the listener's onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.util.Logger;

public class ReqChargeController extends AbstractNetController {

    /**
     * Channel number returned by getChnNo; it stays 0 unless setChnNo is called.
     */
    private int chnNo = 0;

    private final String Tag = "CardChargeController";
    private final UserInfoManager mUserInfoManager;
    private final PadaUserInfo mUserInfo;
    private final RechargeInfo mRechargeInfo;
    private final ProtocolListener.RechargeCardListener mListener;
    public ReqChargeController(RechargeInfo padaCardInfo, ProtocolListener.RechargeCardListener resetBindCardListener) {
        super();
        mUserInfoManager = UserInfoManager.getInstance();
        // The user object is fetched once here, and getRequestBody later reads uid and token from
        // this reference rather than asking the manager again.
        mUserInfo = mUserInfoManager.getPadaUserInfo();
        mRechargeInfo = padaCardInfo;
        mListener = resetBindCardListener;
    }

    @Override
    protected ByteString getRequestBody() {

        PayScheme.ReqCharge.Builder chargeBuilder = PayScheme.ReqCharge.newBuilder();
        chargeBuilder.setUid(mUserInfo.getUserInfo().getUid());
        chargeBuilder.setUserToken(mUserInfo.getUserToken());

        // Every recharge field is copied unchanged from RechargeInfo; the controller does no
        // validation of amount, scheme or card data.
        chargeBuilder.setChannelClassifyFlag(mRechargeInfo.getChannelClassifyFlag());
        chargeBuilder.setChargeAmt(mRechargeInfo.getChargeAmt());
        chargeBuilder.setSchemeId(mRechargeInfo.getSchemeId());
        chargeBuilder.setCardNo(mRechargeInfo.getCardNo());
        chargeBuilder.setCardPwd(mRechargeInfo.getCardPwd());
        chargeBuilder.setExt(mRechargeInfo.getExt());
        chargeBuilder.setEnterType(mRechargeInfo.getEnterType());

        // The empty-string concatenations turn amount and scheme id into strings for the %s slots;
        // card number and password are not part of this log line.
        Logger.i(Tag,String.format("amount:%1$s&schemeid:%2$s&channelflag:%3$s&ext:%4$s",""+mRechargeInfo.getChargeAmt(),""+mRechargeInfo.getSchemeId(),mRechargeInfo.getChannelClassifyFlag(),mRechargeInfo.getExt()));
        return chargeBuilder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_RECHARGE_V30;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_RECHARGE_RESPONSE_V30;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {
        // With no listener the reply is not parsed at all, so a malformed packet produces no
        // callback in that case.
        if(mListener != null) {
            try {
                PayScheme.RspCharge resBody = PayScheme.RspCharge.parseFrom(responseBody);
                Logger.i("resBody",resBody.toString());
                int resCode = resBody.getRescode();
                // Only rescode 0 counts as success; any other value, negative included, goes with
                // the server's resmsg to onRechargeFailed.
                if(resCode == 0) {
                    // Prefixing "" converts the order id to a String whatever its protobuf field
                    // type.
                    String orderid = "" + resBody.getOrderId();

                    mListener.onRechargeSucceed(orderid,resBody.getOrderTime(),resBody.getOrderDesc(),resBody.getExt(),resBody.getChannelFlag());
                } else {
                    String resmsg = resBody.getResmsg();
                    mListener.onRechargeFailed(resCode, resmsg);
                }
            } catch (InvalidProtocolBufferException e) {
                Logger.d(Tag, "bad response packet , reason:" + e.getMessage());
                // A decode failure reuses the network-error path with ERROR_BAD_PACKET and the
                // parser's message, so the listener sees it through onNetError.
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void handleResponseError(int err, String strErr) {
        if(mListener != null){
            mListener.onNetError(err, strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        // Same pay V3 endpoint as ReqCheckOrderInfoController.
        return ServerUrl.getServerUrlPayUA_V3();
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }
}
