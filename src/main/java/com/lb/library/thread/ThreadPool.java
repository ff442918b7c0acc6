package com.lb.library.thread;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors of the app: one for local work (files, decoding, parsing) and one for
 * network requests, so that slow downloads never hold up local tasks.
 */
public final class ThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final ExecutorService EXECUTOR = newPool("pool", Math.max(2, CPU_COUNT));
    private static final ExecutorService NETWORK_EXECUTOR = newPool("network", 4);

    private ThreadPool() {
    }

    /**
     * Executor for local background work.
     */
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /**
     * The executor for local background work, as {@link #getExecutor}.
     */
    public static ExecutorService getDefaultExecutor() {
        return EXECUTOR;
    }

    /**
     * Executor for network requests.
     */
    public static ExecutorService getNetworkExecutor() {
        return NETWORK_EXECUTOR;
    }

    /**
     * Runs the task on the executor for local background work.
     */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A pool of at most size threads; idle threads end after 30 seconds.
     */
    private static ExecutorService newPool(final String name, int size) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
