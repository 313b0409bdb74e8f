/*
 * GET trade whose query push binds query parameters by name, converting them to int and boolean,
 * and echoes them into the result data. lang falls back to cn when it is absent, and age is
 * returned plus one.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.DefaultValue;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

import javax.servlet.http.HttpServletRequest;

@Trade(channel = "test", transCode = "bind", method = MethodEnum.GET)
public class BindTrade {

    @Push
    public void query(ApplicationContext context, String name, int age, boolean vip, @DefaultValue("cn") String lang,
            HttpServletRequest request) {
        context.setRstObject("name", name).setRstObject("age", age + 1).setRstObject("vip", vip)
                .setRstObject("lang", lang).setRstObject("method", request.getMethod());
    }
}
