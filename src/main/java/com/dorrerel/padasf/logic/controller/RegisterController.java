/*
 * Registers a full user account on the UAC server from an account name, password, account type and
 * terminal entry type, and reports the new uid, user name and token to a RegisterListener. The
 * body carries the encrypted password, with the entry type as a string in ext2, and getRsaVer
 * supplies CipherHelper.RSA_VER. Result code 0 leads to onRegisterSucceed and other codes to
 * onRegisterFailed with the server message. Bytes that cannot be decoded become ERROR_BAD_PACKET
 * through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.CipherHelper;
import com.dorrerel.padasf.util.Logger;

public class RegisterController extends AbstractNetController {

	private final String Tag = RegisterController.class.getSimpleName();
	/** 用户注册帐号 */
	private final String mUserAcc;

	/** 用户注册密码 */
	private final String mPwd;

	/** 注册类型 */
	private int accType = 2;

	/** 回调接口 */
	protected ProtocolListener.RegisterListener mListener;
	
	/** 终端平台类型 */
	private int entryType = -1;
	private int chnNo = 0;

	public RegisterController(String useracc, String pwd, int type, int entryType_,
			ProtocolListener.RegisterListener listener) {
		super();
		mPwd = pwd;
		mUserAcc = useracc;
		// The constructor always overwrites the field defaults of 2 and -1, so requests never use
		// those defaults.
		accType = type;
		entryType = entryType_;
		mListener = listener;
	}

	@Override
	protected ByteString getRequestBody() {
		UAC.ReqRegUser.Builder builder = UAC.ReqRegUser.newBuilder();
		builder.setUseracc(mUserAcc);
		builder.setPwd(CipherHelper.encryptPwd(mPwd));
		builder.setAccType(accType);
		// ext2 holds the entry type as decimal text; an entry type of 3, for example, is sent as
		// "3".
		builder.setExt2(entryType + "");
		// Only the account, type and entry type are logged; the password is left out of the log.
		Logger.d(Tag, "mUserAcc:" + mUserAcc + "&accType" + accType
				+ "&entryType" + entryType);
		return builder.build().toByteString();
	}

	@Override
	protected String getRsaVer() {
		return CipherHelper.RSA_VER;
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_REGISTER;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_REGISTER_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		// The reply is parsed even with no listener set; each callback below checks for null on
		// its own.
		try {
			UAC.RspRegUser regUser = UAC.RspRegUser.parseFrom(byteString);
			int regCode = regUser.getRescode();
			if (regCode == 0) {
				int userId = regUser.getUid();
				String userName = regUser.getUserName();
				String userToken = regUser.getUserToken();

				Logger.d(Tag, "uid:" + userId);

				if (mListener != null) {
					mListener.onRegisterSucceed(userId, userName, userToken);
				}
			} else {
				String regMsg = regUser.getResmsg();
				if (mListener != null) {
					mListener.onRegisterFailed(regCode, regMsg);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// A parse failure is turned into a network-error callback instead of being thrown to
			// the caller.
			handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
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

    /**
     * getChnNo returns the value stored here, which is 0 unless this is called.
     */
    public void setChnNo(int chnNo) {
        this.chnNo = chnNo;
    }
}
