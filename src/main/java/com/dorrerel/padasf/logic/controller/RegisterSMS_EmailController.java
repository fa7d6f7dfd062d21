/*
 * Sends an account, account type, check code and extension string to the UAC server under the
 * SMS/email code action pair, and reports the outcome to a NormalListener. The body holds no
 * password, though getRsaVer still returns CipherHelper.RSA_VER. The reply's code and message are
 * logged first. Code 0 then calls onReqSuccess with that code, and any other code calls onReqFail
 * with the message; unparsable bytes go to onNetError as ERROR_BAD_PACKET.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;
import com.dorrerel.padasf.util.Logger;

public class RegisterSMS_EmailController extends AbstractNetController {

    /**
     * The tag is a fixed string rather than the class name, so this class's log lines appear under
     * RegisterSMSController.
     */
    private final String Tag = "RegisterSMSController";
    private ProtocolListener.NormalListener mListener;
    private String mUseracc;
    private int mAcctype;
    private String mCheckCode;
    private String mExt;

    public RegisterSMS_EmailController(String useracc, int acctype, String checkCode,
                                       String ext, ProtocolListener.NormalListener mListiener) {
        super();
        this.mListener = mListiener;
        this.mUseracc = useracc;
        this.mAcctype = acctype;
        this.mCheckCode = checkCode;
        this.mExt = ext;
    }

    @Override
    protected int getRequestMask() {
        return 0;
    }

    @Override
    protected ByteString getRequestBody() {
        UAC.ReqSmsEmail.Builder builder = UAC.ReqSmsEmail.newBuilder();
        builder.setUseracc(mUseracc);
        // The check code given to the constructor goes into the verifyCode field.
        builder.setVerifyCode(mCheckCode);
        builder.setAccType(mAcctype);
        builder.setExt(mExt);
        return builder.build().toByteString();
    }

    @Override
    protected String getRequestAction() {
        return ProtocolListener.ACTION.ACTION_SMS_EMAIL_CODE_REQ;
    }

    @Override
    protected String getResponseAction() {
        return ProtocolListener.ACTION.ACTION_SMS_EMAIL_CODE_RSP;
    }

    @Override
    protected void handleResponseBody(ByteString byteString) {
        try {
            UAC.RspSmsEmail resBody = UAC.RspSmsEmail.parseFrom(byteString);
            int resCode = resBody.getRescode();
            String resMsg = resBody.getResmsg();
            // This is logged before branching, so failures are traced as well as successes.
            Logger.d(Tag, "resCode:" + resCode + "&resMsg" + resMsg);
            switch (resCode) {
                case 0:
                    if (mListener != null) {
                        // The success callback gets only the result code, which is always 0 here;
                        // nothing else from the reply is passed on.
                        mListener.onReqSuccess(resCode);
                    }
                    break;
                default:
                    if (mListener != null) {
                        mListener.onReqFail(resCode, resMsg);
                    }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
        }
    }

    @Override
    protected void handleResponseError(int errCode, String errMsg) {
        if (mListener != null) {
            mListener.onNetError(errCode, errMsg);
        }
    }

    @Override
    protected String getServerUrl() {
        return ServerUrl.getServerUrlUAC();
    }

    @Override
    protected int getChnNo() {
        return 0;
    }

    @Override
    protected String getRsaVer() {
        return CipherHelper.RSA_VER;
    }

}
