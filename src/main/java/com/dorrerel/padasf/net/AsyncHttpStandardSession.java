/*
 * Runs one HTTP GET or POST to the session URL and reports the outcome through the callback held
 * by the base session. doRun picks doGetReq or doPostReq from the type given at construction. Both
 * build a fresh client and execute the request. On status 200 they hand the body bytes to
 * onSucceed; on any other status they hand the status code and status line to onError. Timeout,
 * unknown host, refused connection and protocol exceptions end the request with codes 104, 101,
 * 102 and 103. Other exceptions retry while mHasRetry stays below 3.
 */
package com.dorrerel.padasf.net;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncHttpStandardSession extends AsyncHttpSession {
    private final String Tag = AsyncHttpStandardSession.class.getSimpleName();
    private HttpPost mHttpPost;
    /**
     * Only the request that matches type is ever created, and release aborts only that one.
     */
    private HttpGet mHttpGet;
    // 0 = GET, 1 = POST
    private int type = 0;

    /**
     * A type of 0 means GET and 1 means POST; any other value makes doRun do nothing and makes
     * release only call shutDown.
     */
    public AsyncHttpStandardSession(String url,int type) {
        super(url);
        this.type=type;
    }

    /**
     * This only calls create and does not itself choose GET or POST; that choice happens in doRun.
     */
    public void doPost() {
        create();
    }

    /**
     * The null checks let this run before any request has been built, in which case only shutDown
     * does anything.
     */
    public void release() {
        switch (type) {
            case 0:
                if (mHttpGet != null) {
                    mHttpGet.abort();
                }
                break;
            case 1:
                if (mHttpPost != null) {
                    mHttpPost.abort();
                }
                break;
        }
        shutDown();
    }

    @Override
    protected void doRun() {
        switch (type){
            case 0:
                doGetReq();
                break;
            case 1:
                doPostReq();
                break;
        }
    }


    private void doPostReq() {
        int statusCode = 0;
        HttpEntity httpEntity = null;

        // mHasRetry is not reset here, so attempts count up from whatever value it already holds.
        while (mHasRetry < 3) {
            try {

                mHttpClient = getHttpClient();
                // The POST is built from the URL alone; no entity is attached here.
                mHttpPost = new HttpPost(mUrl);

                mResponse = mHttpClient.execute(mHttpPost);

                statusCode = mResponse.getStatusLine().getStatusCode();
                // Only 200 counts as success; a 201 or 204, for example, goes to onError with that
                // code.
                if (statusCode == 200) {

                    httpEntity = mResponse.getEntity();

                    // With a null entity, onSucceed is never called, yet the session still
                    // releases and returns, so the callback receives neither outcome.
                    if (httpEntity != null) {
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                        String result = "";
                        String line;
                        // readLine strips line terminators, so a body of "a\nb" arrives as "ab";
                        // the text is then re-encoded with the platform default charset.
                        while ((line = in.readLine()) != null) {
                            result += line;
                        }

                        byte[] byteData = result.getBytes();

                        if (mCallBack != null) {
                            mCallBack.onSucceed(byteData);
                        }
                    }

                    release();
                    return;
                } else {

                    String strStatus = mResponse.getStatusLine().toString();
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(statusCode, strStatus);
                    }
                    return;
                }
            } catch (Exception excp) {
                // This also catches failures while reading the body after a 200, so a read error
                // that is none of the four types below makes the loop try again.
                Logger.d(Tag, "AsyncHttpStandardSessioncatch error :" + excp.getMessage());

                excp.printStackTrace();
                // SocketTimeoutException is a subclass of InterruptedIOException, so read timeouts
                // land in this first branch with code 104.
                if (excp instanceof InterruptedIOException) {
                    // Timeout , stop
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                104,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }
                    return;
                } else if (excp instanceof UnknownHostException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                101,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                } else if (excp instanceof ConnectException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                102,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                } else if (excp instanceof ClientProtocolException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                103,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                }
            } finally {
                release();
            }

            // Reached only for exceptions outside the four handled types. The counter goes up and
            // the loop repeats, so starting from 0 there are at most three attempts.
            Logger.d("AsyncHttpPostSession", "mHasRetry:" + mHasRetry);
            mHasRetry++;
        }

        // statusCode is still 0 here unless an attempt got a 200 and then failed while reading the
        // body, in which case it is 200.
        if (mCallBack != null) {
            mCallBack.onError(
                    statusCode,
                    App.getAppContext().getString(
                            R.string.recharge_card_order_fail_net));
        }
    }

    /**
     * Same flow as doPostReq but using HttpGet; the error codes, retry limit and messages all
     * match.
     */
    private void doGetReq() {

        int statusCode = 0;
        HttpEntity httpEntity = null;

        while (mHasRetry < 3) {
            try {

                mHttpClient = getHttpClient();
                mHttpGet = new HttpGet(mUrl);

                mResponse = mHttpClient.execute(mHttpGet);

                statusCode = mResponse.getStatusLine().getStatusCode();
                if (statusCode == 200) {

                    httpEntity = mResponse.getEntity();

                    if (httpEntity != null) {
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                        String result = "";
                        String line;
                        while ((line = in.readLine()) != null) {
                            result += line;
                        }

                        byte[] byteData = result.getBytes();

                        if (mCallBack != null) {
                            mCallBack.onSucceed(byteData);
                        }
                    }

                    release();
                    return;
                } else {

                    String strStatus = mResponse.getStatusLine().toString();
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(statusCode, strStatus);
                    }
                    return;
                }
            } catch (Exception excp) {
                Logger.d(Tag, "AsyncHttpStandardSessioncatch error :" + excp.getMessage());

                excp.printStackTrace();
                if (excp instanceof InterruptedIOException) {
                    // Timeout , stop
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                104,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }
                    return;
                } else if (excp instanceof UnknownHostException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                101,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                } else if (excp instanceof ConnectException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                102,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                } else if (excp instanceof ClientProtocolException) {
                    // Stop , no retry
                    release();

                    if (mCallBack != null) {
                        mCallBack.onError(
                                103,
                                App.getAppContext().getString(
                                        R.string.recharge_card_order_fail_net));
                    }

                    return;
                }
            } finally {
                release();
            }

            Logger.d("AsyncHttpPostSession", "mHasRetry:" + mHasRetry);
            mHasRetry++;
        }

        // Sent once the retries run out, with the same rule as the POST path: the status is 0, or
        // 200 after a failed body read.
        if (mCallBack != null) {
            mCallBack.onError(
                    statusCode,
                    App.getAppContext().getString(
                            R.string.recharge_card_order_fail_net));
        }
    }

    /**
     * A new client with these settings is built on every attempt, so no connection state carries
     * over between retries.
     */
    @Override
    public HttpClient getHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();

        // 设置连接超时和 Socket 超时 单位：ms
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
        // Both the connect and read timeouts are 30 s (30 * 1000 ms); either one expiring throws
        // an InterruptedIOException subclass and ends the request with 104.
        HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
        // The socket buffer size is 4 * 1024 = 4096 bytes.
        HttpConnectionParams.setSocketBufferSize(httpParameters, 4 * 1024);

        // 设置重定向
        HttpClientParams.setRedirecting(httpParameters, true);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        return httpClient;
    }

}
