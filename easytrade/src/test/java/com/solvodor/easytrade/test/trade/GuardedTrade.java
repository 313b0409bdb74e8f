/*
 * Trade extending the guarded template and adding the second stack. Its pushes add the third or
 * stop stacks, or use @Exclude, and each records push in Recorder.CALLS so tests can check the
 * call order.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Exclude;
import com.solvodor.easytrade.annotation.Extend;
import com.solvodor.easytrade.annotation.InterceptorStack;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.http.core.ApplicationContext;

@Trade(channel = "test", transCode = "guarded", encoding = "")
@Extend("guarded")
@InterceptorStack("second")
public class GuardedTrade {

    @Push
    @InterceptorStack("third")
    public void all(ApplicationContext context, String userName) {
        Recorder.CALLS.add("push");
        context.setRstObject("userName", userName);
    }

    @Push
    @Exclude
    @InterceptorStack("third")
    public void excluded() {
        Recorder.CALLS.add("push");
    }

    @Push
    @InterceptorStack("stop")
    public void stopped() {
        Recorder.CALLS.add("push");
    }
}
