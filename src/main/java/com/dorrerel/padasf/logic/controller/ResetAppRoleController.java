/*
 * Asks the UAC server to set a role name for the signed-in user and reports the result to a
 * ChangeAppRoleListener. getRequestBody reads the current uid and token from the UserInfoManager
 * singleton when the body is built, whereas ReqChargeController keeps the user object from
 * construction. It adds the caller's role id and role name. A rescode 0 reply calls
 * onChangeSucceed with the constant 1, and other codes pass code and message to onChangeFailed.
 * Decode errors reach onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class ResetAppRoleController extends  AbstractNetController{


    private final static String TAG = "ResetAppRoleController";
    private final String mRoleId;
    private final String mRoleName;
    private final ProtocolListener.ChangeAppRoleListener mListener;
    /**
     * Only the manager is stored, so the user record is looked up afresh on each getRequestBody
     * call.
     */
    private final UserInfoManager mUserInfoManager;
    private int chnNo = 0;

    public ResetAppRoleController(String roleId,String roleName, ProtocolListener.ChangeAppRoleListener listener) {
        this.mRoleId = roleId;
        this.mRoleName = roleName;
        this.mListener = listener;
        this.mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqSetRoleName.Builder requestBodyBuilder = UAC.ReqSetRoleName.newBuilder();
        // getPadaUserInfo is called separately for uid and token; both calls must return the same
        // signed-in user.
        requestBodyBuilder.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        requestBodyBuilder.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());
        requestBodyBuilder.setRoleId(mRoleId);
        requestBodyBuilder.setRoleName(mRoleName);
        return requestBodyBuilder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return  ProtocolListener.ACTION.ACTION_RESET_APPROLE;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_RESET_APPROLE_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString responseBody) {

        // With no listener the reply is not parsed.
        if(mListener != null) {
            try {
                UAC.RspSetRoleName resBody = UAC.RspSetRoleName.parseFrom(responseBody);
                int resCode = resBody.getRescode();
                if(resCode == 0) {
                    // The argument is always 1; nothing from the reply is passed on success.
                    mListener.onChangeSucceed(1);
                } else {
                    mListener.onChangeFailed(resCode, resBody.getResmsg());
                }
            } catch (InvalidProtocolBufferException e) {
                // Routed to onNetError as ERROR_BAD_PACKET with the parser's message.
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleResponseError(int err, String strErr) {
        if(mListener != null) {
            mListener.onNetError(err, strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        // 0 unless setChnNo has been called.
        return chnNo;
    }

    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }
}
