/*
 * Asks the server to change one user's password and reports the outcome to a listener.
 * getRequestBody packs the user id with both passwords into a protobuf request, and each password
 * is passed through CipherHelper.encryptPwd first. handleResponseBody parses the reply. When the
 * result code is 0 it gives the user token to onResetPwdSucceed; otherwise it gives the code and
 * the server message to onResetPwdFailed. Every listener call is skipped when the listener is
 * null.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;

/**
 * Desc:修改密码
 */


public class ResetPwdController extends AbstractNetController {
    private final ProtocolListener.ResetPwdListener mListener;

    private final String Tag = ResetPwdController.class.getSimpleName() ;
    private final int mUserId ;
    private final String mOldPwd ;
    private final String mNewPwd ;


    public ResetPwdController(int userId, String oldPwd, String newPwd, ProtocolListener.ResetPwdListener listener) {
        mUserId = userId ;
        mOldPwd = oldPwd ;
        mNewPwd = newPwd ;
        mListener = listener ;
    }


    @Override
    protected ByteString getRequestBody() {
        UAC.ReqSetPwd.Builder builder = UAC.ReqSetPwd.newBuilder() ;
        builder.setUid(mUserId) ;
        builder.setOldPwd(CipherHelper.encryptPwd(mOldPwd)); ;
        builder.setNewPwd(CipherHelper.encryptPwd(mNewPwd)) ;

        return builder.build().toByteString() ;
    }

    @Override
    protected String getRsaVer() {
        return CipherHelper.RSA_VER ;
    }

    @Override
    protected int getRequestMask() {
        return 0 ;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_RESETPWD;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_RESETPWD_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            // A reply that is not a valid RspSetPwd throws here and is reported as
            // ERROR_BAD_PACKET through handleResponseError, so the listener sees onNetError rather
            // than either reset callback.
            UAC.RspSetPwd respBody = UAC.RspSetPwd.parseFrom(byteString) ;

            int resCode = respBody.getRescode() ;

            // Only code 0 counts as success; any nonzero code, for example 1, goes to
            // onResetPwdFailed together with getResmsg.
            if (resCode == 0) {
                if (mListener != null) {
                    mListener.onResetPwdSucceed(respBody.getUserToken());
                }
            } else {
                String msg = respBody.getResmsg() ;
                if (mListener != null) {
                    mListener.onResetPwdFailed(resCode , msg);
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET , e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mListener != null) {
            mListener.onNetError(errCode , strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        // Uses the ServerUrl.getServerUrlUAC address, the same one the user name change uses.
        return ServerUrl.getServerUrlUAC() ;
    }

    @Override
    protected int getChnNo() {
        return 0;
    }

}
