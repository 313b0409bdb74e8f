/*
 * Parses a JSON message into a map with fastjson and returns that map with its keys unchanged.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * json解析报文
 *
 */
public class JsonUnpackImpl implements Unpack {

    public Map<String, Object> unpack(String param) {
        return JSON.parseObject(param);
    }

}
