/*
 * Registers a role name for the current user within an app on the UAC server, and passes the
 * returned role info to a RegisterAppRoleListener. The request combines the user's uid and token
 * from the UserInfoManager singleton with the app id, app key and role name given at construction.
 * Result code 0 sends getUserAppRoleInfo to onRegisterSucceed and other codes go to
 * onRegisterFailed. Bytes that cannot be parsed become ERROR_BAD_PACKET through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class RegisterAppRoleController extends AbstractNetController {

    private static final String TAG = RegisterAppRoleController.class.getSimpleName();

    private final ProtocolListener.RegisterAppRoleListener mListener;
    private final UserInfoManager mUserInfoManager;
    private int chnNo = 0;
    private final int mAppId;
    private final String mAppKey;
    private final String mRoleName;

    public RegisterAppRoleController(int appId, String appKey, String roleName, ProtocolListener.RegisterAppRoleListener listener) {
        super();
        mAppId = appId;
        mAppKey = appKey;
        mRoleName = roleName;
        mListener = listener;
        // Only the manager is kept; getPadaUserInfo is called when the body is built, so the uid
        // and token are whatever the manager returns at that moment.
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqRegUserAppRole.Builder builder = UAC.ReqRegUserAppRole.newBuilder();
        builder.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        builder.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());
        builder.setAppId(mAppId);
        // The app key given to the constructor is sent in the request's appToken field.
        builder.setAppToken(mAppKey);
        builder.setRoleName(mRoleName);
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_REGISTER_APPROLE;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_REGISTER_APPROLE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        // Without a listener the reply is skipped entirely and not parsed.
        if (mListener != null) {
            try {
                UAC.RspRegUserAppRole resBody = UAC.RspRegUserAppRole.parseFrom(byteString);
                int resCode = resBody.getRescode();
                if (resCode == 0) {
                    mListener.onRegisterSucceed(resBody.getUserAppRoleInfo());
                } else
                    mListener.onRegisterFailed(resCode, resBody.getResmsg());
            } catch (InvalidProtocolBufferException e) {
                // A parse failure goes out as onNetError, so the listener still gets exactly one
                // callback for the reply.
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
                e.printStackTrace();
            }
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
}
