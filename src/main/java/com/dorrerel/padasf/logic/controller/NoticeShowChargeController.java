/*
 * Sends a ShowCharge request for one order number, along with the current user's uid and token, to
 * the PayUA server URL. It reports the parsed reply to a NoticeShowChargeListener. On a zero
 * result code the listener receives the whole RspShowCharge message. Any other code is logged and
 * passed on with the server message, and a parse failure becomes onNetError with ERROR_BAD_PACKET.
 * Unlike the other controllers here, it queries UserInfoManager directly in getRequestBody rather
 * than keeping it in a field.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ERROR;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.Logger;

public class NoticeShowChargeController extends AbstractNetController{
    private final String Tag = "NoticeShowChargeController";

    private final ProtocolListener.NoticeShowChargeListener mListener;

    private final String mOrderNo;

    public NoticeShowChargeController(String orderNo,ProtocolListener.NoticeShowChargeListener listener){
        mListener = listener;
        mOrderNo = orderNo;
    }
    @Override
    protected ByteString getRequestBody() {
        // The uid and token are looked up at build time, so they belong to the session current
        // when the request is made.
        int userId = UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid();
        String userToken = UserInfoManager.getInstance().getPadaUserInfo().getUserToken();

        PayUA.ReqShowCharge.Builder builder = PayUA.ReqShowCharge.newBuilder();
        builder.setUid(userId);
        builder.setUserToken(userToken);
        // A null order number is sent as an empty string, because protobuf builder setters throw
        // NullPointerException on null.
        builder.setOrderNo(mOrderNo == null ? "" : mOrderNo);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ACTION.ACTION_NOTICE_SHOW_CHARGE;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_NOTICE_SHOW_CHARGE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            PayUA.RspShowCharge resBody = PayUA.RspShowCharge.parseFrom(byteString);
            int resCode = resBody.getRescode();
            String resMsg = resBody.getResmsg();
            if (resCode == 0) {
                if (null != mListener) {
                    // The entire reply message is passed on so the listener can read any of its
                    // fields.
                    mListener.onNoticeShowChargeSucceed(resBody);
                }
            } else {
                // Failures are logged at debug level with code and message before the listener is
                // notified.
                Logger.d(Tag, "onNoticeShowChargeFailed Id:" + resCode + " | resMsg:" + resMsg);
                if (mListener != null) {
                    mListener.onNoticeShowChargeFailed(resCode, resBody.getResmsg());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            handleResponseError(ERROR.ERROR_BAD_PACKET, e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mListener != null) {
            mListener.onNetError(errCode, strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        // Uses the PayUA server URL, while the user and role controllers use the UAC URL.
        return ServerUrl.getServerUrlPayUA();
    }

    @Override
    protected int getChnNo() {
        return 0;
    }
}
