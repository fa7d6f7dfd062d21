/*
 * Sends a username and password login and, on success, hands the returned user info and new user
 * token to a LoginListener. Unlike the other controllers it needs no stored session. The request
 * holds the account name, the password passed through CipherHelper.encryptPwd, and the entry type,
 * while getRsaVer supplies CipherHelper.RSA_VER. The code and message of every parsed reply are
 * logged before the listener is called. Parse failures reach onNetError as ERROR_BAD_PACKET, and
 * the channel number defaults to 0 but can be set.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ERROR;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;

import com.dorrerel.padasf.util.LogUtils;

public class LoginController extends AbstractNetController {
    private static final String Tag = "LoginController";

    private final String mUsername;
    private final String mPwd;
    private final ProtocolListener.LoginListener mListener;
    /**
     * Entry type kept as text; the constructor turns the int into its decimal string, so a type of
     * 3 is sent as "3".
     */
    private String entryType = "";

    private int chnNo = 0;

    public LoginController(String username, String pwd, ProtocolListener.LoginListener listener,
                           int type) {
        mUsername = username;
        mPwd = pwd;
        mListener = listener;

        entryType = type + "";
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqLogUser.Builder builder = UAC.ReqLogUser.newBuilder();
        builder.setUseracc(mUsername);
        // The password is stored as given and is only encrypted here, when the body is built.
        builder.setPwd(CipherHelper.encryptPwd(mPwd));
        builder.setEnterType(entryType);
        return builder.build().toByteString();
    }

    /**
     * Among these controllers only login overrides getRsaVer, returning the key version constant
     * that goes with CipherHelper's password encryption.
     */
    @Override
    protected String getRsaVer() {
        return CipherHelper.RSA_VER ;
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ACTION.ACTION_LOGIN;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_LOGIN_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            UAC.RspLogUser resBody = UAC.RspLogUser.parseFrom(byteString);
            int resCode = resBody.getRescode();

            // Logged at error level for every parsed reply, whether it succeeds or fails.
            LogUtils.e("LoginController resCode: " + resCode + " resMsg: " + resBody.getResmsg());
            if (resCode == 0) {
                // 登录成功
                UAC.UserInfo userInfo = resBody.getUserInfo();
                // The new user token comes from the reply and is passed to the listener together
                // with the user info.
                String token = resBody.getUserToken();
                if (mListener != null) {
                    mListener.onLoginSucceed(userInfo,token);
                }
            } else {
                // 登录失败
                String resMsg = resBody.getResmsg();
                if (mListener != null) {
                    mListener.onLoginFailed(resCode, resMsg);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            handleResponseError(ERROR.ERROR_BAD_PACKET, e.getMessage());
            e.printStackTrace();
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
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    public void setChnNo(int chnNo){
        this.chnNo = chnNo;
    }
}
