/*
 * Extends the session callback with progress, cache slices, final remainder data and read-failure
 * reporting, as driven by DownloadSession.
 */
package com.dorrerel.padasf.net;

public interface IFileDownloadListener extends HttpSessionCallBack {
	
	void onProgressUpdate(String url, int total, int cur);
	
	void onDownloadApkFinish(String url, byte[] data);
	
	void onDownloadApkException(String url, byte[] data, int nStateCode, String errorMsg);
	
	void onSaveApkCacheData(String url, byte[] data);
	
}
