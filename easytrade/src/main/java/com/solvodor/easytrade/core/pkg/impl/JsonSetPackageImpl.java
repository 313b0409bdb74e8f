/*
 * Serializes the result map to a JSON string with fastjson and does not rename any keys.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * json组包实现类
 *
 */
public class JsonSetPackageImpl implements SetPackage {

    public String setPackage(Map<String, Object> resultData) {
        return JSON.toJSONString(resultData);
    }

}
