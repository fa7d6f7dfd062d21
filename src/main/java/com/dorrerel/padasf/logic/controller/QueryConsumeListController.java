/*
 * Requests the user's consumption history from the payment server and reports it to a
 * ConsumeListListener, keeping a cache data version in ControllerHelper across calls. Each request
 * sends the uid, the token and the stored version. A reply with result code 0 first stores the
 * version it returns, then passes the whole RspConsumeList to onConsumeListSucceed. Other codes go
 * to onConsumeListFailed and leave the stored version unchanged, and unparsable bodies are
 * reported as ERROR_BAD_PACKET through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.Logger;

public class QueryConsumeListController extends AbstractNetController {
	private final String Tag = "ConsumeListController";
	private final ProtocolListener.ConsumeListListener mListener;

	public QueryConsumeListController(ProtocolListener.ConsumeListListener listener) {
		mListener = listener;
	}

	@Override
	protected ByteString getRequestBody() {
		int uid = UserInfoManager.getInstance().getPadaUserInfo()
				.getUserInfo().getUid();
		String userToken = UserInfoManager.getInstance().getPadaUserInfo()
				.getUserToken();
		// The version is read at send time, so the request carries whatever the last successful
		// response stored.
		String dataVer = ControllerHelper.getInstance()
				.getConsumeListCacheDataVer();
		PayUA.ReqConsumeList.Builder reqConsumeListInfo = PayUA.ReqConsumeList
				.newBuilder();
		reqConsumeListInfo.setUid(uid);
		reqConsumeListInfo.setUserToken(userToken);
		reqConsumeListInfo.setCacheDataVer(dataVer);
		return reqConsumeListInfo.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_CONSUMELIST;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_CONSUMELIST_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
		try {
			PayUA.RspConsumeList rspConsumeList = PayUA.RspConsumeList
					.parseFrom(byteString);
			int resCode = rspConsumeList.getRescode();
			String resMsg = rspConsumeList.getResmsg();
			if (resCode == 0) {
				// The version is stored before the listener runs, so the callback, and any request
				// it starts, already sees the new value. For example, a reply with data version v
				// makes the next request send v.
				ControllerHelper.getInstance().setConsumeListCacheDataVer(
						rspConsumeList.getDataVer());
				if (mListener != null) {
					mListener.onConsumeListSucceed(rspConsumeList);
				}
			} else {
				Logger.d(Tag, "onConsumeListFailed Id:" + resCode
						+ " | resMsg:" + resMsg);
				if (mListener != null) {
					mListener.onConsumeListFailed(resCode,
							rspConsumeList.getResmsg());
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
		// The channel number is fixed at 0, and there is no setter for it.
		return 0;
	}

}
