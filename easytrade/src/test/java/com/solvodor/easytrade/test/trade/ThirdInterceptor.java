/*
 * Interceptor registered as third, recording its pre and after calls in Recorder.CALLS.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Interceptor;

@Interceptor("third")
public class ThirdInterceptor extends Recorder {

    @Override
    protected String name() {
        return "third";
    }
}
