/*
 * Interceptor registered as first, recording its pre and after calls in Recorder.CALLS.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Interceptor;

@Interceptor("first")
public class FirstInterceptor extends Recorder {

    @Override
    protected String name() {
        return "first";
    }
}
