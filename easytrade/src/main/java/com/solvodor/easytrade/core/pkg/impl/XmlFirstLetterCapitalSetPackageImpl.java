/*
 * Uses the same steps as XmlCapitalSetPackageImpl: a JSON round trip, then camelConversionCapital,
 * then mapConversionXmlMessage under rootName. The only difference is that it passes the flags
 * false, false.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * 首字母大写组包
 *
 */

public class XmlFirstLetterCapitalSetPackageImpl extends BaseXmlPackage implements SetPackage {

    private String rootName;

    private boolean underline;

    public String setPackage(Map<String, Object> resultData) {
        // Serializing to JSON and parsing back turns nested beans and collections into fastjson
        // maps and lists before the keys are converted.
        String json = JSON.toJSONString(resultData);
        Map<String, Object> map = JSON.parseObject(json);
        Map<String, Object> data = camelConversionCapital(map, underline, false, false);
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
