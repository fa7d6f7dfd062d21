/*
 * Asks the V3 pay server whether a charge channel can be used for a given amount, optionally
 * passing a phone number as ext, and reports to a NormalListener. A result code of zero goes to
 * onReqSuccess with the server message, and any other code goes to onReqFail. Network, bad-packet
 * and action failures go to onNetError. The user info is read when the controller is created and
 * used when doRequest builds the body.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.util.Logger;

public class CheckChannelController extends AbstractNetController {
	private final String Tag = "CheckChannelController";
	private String channelFlag;
	private int chargeAmount;
	private ProtocolListener.NormalListener mListener;
	private PadaUserInfo mUserInfo;
	/**
	 * 电话号码
	 */
	private String mExt = "";
	/**
	 * 渠道号
	 */
	private int chnNo = 0;
	
	public CheckChannelController(String channelFlag,int chargeAmount,ProtocolListener.NormalListener mListiener) {
		super();
		this.mListener = mListiener;
		this.channelFlag = channelFlag;
		this.chargeAmount = chargeAmount;
		// Captured once here, so a later change of signed-in user is not seen by this controller.
		mUserInfo = UserInfoManager.getInstance().getPadaUserInfo();
	}
	
	/**
	 * 传入手机号作为额外信息(ext)
	 */
	public CheckChannelController(String channelFlag,int chargeAmount,String tel,ProtocolListener.NormalListener mListiener) {
		this(channelFlag, chargeAmount, mListiener);
		// Set after the delegated constructor runs, so it replaces the empty default.
		mExt = tel;
	}

	@Override
	protected ByteString getRequestBody() {
		Logger.d(Tag, "channelFlag:"+channelFlag+"&chargeAmount:"+chargeAmount);
		PayScheme.ReqCheckChannel.Builder builder = PayScheme.ReqCheckChannel.newBuilder();
		builder.setUid(mUserInfo.getUserInfo().getUid());
		builder.setUserToken(mUserInfo.getUserToken()); 
		builder.setChannelFlag(channelFlag);
		builder.setChargeAmount(chargeAmount);
		// Without a phone number, ext keeps the field's empty-string default.
		builder.setExt(mExt);
		return builder.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected int getChnNo() {
		return chnNo;
	}
	
	/**
	 * Takes effect only if called before doRequest, because makePacket reads getChnNo at that
	 * point.
	 */
	public void setChnNo(int chnNo) {
		this.chnNo = chnNo;
	}
	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_CHANNEL_REQ;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_CHECK_CHANNEL_RSP;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		try {
			PayScheme.RspCheckChannel resBody = PayScheme.RspCheckChannel.parseFrom(byteString);
			int resCode = resBody.getRescode();
			String resMsg = resBody.getResmsg();
			Logger.d(Tag, "resCode:"+resCode+"&resMsg:"+resMsg);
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
		// Uses the V3 endpoint, while CardChargeController and ConsumeController use
		// getServerUrlPayUA.
		return ServerUrl.getServerUrlPayUA_V3();
	}

}
