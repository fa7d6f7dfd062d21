/*
 * Asks the server to change a user's name and reports the outcome to a listener. getRequestBody
 * packs three things into a protobuf request: the user id, the current password passed through
 * CipherHelper.encryptPwd, and the new name as given. handleResponseBody parses the reply. When
 * the result code is 0 it calls onResetUsernameSucceed, which carries no data; otherwise it calls
 * onResetUsernameFailed with the code and the server message. Every listener call is skipped when
 * the listener is null.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;

/**
 * Desc:修改昵称
 */


public class ResetUsernameController extends AbstractNetController {
    private final ProtocolListener.ResetUsernameListener mListener;

    private final String Tag = ResetUsernameController.class.getSimpleName() ;
    private final int mUserId ;
    private final String mPwd ;
    private final String mNewUsername ;


    public ResetUsernameController(int userId, String pwd, String newUsername, ProtocolListener.ResetUsernameListener listener) {
        mUserId = userId ;
        mPwd = pwd ;
        mNewUsername = newUsername ;
        mListener = listener ;
    }


    @Override
    protected ByteString getRequestBody() {
        UAC.ReqSetUserName.Builder builder = UAC.ReqSetUserName.newBuilder() ;
        builder.setUid(mUserId) ;
        builder.setPwd(CipherHelper.encryptPwd(mPwd));
        // Unlike the password, the new name goes into the request unencrypted.
        builder.setUserName(mNewUsername);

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
        return ProtocolListener.ACTION.ACTION_RESETUSERNAME;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_RESETUSERNAME_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            // A parse failure becomes ERROR_BAD_PACKET through handleResponseError and reaches the
            // listener as onNetError.
            UAC.RspSetUserName respBody = UAC.RspSetUserName.parseFrom(byteString) ;

            int resCode = respBody.getRescode() ;

            if (resCode == 0) {
                if (mListener != null) {
                    mListener.onResetUsernameSucceed();
                }
            } else {
                String msg = respBody.getResmsg() ;
                if (mListener != null) {
                    mListener.onResetUsernameFailed(resCode , msg);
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
        // Uses the same ServerUrl.getServerUrlUAC address as the password change, and the request
        // mask and channel number are both fixed at 0.
        return ServerUrl.getServerUrlUAC() ;
    }

    @Override
    protected int getChnNo() {
        return 0;
    }

}
