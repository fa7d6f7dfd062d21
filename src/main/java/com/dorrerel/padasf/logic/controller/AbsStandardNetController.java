/*
 * Sends one POST through an AsyncHttpStandardSession built from the URL and integer type given at
 * construction, and passes the session's outcome to two subclass hooks. Nothing is sent until
 * doRequest is called. Success bytes reach handleResponseBody unparsed but typed as Object, and a
 * failure's code and message reach handleResponseError.
 */
package com.dorrerel.padasf.logic.controller;

import com.dorrerel.padasf.net.AsyncHttpStandardSession;
import com.dorrerel.padasf.net.HttpSessionCallBack;
import com.dorrerel.padasf.util.Logger;

public abstract class AbsStandardNetController {
	private AsyncHttpStandardSession mSession = null;
	private String Tag = "StandardNetController";
	private int type = 0;
	private String mUrl = null;

	public AbsStandardNetController(String url,int type) {
		Logger.d(Tag,"url:"+url+"&type:"+type);
		this.type = type;
		mUrl = url;
	}

	private final HttpSessionCallBack mHttpSessionCallBack = new HttpSessionCallBack() {

		@Override
		public void onSucceed(byte[] rspData) {
			Logger.d(Tag, "onSucceed");
			handleResponseBody(rspData);
		}

		@Override
		public void onError(int errCode, String strErr) {
			Logger.d(Tag, "errCode=" + errCode + "errorMsg=" + strErr);
			handleResponseError(errCode, strErr);
		}
	};

	protected abstract void handleResponseBody(Object rspData);

	protected abstract void handleResponseError(int errCode, String message);

	/**
	 * Each call builds a new session, so mSession only ever holds the latest request.
	 */
	public void doRequest() {
		mSession = new AsyncHttpStandardSession(mUrl,type);
		mSession.registerCallBack(mHttpSessionCallBack);
		mSession.doPost();
	}

}
