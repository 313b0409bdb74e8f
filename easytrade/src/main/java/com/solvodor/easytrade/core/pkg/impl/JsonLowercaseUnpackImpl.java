/*
 * Parses a JSON message into a map with fastjson. It then converts the map's keys with the
 * inherited capitalConversionCamel, passing the underline setting and the flags false, true, the
 * same pair XmlLowercaseUnpackImpl passes.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * json 小写解析
 *
 */
public class JsonLowercaseUnpackImpl extends BasePackage implements Unpack {

    private boolean underline;

    public Map<String, Object> unpack(String param) {
        Map<String, Object> paramMap = JSON.parseObject(param);
        return capitalConversionCamel(paramMap, underline, false, true);
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
