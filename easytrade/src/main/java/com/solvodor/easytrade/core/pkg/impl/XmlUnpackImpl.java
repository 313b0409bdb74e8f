/*
 * Parses an XML message with the inherited xmlToMap and returns that map without any key
 * conversion.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * xml解析实现类
 *
 */
public class XmlUnpackImpl extends BaseXmlPackage implements Unpack {

    public Map<String, Object> unpack(String param) {
        return xmlToMap(param);
    }

}
