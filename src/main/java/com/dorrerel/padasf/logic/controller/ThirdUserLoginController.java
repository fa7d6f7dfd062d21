/*
 * Sends a registration request for an account from another provider and reports the outcome to a
 * listener. The account is identified by a tag, an auth token and an account id. getRequestBody
 * adds a freshly generated six-digit random password. handleResponseBody parses the reply. On
 * result code 0 it passes the user id, user name, user token and has-set-password value to
 * onThirdRegisterSucceed; otherwise it passes the code and message to onThirdRegisterFailed. This
 * controller targets ServerUrl.getServerUrlUACOpen, and its channel number can be changed.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;

import java.security.SecureRandom;

/**
 * 第三方注册
 */

public class ThirdUserLoginController extends AbstractNetController {
    /**
     * Returned by getChnNo. It stays 0 unless setChnNo is called, and that call must come before
     * the channel number is read for a request to carry the new value.
     */
    private int chnNo = 0 ;

    private final ProtocolListener.ThirdRegisterListener mListener;
    private final String mThirdname ;
    private final String mOpenId ;      // 账号
    private final String authToken ;


    public ThirdUserLoginController(String token,String openId,String thirdname,ProtocolListener.ThirdRegisterListener listener) {
        mListener = listener ;
        mThirdname = thirdname ;
        mOpenId = openId ;
        authToken=token;
    }


    @Override
    protected ByteString getRequestBody() {

        SecureRandom rand = new SecureRandom();
        // nextInt(899999) yields 0 to 899998, so adding 100000 gives 100000 to 999998, which is
        // always six digits; for example, 0 becomes 100000. A new value is drawn on every call.
        int nRand = rand.nextInt(899999)+100000;
        String sRand=nRand+"";

        UAC.ReqRegThirdUser.Builder builder = UAC.ReqRegThirdUser.newBuilder() ;

        builder.setAccTag(mThirdname);
        builder.setAuthToken(authToken);
        builder.setUseracc(mOpenId);//帐号
        builder.setPwd(sRand) ;//密码

        return builder.build().toByteString() ;
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_THIRD_REGISTER;
    }
    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_THIRD_REGISTER_RESPONSE;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            UAC.RspRegThirdUser regUser = UAC.RspRegThirdUser.parseFrom(byteString);

            int regCode = regUser.getRescode();

            if (regCode == 0) {
                int userId = regUser.getUid() ;
                String userName = regUser.getUserName() ;
                String userToken = regUser.getUserToken() ;
                int hasPwd = regUser.getHasSetedPwd();
                if (mListener != null) {
                    mListener.onThirdRegisterSucceed(userId , userName , userToken , hasPwd);
                }
            } else {
                String regMsg = regUser.getResmsg() ;
                if (mListener != null) {
                    mListener.onThirdRegisterFailed(regCode , regMsg);
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // A reply that cannot be parsed is reported as ERROR_BAD_PACKET and reaches the
            // listener through onNetError.
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET , e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String strErr) {
        if (mListener != null) {
            mListener.onNetError(errCode , strErr);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUACOpen() ;
    }

    @Override
    protected int getChnNo() {
        return chnNo;
    }

    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }


}
