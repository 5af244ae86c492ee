/*
 * Lazily builds one process-wide executor with double-checked locking. The volatile field makes
 * the published pool visible to all threads.
 */
package com.galmerix.libmultieffecter.pre;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供全局的线程池
 */
public class CacheTheadExeutor {

    private static volatile ExecutorService mExecutorService;

    public static ExecutorService getExecutor() {
        if (mExecutorService == null) {
            synchronized (CacheTheadExeutor.class) {
                if (mExecutorService == null) {
                    // No core threads and a SynchronousQueue: each task reuses an idle thread or
                    // starts a new one, and idle threads exit after 60 seconds.
                    mExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
            }
        }

        return mExecutorService;
    }

}
