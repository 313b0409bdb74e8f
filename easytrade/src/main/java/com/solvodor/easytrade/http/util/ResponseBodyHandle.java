/*
 * Wraps the bytes of a finished response together with the HttpCall that produced it, and reads
 * that call's encoding and Unpack when asked instead of copying them at construction. text decodes
 * the bytes with the call's encoding. body decodes the text, passes it to the Unpack to get a map,
 * then round-trips the map through JSON into the requested class. bytes returns the stored array
 * itself.
 */
package com.solvodor.easytrade.http.util;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseBodyHandle implements ResponseBody {
    private static Logger logger = LoggerFactory.getLogger(ResponseBodyHandle.class);
    private byte[] respone;
    private HttpCall httpCall;

    public ResponseBodyHandle(byte[] respone, HttpCall httpCall) {
        this.respone = respone;
        this.httpCall = httpCall;
    }

    /**
     * 返回字符串
     *
     * @return
     */
    @Override
    public String text() throws HttpException {
        try {
            // A null encoding throws NullPointerException here rather than the wrapped
            // HttpException.
            return new String(respone, this.httpCall.getEncoding());
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
            throw new HttpException("\u5b57\u8282\u8f6c\u6362\u3010" + this.httpCall.getEncoding() + "\u3011\u7f16\u7801\u7684\u5b57\u7b26\u4e32\u5931\u8d25\uff1a"+e.getMessage());
        }
    }

    /**
     * 返回字节数组
     *
     * @return
     */
    @Override
    public byte[] bytes() {
        return respone;
    }

    /**
     * 解析成对象
     *
     * @param respoeObj
     * @return
     */
    @Override
    public <T> T body(Class<T> respoeObj) throws HttpException {
        // body needs an Unpack, otherwise it throws HttpException; fastjson matches the map's keys
        // against the target class's fields.
        String repStr = text();

        //解包
        if (this.httpCall.getUnpack() == null) {
            throw new HttpException("\u89e3\u5305\u7c7b\u4e3a\u7a7a");
        }
        Map<String, Object> map = httpCall.getUnpack().unpack(repStr);

        String jsonStr = JSON.toJSONString(map);
        return JSON.parseObject(jsonStr, respoeObj);
    }

}
