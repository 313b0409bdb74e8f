/*
 * Parses XML with xmlToMap and converts the keys with capitalConversionCamel using the flags
 * false, false. It is the counterpart of XmlFirstLetterCapitalSetPackageImpl.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * 首字母大写解析
 *
 */

public class XmlFirstLetterCapitalUnpackImpl extends BaseXmlPackage implements Unpack {

    private boolean underline;

    public Map<String, Object> unpack(String param) {
        Map<String, Object> map = xmlToMap(param);
        return capitalConversionCamel(map, underline, false, false);
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
