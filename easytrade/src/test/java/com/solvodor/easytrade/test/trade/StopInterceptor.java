/*
 * Interceptor registered as stop; Recorder refuses the request when the name is stop.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Interceptor;

@Interceptor("stop")
public class StopInterceptor extends Recorder {

    @Override
    protected String name() {
        return "stop";
    }
}
