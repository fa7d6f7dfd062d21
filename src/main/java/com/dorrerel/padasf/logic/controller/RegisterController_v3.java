/*
 * Registers a user account on the UAC server under the REG_USER action pair and reports the server
 * message, uid, token and user name to its own nested Listener. The body holds the encrypted
 * password, the account and the account type, with no entry-type extension. A switch on the result
 * code sends 0 to onRegisterSuccess and every other code to onRegisterFail. Bytes that fail to
 * parse become ERROR_BAD_PACKET, delivered through the onNetError that Listener inherits from
 * AbstractNetListener.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;

public class RegisterController_v3 extends AbstractNetController {
    private final String Tag = RegisterController_v3.class.getSimpleName();
    private Listener mListener;
    private String mUseracc;
    private String mPwd;
    private int mAcctype;

    /**
     * The password comes first and the account name second; both are Strings, so swapping them at
     * a call site still compiles.
     */
    public RegisterController_v3(String pwd, String useracc, int acctype,
                                 Listener mListiener) {
        super();
        this.mPwd=pwd;
        this.mUseracc=useracc;
        this.mAcctype=acctype;
        this.mListener = mListiener;
    }
    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqRegUser.Builder builder= UAC.ReqRegUser.newBuilder();
        // The password is encrypted with CipherHelper.encryptPwd, matching the RSA key version
        // reported by getRsaVer.
        builder.setPwd(CipherHelper.encryptPwd(mPwd));
        builder.setUseracc(mUseracc);
        builder.setAccType(mAcctype);
        return builder.build().toByteString();
    }
    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_REG_USER_REQ;
    }
    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_REG_USER_RSP;
    }
    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            UAC.RspRegUser resBody = UAC.RspRegUser.parseFrom(byteString);
            int resCode=resBody.getRescode();
            String resMsg=resBody.getResmsg();
            switch (resCode) {
                case 0:
                    if (mListener!=null) {
                        // Success passes the server message as well, followed by the uid, token
                        // and user name in the order Listener declares them.
                        mListener.onRegisterSuccess(resMsg,resBody.getUid(),resBody.getUserToken(),resBody.getUserName());
                    }
                    break;

                default:
                    if (mListener!=null) {
                        mListener.onRegisterFail(resCode,resMsg);
                    }
                    break;
            }
        }catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String errMsg) {
        if (mListener!=null) {
            mListener.onNetError(errCode,errMsg);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        // The channel number is fixed at 0 here and has no setter.
        return 0;
    }
    @Override
    protected String getRsaVer() {
        return CipherHelper.RSA_VER;
    }

    /**
     * Callers implement this nested interface; its onNetError comes from the AbstractNetListener
     * it extends.
     */
    public interface  Listener extends ProtocolListener.AbstractNetListener{
        void onRegisterSuccess(String resMsg, int uid, String userToken, String userName);
        void onRegisterFail(int resCode, String resMsg);
    }
}
