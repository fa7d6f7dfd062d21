/*
 * Downloads one URL with HTTP GET, retrying after general failures, and streams the body to an
 * IFileDownloadListener. Each pass of doRun builds a fresh request and sends it. On a 200 or 206
 * it hands the entity to handleResponseData, which reads 4096 bytes at a time, reports progress
 * after each read, passes out each slice of at least 320 KiB as cache data, and delivers the
 * remainder on finish. Other statuses and four named network exceptions go to onError and end the
 * download without a retry.
 */
package com.dorrerel.padasf.net;

import com.dorrerel.padasf.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class DownloadSession extends AsyncHttpSession {

	private IFileDownloadListener mListener;

	private HttpGet mHttpGet = null;
	
	/**
	 * Flush threshold of 320 * 1024 = 327,680 bytes: once this much has gathered since the last
	 * flush, the buffer goes to onSaveApkCacheData.
	 */
	private static final int SAVE_CACHE_SIZE = 320 * 1024;
	
	private static final int RECEVIE_CACHE = 4096;
	
	private int nDataRangerStart;
	
	private boolean bSetDataRanger;
	
	private final String TAG = "ApkDownloadSession";

	public DownloadSession(String url) {
		super(url);
	}

	/**
	 * Stores the listener in two fields: as the download listener for progress and data, and as
	 * the inherited mCallBack that doRun uses for onError.
	 */
	public void registerCallBack(IFileDownloadListener listener) {
		mListener = listener;
		mCallBack = listener;
	}
	
	/**
	 * Aborts the current request, if one was created, before shutting the session down; doRun
	 * calls this after every attempt.
	 */
	public void release() {
		if(mHttpGet != null) {
			mHttpGet.abort();
		}
		
		shutDown();
	}

	private void handleResponseData(HttpEntity httpEntity) {
		byte[] byteToCache = null;

		byte[] bytes = new byte[RECEVIE_CACHE];
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		// A negative length means the entity's length is unknown, so the loop below runs until the
		// stream reports end of data instead of stopping at total.
		int total = (int) httpEntity.getContentLength();
		int count = 0;
		int temp = 0;
		boolean bException = false;
		try {
			in = httpEntity.getContent();
			baos = new ByteArrayOutputStream();
			int nReadLen = 0;
			while (total < 0 || count < total) {
				nReadLen = in.read(bytes);
				if (nReadLen == -1) {
					break;
				}

				count += nReadLen;
				// temp counts the bytes since the last flush, while count keeps the running total
				// used for progress.
				temp += nReadLen;
				baos.write(bytes, 0, nReadLen);
				if(mListener != null) {
					mListener.onProgressUpdate(mUrl, total, count);
				}

				// Example with full 4096-byte reads: after 80 reads temp is 327,680, so that slice
				// is flushed. For a 700,000-byte body, flushes happen at 327,680 and 655,360, and
				// the last 44,640 bytes are left for onDownloadApkFinish.
				if (temp >= SAVE_CACHE_SIZE) {
					byteToCache = baos.toByteArray();
					if(mListener != null) {
						mListener.onSaveApkCacheData(mUrl, byteToCache);
					}

					baos = new ByteArrayOutputStream();
					temp = 0; 
				}
			}
			
			// Only the bytes since the last flush end up here, not the whole body.
			byteToCache = baos.toByteArray();
			if(mListener != null) {
				mListener.onProgressUpdate(mUrl, total, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bException = true;
			if(mListener != null) {
				mListener.onDownloadApkException(mUrl, null, 0, e.toString());
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				
				if(baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Finish is reported only when reading threw nothing; on failure the listener instead got
		// onDownloadApkException with null data and code 0.
		if(!bException && mListener != null) {
			mListener.onDownloadApkFinish(mUrl, byteToCache);
		}
	}

	@Override
	protected void doRun() {
		// Loops while the inherited retry counter is below 3; only exceptions not matched below
		// lead to another attempt.
		while(mHasRetry < 3) {
			try {
				HttpClient httpClient = getHttpClient();
				mHttpGet = new HttpGet(mUrl);
				// The Range header is sent only when the start offset is positive, and the flag
				// records that it was sent.
				bSetDataRanger = false;
				//设置断点续传请求头
				if(nDataRangerStart > 0) {
					mHttpGet.setHeader("Range", "bytes="+ nDataRangerStart + "-");
					bSetDataRanger = true;
				}

				HttpContext localContext = new BasicHttpContext();
				mResponse = httpClient.execute(mHttpGet, localContext);
				
				int status = mResponse.getStatusLine().getStatusCode();
				// 206 is accepted alongside 200, so ranged responses take the same path as full
				// ones.
				if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
					if(bSetDataRanger && status == HttpStatus.SC_OK) {
						//服务器未按Range返回，不支持断点续传
					}
					
					HttpEntity httpEntity = mResponse.getEntity();
					if (httpEntity != null) 
						handleResponseData(httpEntity);

					break; //如果下载下来文件成功，要跳出重试循环
				} else {
					String strStatus = mResponse.getStatusLine().toString();
					release();
					if (mCallBack != null) {
						mCallBack.onError(status, strStatus);
					}
					break; // 网络连接成功，返回错误也不再重试
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				// Timeout, unknown host, refused connection and protocol errors map to onError
				// codes 104, 101, 102 and 103, and each one ends the download without a retry.
				if(e instanceof InterruptedIOException) { //Time out
					release();
					if(mCallBack != null) {
						mCallBack.onError(104, e.toString());
					}
					break; //主动取消http,退出下载
				} else if(e instanceof UnknownHostException) { //请检查域名是否正确
					release();
					if(mCallBack != null) {
						mCallBack.onError(101, e.toString());
					}
					return ; //主动取消http,退出下载
				} else if(e instanceof ConnectException) { //站点无法访问
					release();
					if(mCallBack != null) {
						mCallBack.onError(102, e.toString());
					}
					return; //主动取消http,退出下载
				} else if(e instanceof ClientProtocolException) { //http渎职异常
					release();
					if(mCallBack != null) {
						mCallBack.onError(103, e.toString());
					}
					return; //主动取消http,退出下载，，，url地址是否有错误，服务器白屏
				} else if(mHasRetry >= 2 && mListener != null) {
					mListener.onDownloadApkException(mUrl, null, 0, e.toString());
				}
			} finally {
				// Runs after every attempt, including success and the error branches, so each
				// retry starts with a new HttpGet.
				release();
			}
			
			Logger.d("AsyncHttpDownloadSession", "mHasRetry:" + mHasRetry);

			mHasRetry++;
		}
	}

}
