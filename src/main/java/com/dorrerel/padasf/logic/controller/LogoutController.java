/*
 * Sends a logout request carrying the current user's uid and token, taken from UserInfoManager, to
 * the UAC server URL on channel 0. Both response handlers are empty, so the reply and any network
 * error are dropped and nothing notifies the caller.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ACTION;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

public class LogoutController extends AbstractNetController {
    private static final String Tag = "LogoutController";

    private final UserInfoManager mUserInfoManager;

    public LogoutController() {

        // There is no listener; the constructor only fetches the singleton.
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqLogOut.Builder builder = UAC.ReqLogOut.newBuilder();
        // Identity is read when the body is built, so the singleton must still hold the user at
        // that moment.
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
        return ACTION.ACTION_LOGOUT;
    }

    @Override
    protected String getResponseAction() {
        return ACTION.ACTION_LOGOUT_RESPONSE;
    }

    /**
     * Left empty, so the server's logout reply is never parsed or reported.
     */
    @Override
    protected void handleResponseBody(ByteString byteString) {

    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        return 0;
    }
}
