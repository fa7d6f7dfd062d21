/*
 * Asks the payment server for the logged-in user's account balance and reports it to a
 * QueryAccountListener. The user's info object is captured when the controller is built, and the
 * request body is filled from its uid and token. The reply is parsed as RspUserAccInfo: result
 * code 0 goes to onQueryAccountSucceed, any other code to onQueryAccountFailed, and a parse
 * failure to onNetError with ERROR_BAD_PACKET.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;

public class QueryAccountController extends AbstractNetController {

	private final String Tag = "QueryAccountController";
	private final UserInfoManager mUserInfoManager;
	private final PadaUserInfo mUserInfo;
	private final ProtocolListener.QueryAccountListener mListener;
	private int chnNo = 0;

	public QueryAccountController(ProtocolListener.QueryAccountListener listener) {
		mUserInfoManager = UserInfoManager.getInstance();
		// The PadaUserInfo reference is taken once here. getRequestBody reads uid and token from
		// this reference instead of asking UserInfoManager again at send time.
		mUserInfo = mUserInfoManager.getPadaUserInfo();
		mListener = listener;
	}

	@Override
	protected ByteString getRequestBody() {
		PayUA.ReqUserAccInfo.Builder reqUserAccInfo = PayUA.ReqUserAccInfo.newBuilder();
		reqUserAccInfo.setUid(mUserInfo.getUserInfo().getUid());
		reqUserAccInfo.setUserToken(mUserInfo.getUserToken());
		return reqUserAccInfo.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_ACCOUNT;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_ACCOUNT_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		// With no listener set, the response is not parsed at all, since no one would receive the
		// result.
		if (mListener != null) {
			try {
				PayUA.RspUserAccInfo rspUserAccInfo = PayUA.RspUserAccInfo
						.parseFrom(byteString);
				int resCode = rspUserAccInfo.getRescode();
				if (resCode == 0) {
					mListener.onQueryAccountSucceed(rspUserAccInfo
							.getUserAccInfo());
				} else {
					mListener.onQueryAccountFailed(resCode,
							rspUserAccInfo.getResmsg());
				}
			} catch (InvalidProtocolBufferException e) {
				handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,
						e.getMessage());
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
		return ServerUrl.getServerUrlPayUA();
	}

	@Override
	protected int getChnNo() {
		return chnNo;
	}

	/**
	 * Sets the channel number that getChnNo returns; it stays 0 until this is called.
	 */
	public void setChnNo(int chnNo) {
		this.chnNo = chnNo;
	}
}
