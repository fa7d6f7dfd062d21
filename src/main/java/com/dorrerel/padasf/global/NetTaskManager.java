/*
 * Holds network tasks until the network state service reports a connection. instance() lazily
 * builds the one manager, and its constructor creates a three-thread pool and starts listening.
 * appendNetTask only queues a task; queued tasks are submitted together on the next connected
 * event. Each CallableRunnable returns its run() value through call(), so that value lands in its
 * Future.
 */
package com.dorrerel.padasf.global;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.service.NetStateService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 缓存网络请求，等待网络监听管理器通知，进行请求数据
 */
public class NetTaskManager {

    private static NetTaskManager instance;
    @SuppressWarnings("rawtypes")
    private LinkedList<CallableRunnable> mTaskList;
    @SuppressWarnings("rawtypes")
    private List<Future<CallableRunnable>> results;
    private ExecutorService mThreadPool;

    /**
     * 网络监听器
     */
    private NetStateService.OnNetStateChangeListener mNetChangeListioner = new NetStateService.OnNetStateChangeListener() {

        @Override
        public void onChange(boolean isConnected) {
            // Disconnect events are ignored, and queued tasks wait for a later connected event.
            if (isConnected) {
                // 开始请求列表中的数据
                doRequest();
            }
        }
    };

    private NetTaskManager() {
        mTaskList = new LinkedList<CallableRunnable>();
        results = new ArrayList<Future<CallableRunnable>>();
        mThreadPool = Executors.newFixedThreadPool(3);
        // The service is started with the application context during construction, so listening
        // begins on the first instance() call.
        NetStateService service = new NetStateService(mNetChangeListioner);
        service.startService(App.getAppContext());
    }

    /**
     * Submits every queued task and empties the queue. results holds the Futures of the latest
     * submission only.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void doRequest() {
        results.clear();
        // appendNetTask takes the same lock, and both submitting and clearing happen under it. A
        // task added meanwhile is therefore either submitted now or kept for the next connection,
        // never both.
        synchronized (mTaskList) {
            for (int i = 0; i < mTaskList.size(); i++) {
                results.add(mThreadPool.submit(mTaskList.get(i)));
            }
            mTaskList.clear();
        }
    }

    public static NetTaskManager instance() {
        if (instance == null) {
            instance = new NetTaskManager();
        }
        return instance;
    }

    @SuppressWarnings("rawtypes")
    public void appendNetTask(CallableRunnable task) {
        synchronized (mTaskList) {
            mTaskList.add(task);
        }
    }

    public abstract class CallableRunnable implements Callable<CallableRunnable> {

        @Override
        public CallableRunnable call() throws Exception {
            return run();
        }

        abstract CallableRunnable run();
    }
}
