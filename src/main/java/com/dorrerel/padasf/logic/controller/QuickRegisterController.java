/*
 * Registers a quick user account on the UAC server from a given account name and password, and
 * reports the new user's id, name and token to a QuickRegisterListener. The request carries the
 * name and the password encrypted by CipherHelper.encryptPwd, and getRsaVer returns
 * CipherHelper.RSA_VER alongside it. Result code 0 leads to onQuickRegisterSucceed and any other
 * code to onQuickRegisterFailed with the server message. Bytes that fail to parse become
 * ERROR_BAD_PACKET through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;

public class QuickRegisterController extends AbstractNetController {

    private final ProtocolListener.QuickRegisterListener mListener;

    private final String mName;
    private String mPassword;
    private int chnNo = 0;

    public QuickRegisterController(String name, String pwd, ProtocolListener.QuickRegisterListener listener) {
        super();
        mListener = listener;
        mPassword = pwd;
        mName = name;
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqRegQuickUser.Builder builder = UAC.ReqRegQuickUser.newBuilder();
        builder.setUseracc(mName);
        // The plain password is kept in the field and encrypted each time the body is built;
        // getRsaVer below returns CipherHelper.RSA_VER from the same helper.
        builder.setPwd(CipherHelper.encryptPwd(mPassword));
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_QUICK_REGISTER;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_QUICK_REGISTER_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {

        // The reply is parsed even when no listener is set; each callback has its own null check,
        // so a missing listener just drops the result.
        try {
            UAC.RspRegQuickUser regUser = UAC.RspRegQuickUser.parseFrom(byteString);
            int regCode = regUser.getRescode();
            if (regCode == 0) {
                int userId = regUser.getUid();
                String userName = regUser.getUserName();
                String userToken = regUser.getUserToken();

                if (mListener != null) {
                    mListener.onQuickRegisterSucceed(userId, userName, userToken);
                }
            } else {
                String regMsg = regUser.getResmsg();
                if (mListener != null) {
                    mListener.onQuickRegisterFailed(regCode, regMsg);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // A parse failure is reported as a network error, so the listener gets one callback
            // per reply whichever branch is taken.
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mListener != null)
            mListener.onNetError(errCode, strErr);
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }

    @Override
    protected String getRsaVer() {
        return CipherHelper.RSA_VER;
    }
}
