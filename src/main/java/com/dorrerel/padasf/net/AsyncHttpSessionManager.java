/*
 * Holds one shared fixed pool of three threads that runs the submitted tasks; the pool is created
 * on the first getInstance call.
 */
package com.dorrerel.padasf.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Desc:异步请求管理器
 */


public class AsyncHttpSessionManager {

    private static AsyncHttpSessionManager instance = null;

    public static AsyncHttpSessionManager getInstance() {
        if (instance == null) {
            instance = new AsyncHttpSessionManager();
        }
        return instance;
    }

    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(3);

    /**
     * Tasks beyond the three running at once wait in the pool's queue.
     */
    public void submit(Runnable runnable) {
        mThreadPool.submit(runnable);
    }
}
