/*
 * Sends a byte array as the body of an HTTP POST on the shared request pool and hands the outcome
 * to the registered callback. doPost stores the data and submits the session, and doRun then makes
 * up to three attempts. Each attempt builds a fresh client and request and tears them down when it
 * ends. A 200 response delivers its body to onSucceed, and any other status or a network-type
 * exception ends with onError. Only an unclassified exception leads to another attempt.
 */
package com.dorrerel.padasf.net;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.util.Logger;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * 以POST发送协议包，应答的原始字节交给onSucceed
 */
public class AsyncHttpPostSession extends AsyncHttpSession {
    private final String Tag = AsyncHttpPostSession.class.getSimpleName();
    private HttpPost mHttpPost;
    private byte[] mData;

    public AsyncHttpPostSession(String url) {
        super(url);
    }

    /**
     * Register the callback first, because doRun skips delivery when mCallBack is null at the
     * moment a result is ready.
     */
    public void doPost(byte[] data) {
        mData = data;
        create();
    }

    /**
     * Aborts any in-flight request and closes the client. It also runs after every attempt; a
     * repeated call only repeats the abort, since shutDown nulls the client.
     */
    public void release() {
        if (mHttpPost != null) {
            mHttpPost.abort();
        }
        shutDown();
    }

    @Override
    protected void doRun() {
        // 与AsyncHttpStandardSession相同：最多三次，网络类异常不再重试；回调在try之外，回调中的异常不会引起重发
        while (mHasRetry < 3) {
            // These are reset on each pass so a value left over from a previous attempt can't be
            // mistaken for this attempt's result.
            int statusCode = 0;
            byte[] byteData = null;
            String errMsg = null;
            try {
                mHttpClient = getHttpClient();
                mHttpPost = new HttpPost(mUrl);
                mHttpPost.setEntity(new ByteArrayEntity(mData));

                mResponse = mHttpClient.execute(mHttpPost);

                statusCode = mResponse.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity httpEntity = mResponse.getEntity();
                    // A 200 response without an entity still counts as success and delivers an
                    // empty array.
                    byteData = httpEntity == null ? new byte[0] : EntityUtils.toByteArray(httpEntity);
                } else {
                    errMsg = mResponse.getStatusLine().toString();
                }
            } catch (Exception excp) {
                Logger.d(Tag, "AsyncHttpPostSession catch error :" + excp.getMessage());
                // Exception types map to the codes 101 to 104 passed to onError. For example, a
                // read timeout (SocketTimeoutException extends InterruptedIOException) gives 104.
                // Any other exception keeps 0 and sets no message, and that is the only case that
                // leads to a retry.
                if (excp instanceof InterruptedIOException) {
                    statusCode = 104;
                } else if (excp instanceof UnknownHostException) {
                    statusCode = 101;
                } else if (excp instanceof ConnectException) {
                    statusCode = 102;
                } else if (excp instanceof ClientProtocolException) {
                    statusCode = 103;
                } else {
                    statusCode = 0;
                }
                if (statusCode != 0) {
                    errMsg = App.getAppContext().getString(R.string.recharge_card_order_fail_net);
                }
            } finally {
                // This runs on every path, so each attempt shuts its own client down. By this
                // point the response body has already been copied into byteData.
                release();
            }

            // At most one of byteData and errMsg is non-null: byteData is set only on a 200, and
            // errMsg only on another status or a classified exception.
            if (byteData != null) {
                if (mCallBack != null) {
                    mCallBack.onSucceed(byteData);
                }
                return;
            } else if (errMsg != null) {
                if (mCallBack != null) {
                    mCallBack.onError(statusCode, errMsg);
                }
                return;
            }

            Logger.d(Tag, "mHasRetry:" + mHasRetry);
            // mHasRetry is a field of the session and is not reset here, so attempts are counted
            // across the session's lifetime.
            mHasRetry++;
        }
        // Reached only after three attempts that each ended in an unclassified exception; it
        // reports code 0 with the network-failure text.
        if (mCallBack != null) {
            mCallBack.onError(0, App.getAppContext().getString(R.string.recharge_card_order_fail_net));
        }
    }
}
