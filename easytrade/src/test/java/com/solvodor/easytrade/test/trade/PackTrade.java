/*
 * POST trade replying in CUSTOM format with a packer that capitalises the first letter of each
 * key. The lower push swaps in its own packer, capital swaps in its own and also names an unpack
 * class, and missing names an unpack class only.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

/**
 * Custom packers named on the trade and on pushes; the Capital packers are configured with
 * underline=true in trade-config.xml.
 */
@Trade(channel = "test", transCode = "pack", method = MethodEnum.POST, responseFormat = ParamFormatEnum.CUSTOM,
        setPackClass = "com.solvodor.easytrade.core.pkg.impl.JsonFirstLetterCapitalSetPackageImpl")
public class PackTrade {

    /**
     * Both classes use upper-case keys with underscores, so USER_NAME binds to userName here and
     * is written back as USER_NAME.
     */
    @Push(value = "capital", requestFormat = ParamFormatEnum.CUSTOM,
            unpackClass = "com.solvodor.easytrade.core.pkg.impl.JsonCapitalUnpackImpl",
            setPackClass = "com.solvodor.easytrade.core.pkg.impl.JsonCapitalSetPackageImpl")
    public void capital(ApplicationContext context, String userName) {
        context.setRstObject("userName", userName);
    }

    @Push(value = "lower", setPackClass = "com.solvodor.easytrade.core.pkg.impl.XmlLowercaseSetPackageImpl")
    public void lower(ApplicationContext context, String userName) {
        context.setRstObject("userName", userName);
    }

    /**
     * no.such.Unpack cannot be loaded, and the test expects the request to end in errcode -1.
     */
    @Push(value = "missing", requestFormat = ParamFormatEnum.CUSTOM, unpackClass = "no.such.Unpack")
    public void missing() {
    }

    @Push("first")
    public void first(ApplicationContext context, String userName) {
        context.setRstObject("userName", userName);
    }
}
