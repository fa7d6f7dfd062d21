/*
 * Asks the user-account server whether a user name is acceptable and reports to a NormalListener.
 * The body carries only the name, with no uid or token, so no signed-in user is needed to build
 * it. Result code zero goes to onReqSuccess with the server's message, and other codes go to
 * onReqFail. Network, bad-packet or action errors go to onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

public class CheckUserNameController extends AbstractNetController {
	private final String Tag = "CheckUserNameController";
	private String mUserName;
	private ProtocolListener.NormalListener mListener;
	public CheckUserNameController(String userName,ProtocolListener.NormalListener mListiener) {
		super();
		this.mListener = mListiener;
		this.mUserName = userName;
	}

	@Override
	protected ByteString getRequestBody() {
		UAC.ReqCheckUserName.Builder builder = UAC.ReqCheckUserName.newBuilder();
		builder.setUserName(mUserName);
		return builder.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected int getChnNo() {
		// The channel number is always 0 for this request.
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_USER_NAME_REQ;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_USER_NAME_RSP;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		try {
			UAC.RspCheckUserName resBody = UAC.RspCheckUserName.parseFrom(byteString);
			int resCode = resBody.getRescode();
			String resMsg = resBody.getResmsg();
			Logger.d(Tag, "resCode:"+resCode+"&resMsg:"+resMsg);
			// The listener is checked in each branch, so with none set the response is still
			// parsed and logged.
			if (resCode == 0) {
				if (mListener != null) {
					mListener.onReqSuccess(resMsg);
				}
			} else {
				if (mListener != null) {
					mListener.onReqFail(resCode, resMsg);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// Parse failures reach onNetError as ERROR_BAD_PACKET.
			handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,e.getMessage());
		}
	}

	@Override
	protected void handleResponseError(int errCode, String message) {
		if (mListener != null) {
			mListener.onNetError(errCode, message);
		}
	}

	@Override
	protected String getServerUrl() {
		return ServerUrl.getServerUrlUAC();
	}

}
