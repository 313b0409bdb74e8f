/*
 * POST trade whose pushes cover body binding and reply forms. They take a @ParameterObject DTO or
 * a single field bound by name, and return a DTO, string or array through @ResponseObject. Others
 * cover a GBK-encoded reply, XML and key-value formats set per push, a thrown exception, and a
 * push switched off with isPush false.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.ParameterObject;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.ResponseObject;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

@Trade(channel = "test", transCode = "body", method = MethodEnum.POST)
public class BodyTrade {

    @Push("json")
    public void json(ApplicationContext context, @ParameterObject UserDTO user) {
        context.setRstObject("user", user);
    }

    @Push("dto")
    @ResponseObject
    public UserDTO dto(@ParameterObject UserDTO user) {
        // The bound DTO is changed in place and returned, so the reply shows an age one higher
        // than the one sent.
        user.setAge(user.getAge() + 1);
        return user;
    }

    @Push("text")
    @ResponseObject
    public String text(String userName) {
        return "hi " + userName;
    }

    @Push(value = "gbk", encoding = "GBK")
    @ResponseObject
    public String gbk() {
        return "月报";
    }

    @Push("array")
    @ResponseObject
    public String[] array() {
        return new String[] { "a", "b" };
    }

    @Push(value = "xml", requestFormat = ParamFormatEnum.XML, responseFormat = ParamFormatEnum.XML)
    public void xml(ApplicationContext context, String userName) {
        context.setRstObject("userName", userName);
    }

    @Push(value = "kv", requestFormat = ParamFormatEnum.KEY_VAULE, responseFormat = ParamFormatEnum.KEY_VAULE)
    public void kv(ApplicationContext context, String userName) {
        context.setRstObject("userName", userName);
    }

    /**
     * tags, info and at least one cookie must be present, since size(), get and cookies[0] are
     * called on them without checks.
     */
    @Push("mixed")
    public void mixed(ApplicationContext context, List<Object> tags, Map<String, Object> info, Long count, double rate,
            HttpSession session, Cookie[] cookies) {
        context.setRstObject("tags", tags.size()).setRstObject("info", info.get("k")).setRstObject("count", count)
                .setRstObject("rate", rate).setRstObject("session", session != null)
                .setRstObject("cookie", cookies[0].getValue());
    }

    @Push("fail")
    public void fail() {
        // ServerJobsTest expects this exception to reach the client as errcode -1.
        throw new IllegalStateException("broken");
    }

    /**
     * isPush false closes only this push, and the test expects 10003, the same code as a closed
     * trade.
     */
    @Push(value = "closed", isPush = false)
    public void closed() {
    }
}
