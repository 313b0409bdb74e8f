/*
 * Parses an XML message into a map with the inherited xmlToMap. It then converts the map's keys
 * with capitalConversionCamel using the flags true, false, mirroring XmlCapitalSetPackageImpl.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * 大写解析
 *
 */

public class XmlCapitalUnpackImpl extends BaseXmlPackage implements Unpack {

    private boolean underline;

    public Map<String, Object> unpack(String param) {
        Map<String, Object> map = xmlToMap(param);
        return capitalConversionCamel(map, underline, true, false);
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
