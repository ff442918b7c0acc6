/*
 * Hands out three lazily built, shared thread pools: one thread over a TaskQueue, one with core
 * size one and maximum two, and one with three fixed threads. Double-checked locking on the class
 * means concurrent first calls build only one instance.
 */
package com.prisario.photoeditor.gallery.util.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * Volatile so that reads taken without the lock see fully built executors.
     */
    private static volatile Executor singleExecutor, poolExecutor, fixedExecutor;


    // 单线程
    public static Executor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (singleExecutor == null) {
                    singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new TaskQueue<Runnable>());
                }
            }
        }
        return singleExecutor;
    }

    // 小型线程池，先进先执行：1~2个线程
    public static Executor getPoolExecutor() {
        if (poolExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (poolExecutor == null) {
                    // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues new tasks
                    // instead of adding threads once the core thread is busy, so tasks run one at
                    // a time in submission order.
                    poolExecutor = new ThreadPoolExecutor(1, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return poolExecutor;
    }

    // 小型线程池，先进先执行：3个线程
    public static Executor getFixedExecutor() {
        if (fixedExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (fixedExecutor == null) {
                    fixedExecutor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return fixedExecutor;
    }
}
