/*
 * A GET trade on channel spring with code hello, run through the counting interceptor stack. Its
 * greet method puts the injected Greeter's prefix followed by the name into the reply under the
 * key greeting.
 */
package com.solvodor.easytrade.plugin.test;

import com.solvodor.easytrade.annotation.InterceptorStack;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

import org.springframework.beans.factory.annotation.Autowired;

@Trade(channel = "spring", transCode = "hello", method = MethodEnum.GET)
@InterceptorStack("counting")
public class SpringTrade {

    @Autowired
    private Greeter greeter;

    @Push
    public void greet(ApplicationContext context, String name) {
        context.setRstObject("greeting", greeter.getPrefix() + name);
    }
}
