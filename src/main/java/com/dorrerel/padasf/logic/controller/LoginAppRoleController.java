/*
 * Logs the current user into one role of an app and reports the role token the server returns. The
 * request combines the user's uid and token, read from UserInfoManager when the body is built,
 * with the app id, app key and role id given to the constructor. A zero result code calls
 * onRoleLoginSucceed, any other code calls onRoleLoginFailed with the server message, and a parse
 * failure goes to onNetError as ERROR_BAD_PACKET. The channel number defaults to 0 and can be
 * changed through setChnNo.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ERROR;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class LoginAppRoleController extends AbstractNetController {
    private static final String Tag = "LoginController";
    private final UserInfoManager mUserInfoManager;
    private final int mAppId;
    private final String mAppKey;
    private final String mRoleId;
    private final ProtocolListener.LoginAppRoleListener mListener;

    /**
     * Channel number reported by getChnNo; it is 0 until setChnNo assigns another value.
     */
    private int chnNo = 0;
    public LoginAppRoleController(int appId,String appKey,String roleId,
                                   ProtocolListener.LoginAppRoleListener listener) {
        mAppId = appId;
        mAppKey = appKey;
        mRoleId = roleId;
        mListener = listener;
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqLogUserAppRole.Builder builder = UAC.ReqLogUserAppRole.newBuilder();
        // The user's identity is read at build time, so the singleton must already hold a
        // logged-in user when the body is built.
        builder.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        builder.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());
        builder.setAppId(mAppId);
        builder.setAppToken(mAppKey);
        builder.setRoleId(mRoleId);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ACTION.ACTION_LOGIN_APPROLE;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_LOGIN_APPROLE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            UAC.RspLogUserAppRole resBody = UAC.RspLogUserAppRole.parseFrom(byteString);
            int resCode = resBody.getRescode();
            if (resCode == 0) {
                // 登录成功
                String roleToken = resBody.getRoleToken();
                if (mListener != null) {
                    mListener.onRoleLoginSucceed(mRoleId,roleToken);
                }
            } else {
                // 登录失败
                String resMsg = resBody.getResmsg();
                if (mListener != null) {
                    mListener.onRoleLoginFailed(resCode, resMsg);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The parse failure is reported as a network error with ERROR_BAD_PACKET, so the
            // caller handles it the same way as a transport failure.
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

    /**
     * The field is not final, so the value getChnNo returns can change after construction.
     */
    public void setChnNo(int chnNo){
        this.chnNo = chnNo;
    }
}
