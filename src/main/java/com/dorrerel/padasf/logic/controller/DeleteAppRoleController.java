/*
 * Builds a request that deletes one app role belonging to the logged-in user, and turns the
 * server's reply into listener callbacks. The constructor captures the app id, app key, role id
 * and listener. getRequestBody reads the user's uid and token from the UserInfoManager singleton
 * each time it runs. handleResponseBody treats a zero result code as success and any other code as
 * failure carrying the server's message, and it reroutes an unparseable body through
 * handleResponseError. The channel number starts at 0 and can be replaced with setChnNo.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ERROR;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class DeleteAppRoleController extends AbstractNetController{
    private static final String TAG = "QueryAppRoleController";

    private final UserInfoManager mUserInfoManager;
    private final int mAppId;
    private final String mAppKey;
    private final String mRoleId;
    private final ProtocolListener.ChangeAppRoleListener mListener;

    /**
     * Value returned by getChnNo; it stays 0 unless setChnNo is called.
     */
    private int chnNo = 0;

    public DeleteAppRoleController(int appId,String appKey,String roleId,
                                  ProtocolListener.ChangeAppRoleListener listener) {
        mAppId = appId;
        mAppKey = appKey;
        mRoleId = roleId;
        mListener = listener;
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqDelRole.Builder builder = UAC.ReqDelRole.newBuilder();
        // The uid and token are read here rather than in the constructor, so they reflect whoever
        // is logged in when the body is built.
        builder.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        builder.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());
        builder.setAppId(mAppId);
        // The app key passed to the constructor travels in the request's app-token field.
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
        return ACTION.ACTION_DELETE_APPROLE;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_DELETE_APPROLE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        // With no listener the reply is never parsed, so a malformed body produces no callback at
        // all.
        if (mListener != null) {
            try {
                UAC.RspGetUserAppRoles resBody = UAC.RspGetUserAppRoles.parseFrom(byteString);
                int resCode = resBody.getRescode();
                if (resCode == 0) {
                    // 2 marks a role deletion
                    mListener.onChangeSucceed(2);
                } else {
                    mListener.onChangeFailed(resCode, resBody.getResmsg());
                }
            } catch (InvalidProtocolBufferException e) {
                // A parse failure reaches the listener's onNetError with ERROR_BAD_PACKET and the
                // parser's message, the same path used for transport errors.
                handleResponseError(ERROR.ERROR_BAD_PACKET, e.getMessage());
                e.printStackTrace();
            }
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
