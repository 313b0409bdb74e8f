/*
 * Lazily creates one shared pool of 50 threads and hands it out through a singleton;
 * double-checked locking on the volatile instance makes the pool, assigned before the instance is
 * published, visible to every caller.
 */
package com.solvodor.easytrade.http.util;

import java.util.concurrent.ExecutorService;

public class ThreadToolBuilder {
    private static ExecutorService executor;
    private static volatile ThreadToolBuilder instance;

    /**
     * 单例模式
     * <p>
     * 需要双重判断
     *
     * @return
     */
    public static ThreadToolBuilder getInstance() {
        if (instance == null) {
            synchronized (ThreadToolBuilder.class) {
                if (instance == null) {
                    executor = ThreadUtils.buildThreadPool(50);

                    instance = new ThreadToolBuilder();
                }
            }
        }

        return instance;
    }

    public ExecutorService getThreadPool() {
        return executor;
    }
}
