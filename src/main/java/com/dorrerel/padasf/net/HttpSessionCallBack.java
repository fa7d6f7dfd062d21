/*
 * Receives a session's result: bytes on success, or a code and message on failure.
 */
package com.dorrerel.padasf.net;

public interface HttpSessionCallBack {

	void onSucceed(byte[] data);
	
	void onError(int nStateCode, String errorMsg);
	
}
