/*
 * Builds a key=value&key=value string from the result map, writing the pairs in the map's
 * iteration order.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * key=value对组包器
 *
 */
public class KeyValueSetPackageImpl implements SetPackage {

    public String setPackage(Map<String, Object> resultData) {

        // A null map yields an empty string instead of a NullPointerException.
        if (resultData == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for(Map.Entry<String, Object> entry : resultData.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // String.valueOf writes a null value as the text "null".
            stringBuffer.append(key + "=" + String.valueOf(value) + "&");
        }
        String responeStr = stringBuffer.toString();
        // Drops the trailing '&', so {a=1,b=2} becomes "a=1&b=2". An empty map leaves the buffer
        // empty and returns "".
        if (responeStr.length() > 0) {
            responeStr = responeStr.substring(0, responeStr.length() - 1);
        }
        return responeStr;
    }

}
