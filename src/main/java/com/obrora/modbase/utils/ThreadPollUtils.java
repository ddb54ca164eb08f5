/*
 * Runs tasks on one shared cached thread pool.
 */
package com.obrora.modbase.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool for background work.
 */
public class ThreadPollUtils {
    // 缓存线程池：空闲线程60秒后回收
    private static final ExecutorService cacheThreadPool = Executors.newCachedThreadPool();

    public static void executOnCacheThreadPool(Runnable runnable) {
        // The pool has no thread limit, so each busy task may add a thread.
        cacheThreadPool.execute(runnable);
    }
}
