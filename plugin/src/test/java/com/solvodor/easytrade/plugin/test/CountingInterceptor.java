/*
 * An interceptor named counting whose preIntercept adds one to a static counter shared by all
 * instances, so a test can read it, and always returns true.
 */
package com.solvodor.easytrade.plugin.test;

import com.solvodor.easytrade.annotation.Interceptor;
import com.solvodor.easytrade.core.interceptor.InterceptorHandler;

import java.util.concurrent.atomic.AtomicInteger;

@Interceptor("counting")
public class CountingInterceptor implements InterceptorHandler {

    public static final AtomicInteger CALLS = new AtomicInteger();

    @Override
    public boolean preIntercept() {
        CALLS.incrementAndGet();
        return true;
    }

    @Override
    public void afterCompletion() {
    }
}
