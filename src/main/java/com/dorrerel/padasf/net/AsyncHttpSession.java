/*
 * Base class for sessions that run one HTTP exchange on a worker thread from
 * AsyncHttpSessionManager. create queues the session, and run forwards to the subclass's doRun.
 * The subclass uses the shared fields for the client, the response, the retry count and the
 * callback.
 */
package com.dorrerel.padasf.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 异步http会话的基类：子类在doRun中完成请求，结果在工作线程上交给回调
 */
public abstract class AsyncHttpSession implements Runnable {

	protected String mUrl;

	/**
	 * Attempt counter shared with subclasses; it starts at 0 and bounds their retry loops.
	 */
	protected int mHasRetry = 0;

	protected HttpClient mHttpClient;

	protected HttpResponse mResponse;

	protected HttpSessionCallBack mCallBack;

	public AsyncHttpSession(String url) {
		mUrl = url;
	}

	public void registerCallBack(HttpSessionCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * 交给请求线程池执行
	 */
	protected void create() {
		// Once submitted, run, and with it the callback, executes on a pool thread.
		AsyncHttpSessionManager.getInstance().submit(this);
	}

	protected abstract void doRun();

	@Override
	public void run() {
		doRun();
	}

	protected void shutDown() {
		if (mHttpClient != null) {
			// Shutting down the connection manager releases the client's connections, and nulling
			// the field turns a second call into a no-op.
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}
	}

	/**
	 * 连接和读取超时均为30秒
	 */
	public HttpClient getHttpClient() {
		// Each call creates a new client, so every attempt gets its own connection manager.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		return new DefaultHttpClient(httpParameters);
	}
}
