/*
 * Parses XML with xmlToMap and converts the keys with capitalConversionCamel using the flags
 * false, true, matching XmlLowercaseSetPackageImpl and JsonLowercaseUnpackImpl.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

public class XmlLowercaseUnpackImpl extends BaseXmlPackage implements Unpack {

    private boolean underline;

    public Map<String, Object> unpack(String param) {
        Map<String, Object> map = xmlToMap(param);
        return capitalConversionCamel(map, underline, false, true);
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
