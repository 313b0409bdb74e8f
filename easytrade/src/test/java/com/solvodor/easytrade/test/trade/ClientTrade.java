package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Echoes what the client sent: its parameters, the X-Client header and the token cookie, which it
 * also sets.
 */
@Trade(channel = "test", transCode = "client")
public class ClientTrade {

    /**
     * Copies every request parameter into the result data, then adds the X-Client header and the
     * value of any cookie named token. Finally it sets a token cookie of abc on the response.
     */
    @Push
    public void echo(ApplicationContext context, HttpServletResponse response) {
        context.getRstData().putAll(context.getParameter().getParamaterMap());
        context.setRstObject("header", context.getHeader("X-Client"));
        // getCookies can return null when no cookie was sent, so the loop falls back to an empty
        // array.
        for (Cookie cookie : context.getCookies() == null ? new Cookie[0] : context.getCookies()) {
            if ("token".equals(cookie.getName())) {
                context.setRstObject("cookie", cookie.getValue());
            }
        }
        response.addCookie(new Cookie("token", "abc"));
    }

    @Push(value = "xml", requestFormat = ParamFormatEnum.XML, responseFormat = ParamFormatEnum.XML)
    public void xml(ApplicationContext context, HttpServletResponse response) {
        // The XML and key-value pushes reuse echo, so only their request and reply formats differ.
        echo(context, response);
    }

    @Push(value = "kv", requestFormat = ParamFormatEnum.KEY_VAULE, responseFormat = ParamFormatEnum.KEY_VAULE)
    public void kv(ApplicationContext context, HttpServletResponse response) {
        echo(context, response);
    }
}
