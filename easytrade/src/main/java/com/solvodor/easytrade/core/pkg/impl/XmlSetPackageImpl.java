/*
 * Builds an XML message from a result map by passing the map and a configurable root element name
 * to the inherited mapConversionXmlMessage, which produces the returned string.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xml组包实现类
 *
 */
public class XmlSetPackageImpl extends BaseXmlPackage implements SetPackage {

    private static Logger logger = LoggerFactory.getLogger(XmlSetPackageImpl.class);

    /**
     * Root element name passed to mapConversionXmlMessage; it stays null until setRootName is
     * called.
     */
    private String rootName;

    public String setPackage(Map<String, Object> resultData) {
        String json = JSON.toJSONString(resultData);
        JSON.parseObject(json);
        // Writes the caller's map itself, not a converted copy, so keys keep their given case.
        return mapConversionXmlMessage(resultData, rootName);
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }
}
