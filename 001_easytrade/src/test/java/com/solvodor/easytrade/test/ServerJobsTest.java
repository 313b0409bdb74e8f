package com.solvodor.easytrade.test;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;

/**
 * Server jobs through real HTTP requests to HttpDispatcherController in embedded Jetty.
 */
public class ServerJobsTest {

    private static JSONObject getJson(String path) throws Exception {
        return JSON.parseObject(TestServer.send(new HttpGet(TestServer.url() + path)));
    }

    @Test
    public void getBindsQueryParametersAndPacksResultData() throws Exception {
        JSONObject reply = getJson("/test/bind/query?name=tom&age=41&vip=true");
        assertEquals("0", reply.getString("errcode"));
        assertEquals("", reply.getString("errmsg"));
        assertEquals("tom", reply.getString("name"));
        assertEquals(42, reply.getIntValue("age"));
        assertEquals(true, reply.getBooleanValue("vip"));
        assertEquals("cn", reply.getString("lang"));
        assertEquals("GET", reply.getString("method"));
    }
}
