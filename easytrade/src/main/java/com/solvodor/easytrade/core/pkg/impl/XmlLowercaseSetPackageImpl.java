/*
 * Builds an XML message like the other XML packers but passes the flags false, true to
 * camelConversionCapital. rootName names the root element, and underline defaults to false until
 * its setter is called.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

public class XmlLowercaseSetPackageImpl extends BaseXmlPackage implements SetPackage {
    private String rootName;

    private boolean underline;

    public String setPackage(Map<String, Object> resultData) {
        // The JSON round trip normalizes the caller's objects into fastjson maps and lists so the
        // key converter sees only those types.
        String json = JSON.toJSONString(resultData);
        Map<String, Object> map = JSON.parseObject(json);
        Map<String, Object> data = camelConversionCapital(map, underline, false, true);
        return mapConversionXmlMessage(data, rootName);
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
