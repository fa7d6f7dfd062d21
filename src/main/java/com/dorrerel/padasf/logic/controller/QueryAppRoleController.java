/*
 * Fetches the current user's roles in one app from the user-account server and hands them to a
 * QueryAppRoleListener. The request combines the user's uid and token, read from UserInfoManager
 * each time a body is built, with the app id and key given to the constructor. A response with
 * result code 0 delivers the role list to onQuerySucceed, any other code goes to onQueryFailed,
 * and an unparsable body is reported as ERROR_BAD_PACKET through onNetError.
 */
package com.dorrerel.padasf.logic.controller;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.util.Logger;

public class QueryAppRoleController extends AbstractNetController {
	private static final String TAG = "QueryAppRoleController";
    private final UserInfoManager mUserInfoManager;
	private final int mAppId;
	private final String mAppKey;
    private final ProtocolListener.QueryAppRoleListener mListener;
	private int chnNo = 0;

	public QueryAppRoleController(int appId, String appKey,
                                  ProtocolListener.QueryAppRoleListener listener) {
		mAppId = appId;
		mAppKey = appKey;
        mListener = listener;
        mUserInfoManager = UserInfoManager.getInstance();		
	}

	@Override
	protected ByteString getRequestBody() {
        UAC.ReqGetUserAppRoles.Builder req = UAC.ReqGetUserAppRoles.newBuilder();
        req.setUid(mUserInfoManager.getPadaUserInfo().getUserInfo().getUid());
        req.setUserToken(mUserInfoManager.getPadaUserInfo().getUserToken());
		req.setAppId(mAppId);
		// The app key passed to the constructor is sent in the request's app token field.
		req.setAppToken(mAppKey);
        // tokens are left out of the log
        Logger.d("RequestBody", "reqBody uid=" + req.getUid() + " appId=" + mAppId);
        return req.build().toByteString();
	}

	@Override
	protected int getRequestMask() {
		return 0;
	}

	@Override
	protected String getRequestAction() {
		return ProtocolListener.ACTION.ACTION_QUERY_APPROLE;
	}

	@Override
	protected String getResponseAction() {
		return ProtocolListener.ACTION.ACTION_QUERY_APPROLE_RESPONSE;
	}

	@Override
	protected void handleResponseBody(ByteString byteString) {
        // With no listener set, the body is left unparsed and nothing is logged.
        if (mListener != null) {
            try {
                UAC.RspGetUserAppRoles rspGetUserAppRoles = UAC.RspGetUserAppRoles.parseFrom(byteString);
                // Unlike the request log above, this writes the whole parsed response out as text.
                Logger.i("resBody", rspGetUserAppRoles.toString());
                int resCode = rspGetUserAppRoles.getRescode();
                if (resCode == 0) {
                    mListener.onQuerySucceed(rspGetUserAppRoles.getUserAppRoleInfoList());
                } else {
                    mListener.onQueryFailed(resCode, rspGetUserAppRoles.getResmsg());
                }
            } catch (InvalidProtocolBufferException e) {
                handleResponseError(ProtocolListener.ERROR.ERROR_BAD_PACKET, e.getMessage());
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
		// Roles are served by the user-account (UAC) server, not by the payment server that the
		// account and list queries use.
		return ServerUrl.getServerUrlUAC();
	}

	@Override
	protected int getChnNo() {
		return chnNo;
	}

	public void setChnNo(int chnNo) {
		this.chnNo = chnNo;
	}
}
