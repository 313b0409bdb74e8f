/*
 * Turns a result map into an XML message. The map's keys are converted by the inherited
 * camelConversionCapital with the flags true, false. mapConversionXmlMessage then writes the
 * result under rootName. underline stays false until setUnderline is called.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * 大写组包
 *
 */

public class XmlCapitalSetPackageImpl extends BaseXmlPackage implements SetPackage {

    private String rootName;

    private boolean underline;

    public String setPackage(Map<String, Object> resultData) {
        // The JSON round trip hands the key converter fastjson's own map and list types instead of
        // whatever beans or collections the caller stored.
        String json = JSON.toJSONString(resultData);
        Map<String, Object> map = JSON.parseObject(json);
        Map<String, Object> data = camelConversionCapital(map, underline, true, false);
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
