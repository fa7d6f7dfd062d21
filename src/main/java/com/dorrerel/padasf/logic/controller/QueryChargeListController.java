/*
 * Requests the user's recharge history from the payment server and reports it to a
 * ChargeListListener. getRequestBody sends the current user's uid and token together with the
 * cache data version held by ControllerHelper. The reply is parsed as RspChargeList: result code 0
 * passes the whole message to onChargeListSucceed, and other codes go to onChargeListFailed. Parse
 * errors become ERROR_BAD_PACKET on onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.Logger;

public class QueryChargeListController extends AbstractNetController {
	private final String Tag = "ChargeListController";
	private final ProtocolListener.ChargeListListener mListener;

	public QueryChargeListController(ProtocolListener.ChargeListListener listener) {
		mListener = listener;
	}

	@Override
	protected ByteString getRequestBody() {
		int uid = UserInfoManager.getInstance().getPadaUserInfo()
				.getUserInfo().getUid();
		String userToken = UserInfoManager.getInstance().getPadaUserInfo()
				.getUserToken();
		// The cached version lives in ControllerHelper, a shared singleton; this controller only
		// reads it when building the request.
		String dataVer = ControllerHelper.getInstance()
				.getChargeListCacheDataVer();
		Logger.d("QCLC", "cacheDataVer:" + dataVer);
		PayUA.ReqChargeList.Builder reqChargeListInfo = PayUA.ReqChargeList.newBuilder();
		reqChargeListInfo.setUid(uid);
		reqChargeListInfo.setUserToken(userToken);
		reqChargeListInfo.setCacheDataVer(dataVer);
		return reqChargeListInfo.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_CHARGELIST;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_CHARGELIST_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		// Unlike QueryAccountController, the body is parsed even when no listener is set, and each
		// callback is guarded by its own null check.
		try {
			PayUA.RspChargeList rspChargeList = PayUA.RspChargeList
					.parseFrom(byteString);
			int resCode = rspChargeList.getRescode();
			String resMsg = rspChargeList.getResmsg();
			if (resCode == 0) {
				if (mListener != null) {
					mListener.onChargeListSucceed(rspChargeList);
				}
			} else {
				Logger.d(Tag, "onChargeListFailed Id:" + resCode
						+ " | resMsg:" + resMsg);
				if (mListener != null) {
					mListener.onChargeListFailed(resCode,
							rspChargeList.getResmsg());
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET,
					e.getMessage());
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
		// The channel number is fixed at 0; unlike the account and role queries, this class has no
		// setter for it.
		return 0;
	}

}
