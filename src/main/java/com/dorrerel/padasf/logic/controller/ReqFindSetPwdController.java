/*
 * Sends the new password for an account in the recovery flow to the UAC server. The request is a
 * UAC.ReqFindSetPwd holding the account and the new password. The RspFindSetPwd reply is decoded
 * and dispatched on rescode. Success hands the server message to onReqSuccess, while
 * ReqFindPwdController passes an account type there. Failures and decode errors reach the listener
 * as in that class.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

public class ReqFindSetPwdController extends AbstractNetController {

    private final String Tag = "ReqFindSetPwdController";

    private final String useracc;
    private final String newPwd;
    /**
     * May be null; every callback is guarded by a null check.
     */
    private ProtocolListener.NormalListener mListener;

    public ReqFindSetPwdController(final String useracc, final String newPwd, ProtocolListener.NormalListener listener) {
        super();

        this.useracc = useracc;
        this.newPwd = newPwd;
        this.mListener = listener;
    }

    @Override
    protected ByteString getRequestBody() {
        // The new password is not included in this log line, only the account.
        Logger.i(Tag,"useracc:"+useracc);
        UAC.ReqFindSetPwd.Builder resetPwdReqBody = UAC.ReqFindSetPwd.newBuilder();
        resetPwdReqBody.setUseracc(useracc);
        resetPwdReqBody.setNewPwd(newPwd);
        return resetPwdReqBody.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_FIND_SET_PWD_REQ;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_FIND_SET_PWD_RSP;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {
        try {
            UAC.RspFindSetPwd resSetPwd = UAC.RspFindSetPwd.parseFrom(responseBody);
            int resCode = resSetPwd.getRescode();
            // The message is read before branching because both outcomes use it: as the success
            // argument and as the failure text.
            String msg = resSetPwd.getResmsg();
            if(resCode == 0) {
                if(mListener != null){
                    mListener.onReqSuccess(msg);
                }
            } else {
                if(mListener != null){
                    mListener.onReqFail(resCode, msg);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // Decode errors become ERROR_BAD_PACKET through handleResponseError.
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
        // Fixed at 0; no setter exists here.
        return 0;
    }
}
