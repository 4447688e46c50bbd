package com.obtalor.sdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one pool for background work.
 */
public class ThreadPool {
    /**
     * Cached pool: threads are added as needed and idle ones end after 60 seconds.
     */
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return mPool;
    }
}
