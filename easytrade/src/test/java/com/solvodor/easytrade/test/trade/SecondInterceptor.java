/*
 * Interceptor registered as second, recording its pre and after calls in Recorder.CALLS.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Interceptor;

@Interceptor("second")
public class SecondInterceptor extends Recorder {

    @Override
    protected String name() {
        return "second";
    }
}
