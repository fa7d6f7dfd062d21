/*
 * Asks the pay server's V3 URL for the scheme channel set open to the current user on a given
 * platform theme, and hands the decoded set to a NormalListener. The overrides give the base
 * controller a protobuf request holding the user token and the theme number, along with fixed
 * request and response action names. The reply is parsed twice: once as RspSchemeChannel, then
 * again for the channel set bytes embedded in it. Result code 0 goes to onReqSuccess, any other
 * code to onReqFail, and unparsable bytes become ERROR_BAD_PACKET through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayScheme;

public class QueryShemeChannelController extends AbstractNetController {

    private final String Tag = QueryShemeChannelController.class.getSimpleName();
    private final ProtocolListener.NormalListener mListener;
    private int chnNo = 0;
    private PlatformTheme mPlatformTheme;

    /**
     * Looked up once, at construction, from the UserInfoManager singleton; the token is read from
     * it only when getRequestBody runs.
     */
    private final UserInfoManager mUserInfoManager = UserInfoManager.getInstance();
    private final PadaUserInfo mUserInfo = mUserInfoManager.getPadaUserInfo();

    public QueryShemeChannelController(PlatformTheme platformTheme, ProtocolListener.NormalListener listener) {
        super();
        mListener = listener;
        mPlatformTheme = platformTheme;
    }

    @Override
    protected ByteString getRequestBody() {
        PayScheme.ReqSchemeChannel.Builder builder = PayScheme.ReqSchemeChannel.newBuilder();
        builder.setUserToken(mUserInfo.getUserToken());
        builder.setIp("");
        // The theme number is sent as a decimal string, so Cloud becomes "1" and SDK becomes "3".
        builder.setPlatformTheme(mPlatformTheme.value + "");
        return builder.build().toByteString();
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_REQSCHEMEChANNEL;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_REQSCHEMEChANNELRESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        // With no listener the reply is not parsed at all, because no one would receive the
        // result.
        if (mListener != null) {
            try {
                PayScheme.RspSchemeChannel resBody = PayScheme.RspSchemeChannel.parseFrom(byteString);
                int resCode = resBody.getRescode();
                if (resCode == 0) {
                    // The channel set arrives as nested serialized bytes inside the response, so
                    // it needs its own parseFrom; if this fails it also lands in the catch as
                    // ERROR_BAD_PACKET.
                    PayScheme.SchemeChannelSet mSchemeChannelSet = PayScheme.SchemeChannelSet.parseFrom(resBody.getSchemeChannelSet());
                    mListener.onReqSuccess(mSchemeChannelSet);
                } else
                    mListener.onReqFail(resCode, resBody.getResmsg());
            } catch (InvalidProtocolBufferException e) {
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
        return ServerUrl.getServerUrlPayUA_V3();
    }

    public static enum PlatformTheme {
        Normal(0),
        Cloud(1),
        StudyMachine(2),
        SDK(3);

        PlatformTheme(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Enum constants are shared singletons, so this setter changes the number sent for that
         * theme by every controller in the process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    /**
     * getChnNo returns whatever is stored here, which is 0 unless this is called.
     */
    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }
}
