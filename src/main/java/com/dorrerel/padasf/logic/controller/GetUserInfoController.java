/*
 * Fetches the logged-in user's profile and hands it to a GetUserInfoListener. The request carries
 * only the uid and user token, read from the UserInfoManager singleton when the body is built.
 * handleResponseBody parses the reply and passes the UserInfo to the listener on a zero result
 * code, or the code and server message on any other code. A parse failure becomes onNetError with
 * ERROR_BAD_PACKET. The channel number is fixed at 0.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ERROR;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class GetUserInfoController extends AbstractNetController {
    private final String Tag = "GetUserInfoController";
    private final UserInfoManager mUserInfoManager;
    private final ProtocolListener.GetUserInfoListener mListener;

    public GetUserInfoController(ProtocolListener.GetUserInfoListener listener) {
        this.mListener = listener;
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqGetUserInfo.Builder builder = UAC.ReqGetUserInfo.newBuilder();

        // Identity is taken from the singleton at build time, not at construction, so it matches
        // the session current when the request is sent.
        builder.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        builder.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());

        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ACTION.ACTION_GETUSERINFO;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_GETUSERINFO_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            // The reply is parsed even when no listener is set; each branch checks for a null
            // listener on its own.
            UAC.RspGetUserInfo resBody = UAC.RspGetUserInfo.parseFrom(byteString);
            int resCode = resBody.getRescode();
            if (resCode == 0) {
                UAC.UserInfo userInfo = resBody.getUserInfo();
                if (null != mListener) {
                    mListener.onGetUserInfoSucceed(userInfo);
                }
            } else {
                if (mListener != null) {
                    mListener.onGetUserInfoFailed(resCode, resBody.getResmsg());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // The parser's exception message becomes the error string passed to onNetError.
            handleResponseError(ERROR.ERROR_BAD_PACKET, e.getMessage());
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
        // Always channel 0; unlike the role and login controllers there is no setter.
        return 0;
    }


}
