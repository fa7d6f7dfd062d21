/*
 * Submits a consume request for the signed-in user and reports to a ConsumeListener. The body
 * combines the current uid and token with the order details carried by a ConsumeRequestInfo. The
 * server's result code picks onConsumeSucceed or onConsumeFailed, and each is given the whole
 * RspConsume. A non-zero code is also sent to ReportManager. Network, bad-packet and action errors
 * reach onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.ConsumeRequestInfo;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.Logger;

public class ConsumeController extends AbstractNetController {

    private final ProtocolListener.ConsumeListener mListener;
    private final ConsumeRequestInfo mRqstInfo;
    private final String Tag = "ConsumeController";
    private int chnNo = 0;

    public ConsumeController(ConsumeRequestInfo rqstInfo, ProtocolListener.ConsumeListener listener) {
        super();

        mListener = listener;
        mRqstInfo = rqstInfo;
    }

    @Override
    protected ByteString getRequestBody() {
        // Uid and token are looked up when the request is built, unlike CardChargeController,
        // which captures them in its constructor.
        int userId = UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid();
        String userToken = UserInfoManager.getInstance().getPadaUserInfo().getUserToken();
        PayUA.ReqConsume.Builder builder = PayUA.ReqConsume.newBuilder();

        builder.setUid(userId);
        builder.setUserToken(userToken);
        builder.setAppId(mRqstInfo.mAppId);
        builder.setAppToken(mRqstInfo.mAppToken);
        builder.setSessionId(mRqstInfo.mSessionId);
        builder.setConsumePaCoin(mRqstInfo.mConsumePaCoin);
        builder.setProductName(mRqstInfo.mProductName); //产品名
        builder.setProductCode(mRqstInfo.mProductCode); //产品码
        builder.setProductCount(mRqstInfo.mProductCount);   // 产品数量

        // The request info's mMerOrderNo travels in the cpOrderNo field.
        builder.setCpOrderNo(mRqstInfo.mMerOrderNo);//商户订单号
        builder.setRoleId(mRqstInfo.mRoleId);   //角色ID

        builder.setRoleToken(mRqstInfo.mRoleToken);
        builder.setPackName(mRqstInfo.mPackageName);    //包名

        builder.setExInfo(mRqstInfo.mExInfo);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_CONSUME;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_CONSUME_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            PayUA.RspConsume resBody = PayUA.RspConsume.parseFrom(byteString);
            int resCode = resBody.getRescode();
            String resMsg = resBody.getResmsg();
            // Zero means the server accepted the request. The listener gets the full response body
            // in both branches.
            if (resCode == 0) {
                if (mListener != null) {
                    mListener.onConsumeSucceed(resBody);
                }
            } else {
                Logger.d(Tag, "onConsumeListFailed Id:" + resCode + " | resMsg:" + resMsg);
                if (mListener != null) {
                    mListener.onConsumeFailed(resCode, resBody);
                }
                // The failure report is sent even when no listener is set. It carries "2", a text
                // built from the code and message, and the order number and coin amount from the
                // response, with the amount turned into a string.
                ReportManager.getInstance().reportComsumeFailInfo("2", "resCode="+resCode+"&resMsg"+resMsg, resBody.getOrderNo(), "" + resBody.getConsumePaCoin());
            }
        } catch (InvalidProtocolBufferException e) {
            Logger.d(Tag, "bad response packet , reason:" + e.getMessage());
            e.printStackTrace();
            // Unparseable bodies are not sent to ReportManager; they only reach onNetError as
            // ERROR_BAD_PACKET.
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String message) {
        if (mListener != null) {
            mListener.onNetError(errCode, message);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlPayUA();
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    /**
     * Must be set before doRequest to be sent, and defaults to 0.
     */
    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }

}
