/*
 * Asks the pay server to check an order and reports the result to a CheckOrderInfoListener. The
 * request carries only a channel flag and an opaque query-argument string supplied by the caller.
 * No user id or token is sent. A successful reply carries no data to the listener: it learns only
 * that rescode was 0. The URL and channel-number handling match ReqChargeController.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayScheme;

public class ReqCheckOrderInfoController extends AbstractNetController {

    private final ProtocolListener.CheckOrderInfoListener mListener;

    private final String mChannelFlag;

    /**
     * Passed through to the server as-is; this class does not interpret or split it.
     */
    private final String mQueryArguments;

    /**
     * Returned by getChnNo; 0 until setChnNo changes it.
     */
    private int chnNo = 0;

    public ReqCheckOrderInfoController(String channelFlag, String queryArguments,
            ProtocolListener.CheckOrderInfoListener listener) {
        this.mListener = listener;
        this.mChannelFlag = channelFlag;
        this.mQueryArguments = queryArguments;
    }

    @Override
    protected ByteString getRequestBody() {
        PayScheme.ReqCheckOrderInfo.Builder reqBody =
                PayScheme.ReqCheckOrderInfo.newBuilder();
        // Generated protobuf setters reject null, so a null channel flag or query string fails
        // here when the body is built.
        reqBody.setChannelFlag(mChannelFlag);
        reqBody.setQueryArguments(mQueryArguments);
        return reqBody.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_CHECK_ORDER_INFO;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_CHECK_ORDER_INFOE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {
        // Without a listener the reply is skipped without being parsed.
        if(mListener != null) {
            try {
                PayScheme.RspCheckOrderInfo resBody = PayScheme.RspCheckOrderInfo.parseFrom(responseBody);
                int resCode = resBody.getRescode();
                if(resCode == 0) {
                    // Success has no payload; any fields beyond rescode in RspCheckOrderInfo are
                    // ignored.
                    mListener.onCheckOrderInfoSucceed();
                } else {
                    mListener.onCheckOrderInfoFailed(resCode, resBody.getResmsg());
                }
            } catch (InvalidProtocolBufferException e) {
                // Undecodable bytes are turned into ERROR_BAD_PACKET and reported through
                // onNetError.
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if(mListener != null) {
            mListener.onNetError(errCode, strErr);
        }
    }

    @Override
    protected String getServerUrl() {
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
