/*
 * Mutable holder describing one request path. It pairs the TradeInfo and PushInfo chosen for that
 * path with the resolved HTTP method, the pack and unpack class names and bean names, the
 * encoding, the request and response formats and the interceptor list. Every field is set through
 * plain setters. Only open has a default, true, so an entry counts as open unless setOpen(false)
 * is called.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.List;

/**
 * @ClassName TradeReqInfo
 * @Description 保存请求的Trade信息
 */
public class TradeReqInfo {

    /**
     * The path this entry describes; TradeManage looks entries up by path in the HostConfig
     * request-info map.
     */
    private String reqPath;

    /**
     * The trade-level settings this request belongs to.
     */
    private TradeInfo trade;

    /**
     * The push method settings selected for this path.
     */
    private PushInfo pushInfo;

    private MethodEnum method;

    private String unpackClass;

    /**
     * Bean name that goes with unpackClass, kept separately from the class name.
     */
    private String unpackBeanName;

    private String setPackClass;

    /**
     * Bean name that goes with setPackClass, kept separately from the class name.
     */
    private String setPackBeanName;

    private String encoding;

    private ParamFormatEnum requestParamFormat;

    private ParamFormatEnum responeParamFormat;

    /**
     * Holds resolved InterceptorInfo objects, whereas TradeInfo and PushInfo carry interceptor
     * names as String arrays.
     */
    private List<InterceptorInfo> interceptorStack;

    /**
     * Starts true, so a freshly built entry is open until told otherwise.
     */
    private boolean open = true;

    public String getReqPath() {
        return reqPath;
    }

    public void setReqPath(String reqPath) {
        this.reqPath = reqPath;
    }

    public TradeInfo getTrade() {
        return trade;
    }

    public void setTrade(TradeInfo trade) {
        this.trade = trade;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public String getUnpackClass() {
        return unpackClass;
    }

    public void setUnpackClass(String unpackClass) {
        this.unpackClass = unpackClass;
    }

    public String getSetPackClass() {
        return setPackClass;
    }

    public void setSetPackClass(String setPackClass) {
        this.setPackClass = setPackClass;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public ParamFormatEnum getRequestParamFormat() {
        return requestParamFormat;
    }

    public void setRequestParamFormat(ParamFormatEnum requestParamFormat) {
        this.requestParamFormat = requestParamFormat;
    }

    public ParamFormatEnum getResponeParamFormat() {
        return responeParamFormat;
    }

    public void setResponeParamFormat(ParamFormatEnum responeParamFormat) {
        this.responeParamFormat = responeParamFormat;
    }

    public List<InterceptorInfo> getInterceptorStack() {
        return interceptorStack;
    }

    public void setInterceptorStack(List<InterceptorInfo> interceptorStack) {
        this.interceptorStack = interceptorStack;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getUnpackBeanName() {
        return unpackBeanName;
    }

    public void setUnpackBeanName(String unpackBeanName) {
        this.unpackBeanName = unpackBeanName;
    }

    public String getSetPackBeanName() {
        return setPackBeanName;
    }

    public void setSetPackBeanName(String setPackBeanName) {
        this.setPackBeanName = setPackBeanName;
    }

}
