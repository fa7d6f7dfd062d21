/*
 * Sends the verification step of password recovery to the UAC server. The request is a
 * UAC.ReqFindPwd holding the account and the verification code. The RspFindPwd reply is decoded
 * even when no listener is set, and the null check is made separately in each branch. On rescode 0
 * the account type from the reply goes to onReqSuccess; otherwise the code and message go to
 * onReqFail. The channel number is fixed at 0.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

public class ReqFindPwdController extends AbstractNetController {

    private final String Tag = "ResetPwdController";

    private final String useracc;
    private final String verifyCode;
    private ProtocolListener.NormalListener mListener;

    public ReqFindPwdController(String useracc, String verifyCode, ProtocolListener.NormalListener listener) {
        super();

        this.useracc = useracc;
        this.verifyCode = verifyCode;
        this.mListener = listener;
    }

    @Override
    protected ByteString getRequestBody() {
        // Only the account is logged; the verification code is not.
        Logger.i(Tag,"useracc:"+useracc);
        UAC.ReqFindPwd.Builder resetPwdReqBody = UAC.ReqFindPwd.newBuilder();
        resetPwdReqBody.setUseracc(useracc);
        resetPwdReqBody.setVerifyCode(verifyCode);
        return resetPwdReqBody.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_FIND_PWD_REQ;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_FIND_PWD_RSP;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {
        try {
            UAC.RspFindPwd resSetPwd = UAC.RspFindPwd.parseFrom(responseBody);
            int resCode = resSetPwd.getRescode();
            // accType is read before the rescode check but is used only on the success branch.
            int accType = resSetPwd.getAccType();
            if(resCode == 0) {
                if(mListener != null){
                    Logger.i(Tag,"accType:"+accType);
                    // Passes the int account type, whereas ReqFindSetPwdController passes the
                    // server message to the same onReqSuccess name.
                    mListener.onReqSuccess(accType);
                }
            } else {
                String msg = resSetPwd.getResmsg();
                if(mListener != null){
                    mListener.onReqFail(resCode, msg);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The stack trace is printed before the error is routed to onNetError as
            // ERROR_BAD_PACKET.
            e.printStackTrace();
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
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
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        // Fixed at 0; this controller has no setter for a channel number.
        return 0;
    }
}
