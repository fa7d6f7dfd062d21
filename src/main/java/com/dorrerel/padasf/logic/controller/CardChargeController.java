/*
 * Sends a recharge-card charge for the signed-in user and reports the outcome to a
 * RechargeCardListener. The user info is captured once in the constructor and read again when
 * doRequest builds the body. The response's own result code picks onRechargeSucceed or
 * onRechargeFailed. Transport, bad-packet and action errors all arrive as onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.dorrerel.padasf.util.LogUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.entry.PadaUserInfo;
import com.dorrerel.padasf.entry.RechargeCardInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.Logger;

public class CardChargeController extends AbstractNetController {

    private final RechargeCardInfo mCardInfo;
    private final ProtocolListener.RechargeCardListener mListener;
    private final UserInfoManager mUserInfoManager;
    private final PadaUserInfo mUserInfo;
    private final String Tag = "CardChargeController";
    private int chnNo = 0;


    public CardChargeController(RechargeCardInfo cardInfo, ProtocolListener.RechargeCardListener listener) {

        super();

        mUserInfoManager = UserInfoManager.getInstance();
        mUserInfo = mUserInfoManager.getPadaUserInfo();

        mCardInfo = cardInfo;
        mListener = listener;
        // Logs only whether a token exists, never its value.
        LogUtils.e("userToken:" + (mUserInfo.getUserToken() == null ? "null" : "***"));
    }

	@Override
	protected ByteString getRequestBody() {
		PayUA.ReqCardCharge.Builder builder = PayUA.ReqCardCharge
				.newBuilder();
		// Uid and token come from the user info captured at construction; they are not looked up
		// again here.
		builder.setUid(mUserInfo.getUserInfo().getUid());
		builder.setUserToken(mUserInfo.getUserToken()); 
		builder.setCardFlag(mCardInfo.cardFlag);
		builder.setCardAmt(mCardInfo.cardAmt);
		builder.setCardNo(mCardInfo.cardNo);
		builder.setCardPwd(mCardInfo.cardPwd);
		return builder.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_RECHARGE;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_RECHARGE_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		// With no listener set, the response is not parsed at all.
		if (mListener != null) {
			try {
				PayUA.RspCardCharge resBody = PayUA.RspCardCharge
						.parseFrom(byteString);
				Logger.i("resBody", resBody.toString());
				int resCode = resBody.getRescode();
				if (resCode == 0) {
					// On success the card details are echoed from mCardInfo next to the server's
					// order number. The amount is turned into a string, so 100 becomes "100".
					mListener.onRechargeSucceed(resBody.getOrderNo(), mCardInfo.cardFlag, mCardInfo.cardNo,
							mCardInfo.cardPwd, "" + mCardInfo.cardAmt);
				} else {
					String resMsg = resBody.getResmsg();
					mListener.onRechargeFailed(resCode, resMsg);
				}
			} catch (InvalidProtocolBufferException e) {
				Logger.d(Tag, "bad response packet , reason:" + e.getMessage());
				// A body that fails to parse reaches the listener's onNetError as
				// ERROR_BAD_PACKET.
				handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());				
				e.printStackTrace();
			}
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
		return ServerUrl.getServerUrlPayUA();
	}

	@Override
	protected int getChnNo() {
		return chnNo;
	}

	/**
	 * makePacket reads this during doRequest, so set it before calling doRequest. It stays 0
	 * otherwise.
	 */
	public void setChnNo(int chnNo) {
		this.chnNo = chnNo;
	}

}
