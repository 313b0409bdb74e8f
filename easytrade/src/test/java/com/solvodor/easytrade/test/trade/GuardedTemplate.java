/*
 * Abstract trade named guarded. Trades extend it to inherit POST, XML request and reply formats,
 * and the first interceptor stack.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.AbstractTrade;
import com.solvodor.easytrade.annotation.InterceptorStack;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

@AbstractTrade(name = "guarded", method = MethodEnum.POST, requestFormat = ParamFormatEnum.XML,
        responseFormat = ParamFormatEnum.XML)
@InterceptorStack("first")
public class GuardedTemplate {
}
