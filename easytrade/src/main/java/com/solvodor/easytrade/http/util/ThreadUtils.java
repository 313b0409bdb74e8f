/*
 * Builds a fixed pool: core and maximum size both equal size, idle threads stay alive, up to 1024
 * tasks wait in the queue, and further submissions throw RejectedExecutionException; threads are
 * named timer-poll-0, timer-poll-1 and so on.
 */
package com.solvodor.easytrade.http.util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils { 
  
    /** 
     *  创建一个线程池 
     * @param size
     * @return
     */ 
    public static ExecutorService buildThreadPool(int size){ 
         
        ThreadFactory nameThreadFactor = new ThreadFactoryBuilder().setNameFormat("timer-poll-%d").build(); 
         
        return new  ThreadPoolExecutor(size,size,0L, TimeUnit.MILLISECONDS , 
                new LinkedBlockingQueue<Runnable>(1024),nameThreadFactor,new ThreadPoolExecutor.AbortPolicy()); 
    } 
}
