/*
 * Holds every default and cache used by the trade and HTTP-client config handles as one mutable
 * bean. It has scalar defaults for encoding, request method, formats, pack classes, interceptors
 * and timeouts. It also has maps keyed by name for beans, trades, abstract trades, interceptors,
 * request infos, HTTP services and call infos. Getters hand out the live field objects and setters
 * swap the reference, so the code that fills the maps and the code that reads them share the same
 * instances. No value is checked here; enum, String and int fields stay null or zero until set.
 */
package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.core.BeanInfo;
import com.solvodor.easytrade.core.HttpCallInfo;
import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 中台配置类
 */
public class HostConfig {
    /**
     * 中台编码格式
     */
    private String defaultEncoding;
    /**
     * 交易默认HTTP端请求方法
     */
    private MethodEnum defaultRequestMethod;
    /**
     * 交易默认HTTP端请求格式
     */
    private ParamFormatEnum defaultRequestFormat;
    /**
     * 交易默认HTTP端响应格式
     */
    private ParamFormatEnum defaultResponeFormat;
    /**
     * 分包组件默认处理类
     */
    private String defaultUnpackClass;
    /**
     * 组包组件默认处理类
     */
    private String defaultSetPackClass;
    /**
     * 默认拦截器列表
     */
    private String[] defaultInterceptorStack = new String[0];
    /**
     * 交易默认拦截器执行状态
     */
    private boolean defaultTradeStatus;
    /**
     * 推送默认拦截器执行状态
     */
    private boolean defaultPushStatus;
    /**
     * 中台所有交易对象缓存
     */
    private Hashtable<String, BeanInfo> beanMap = new Hashtable<String, BeanInfo>();
    /**
     * 中台所有交易信息缓存
     */
    private Map<String, TradeInfo> tradeMap = new HashMap<String, TradeInfo>();
    /**
     * 中台所有拦截信息缓存
     */
    private Map<String, InterceptorInfo> interceptorMap = new HashMap<String, InterceptorInfo>();
    /**
     * 中台所有抽象交易信息缓存
     */
    private Map<String, TradeInfo> abstractTradeMap = new HashMap<String, TradeInfo>();
    /**
     * 中台所有交易请求对象缓存
     */
    private Map<String, TradeReqInfo> reqInfoMap = new HashMap<String, TradeReqInfo>();

    /**
     * 客户端编码格式
     */
    private String defaultClientEncoding;
    /**
     * 默认客户端请求超时时间
     */
    private int defaultClientRequestTimeout;
    /**
     * 默认客户端响应超时时间
     */
    private int defaultClientResponeTimeout;
    /**
     * 默认客户端HTTP请求方法
     */
    private MethodEnum defaultClientMethod;
    /**
     * 默认客户端HTTP请求格式
     */
    private ParamFormatEnum defaultClientRequestFormate;
    /**
     * 默认客户端HTTP响应格式
     */
    private ParamFormatEnum defaultClientResponeFormate;
    /**
     * 抽象HTTP服务配置缓存
     */
    private Map<String, HttpService> abstractHttpService = new Hashtable<String, HttpService>();
    /**
     * HTTP服务配置缓存
     */
    private Map<String, HttpService> httpService = new Hashtable<String, HttpService>();
    /**
     * HTTP服务信息缓存
     */
    private Map<String, HttpCallInfo> httpCallInfoMap = new HashMap<String, HttpCallInfo>();
    /**
     * 客户端默认请求类型
     */
    private String defaultClientRequestType;

    /**
     * Returns null until setDefaultEncoding is called, since the field has no initializer.
     */
    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    public void setDefaultEncoding(String defaultEncoding) {
        this.defaultEncoding = defaultEncoding;
    }

    /**
     * TradeConfigHandle returns this directly as the default request method; it is null until set.
     */
    public MethodEnum getDefaultRequestMethod() {
        return defaultRequestMethod;
    }

    public void setDefaultRequestMethod(MethodEnum defaultRequestMethod) {
        this.defaultRequestMethod = defaultRequestMethod;
    }

    public ParamFormatEnum getDefaultRequestFormat() {
        return defaultRequestFormat;
    }

    public void setDefaultRequestFormat(ParamFormatEnum defaultRequestFormat) {
        this.defaultRequestFormat = defaultRequestFormat;
    }

    public ParamFormatEnum getDefaultResponeFormat() {
        return defaultResponeFormat;
    }

    public void setDefaultResponeFormat(ParamFormatEnum defaultResponeFormat) {
        this.defaultResponeFormat = defaultResponeFormat;
    }

    /**
     * Returns the array itself, not a copy, so changing an element alters the shared default
     * stack. Before any setter call it is an empty array rather than null.
     */
    public String[] getDefaultInterceptorStack() {
        return defaultInterceptorStack;
    }

    /**
     * Accepts null, in which case getDefaultInterceptorStack returns null and toString prints null
     * for it.
     */
    public void setDefaultInterceptorStack(String[] defaultInterceptorStack) {
        this.defaultInterceptorStack = defaultInterceptorStack;
    }

    /**
     * Defaults to false until set.
     */
    public boolean isDefaultTradeStatus() {
        return defaultTradeStatus;
    }

    public void setDefaultTradeStatus(boolean defaultTradeStatus) {
        this.defaultTradeStatus = defaultTradeStatus;
    }

    public boolean isDefaultPushStatus() {
        return defaultPushStatus;
    }

    public void setDefaultPushStatus(boolean defaultPushStatus) {
        this.defaultPushStatus = defaultPushStatus;
    }

    /**
     * The map is a Hashtable, so, unlike the HashMap caches, it rejects null keys and values with
     * a NullPointerException and synchronizes each single call.
     */
    public Hashtable<String, BeanInfo> getBeanMap() {
        return beanMap;
    }

    /**
     * Replaces the map reference; readers that already hold the old map keep seeing the old
     * contents.
     */
    public void setBeanMap(Hashtable<String, BeanInfo> beanMap) {
        this.beanMap = beanMap;
    }

    /**
     * TradeConfigHandle looks trades up here under channel plus TradeConsts.TRADE_SEPARATOR plus
     * transCode, so entries must be stored under that combined key to be found.
     */
    public Map<String, TradeInfo> getTradeMap() {
        return tradeMap;
    }

    public void setTradeMap(Map<String, TradeInfo> tradeMap) {
        this.tradeMap = tradeMap;
    }

    /**
     * Keyed by interceptor name as passed to TradeConfigHandle.getInterceptor; a missing name
     * yields null.
     */
    public Map<String, InterceptorInfo> getInterceptorMap() {
        return interceptorMap;
    }

    public void setInterceptorMap(Map<String, InterceptorInfo> interceptorMap) {
        this.interceptorMap = interceptorMap;
    }

    /**
     * Read by TradeConfigHandle.getAbstractTrade by plain name, kept apart from tradeMap, which
     * uses the combined channel key.
     */
    public Map<String, TradeInfo> getAbstractTradeMap() {
        return abstractTradeMap;
    }

    public void setAbstractTradeMap(Map<String, TradeInfo> abstractTradeMap) {
        this.abstractTradeMap = abstractTradeMap;
    }

    public String getDefaultUnpackClass() {
        return defaultUnpackClass;
    }

    public void setDefaultUnpackClass(String defaultUnpackClass) {
        this.defaultUnpackClass = defaultUnpackClass;
    }

    /**
     * Holds a class name as a String; nothing here loads the class or checks that it exists.
     */
    public String getDefaultSetPackClass() {
        return defaultSetPackClass;
    }

    public void setDefaultSetPackClass(String defaultSetPackClass) {
        this.defaultSetPackClass = defaultSetPackClass;
    }

    /**
     * Separate from defaultEncoding: this one serves the HTTP-client side through
     * HttpServiceConfigHandle.
     */
    public String getDefaultClientEncoding() {
        return defaultClientEncoding;
    }

    public void setDefaultClientEncoding(String defaultClientEncoding) {
        this.defaultClientEncoding = defaultClientEncoding;
    }

    /**
     * An int with no initializer, so it reads 0 until set; this class puts no range on the value.
     */
    public int getDefaultClientRequestTimeout() {
        return defaultClientRequestTimeout;
    }

    public void setDefaultClientRequestTimeout(int defaultClientRequestTimeout) {
        this.defaultClientRequestTimeout = defaultClientRequestTimeout;
    }

    /**
     * Likewise 0 until set, and not range-checked.
     */
    public int getDefaultClientResponeTimeout() {
        return defaultClientResponeTimeout;
    }

    public void setDefaultClientResponeTimeout(int defaultClientResponeTimeout) {
        this.defaultClientResponeTimeout = defaultClientResponeTimeout;
    }

    /**
     * Read by HttpServiceConfigHandle.getDefaultClientMethod; it is null until set, like the other
     * enum defaults.
     */
    public MethodEnum getDefaultClientMethod() {
        return defaultClientMethod;
    }

    public void setDefaultClientMethod(MethodEnum defaultClientMethod) {
        this.defaultClientMethod = defaultClientMethod;
    }

    public ParamFormatEnum getDefaultClientRequestFormate() {
        return defaultClientRequestFormate;
    }

    public void setDefaultClientRequestFormate(ParamFormatEnum defaultClientRequestFormate) {
        this.defaultClientRequestFormate = defaultClientRequestFormate;
    }

    public ParamFormatEnum getDefaultClientResponeFormate() {
        return defaultClientResponeFormate;
    }

    public void setDefaultClientResponeFormate(ParamFormatEnum defaultClientResponeFormate) {
        this.defaultClientResponeFormate = defaultClientResponeFormate;
    }

    /**
     * Declared as Map but initialized with a Hashtable, so null keys or values cause a
     * NullPointerException. HttpServiceConfigHandle.getAbstractHttpService looks entries up here
     * by clientId.
     */
    public Map<String, HttpService> getAbstractHttpService() {
        return abstractHttpService;
    }

    public void setAbstractHttpService(Map<String, HttpService> abstractHttpService) {
        this.abstractHttpService = abstractHttpService;
    }

    /**
     * Same Hashtable-backed map, read through HttpServiceConfigHandle.getHttpService by clientId.
     */
    public Map<String, HttpService> getHttpService() {
        return httpService;
    }

    public void setHttpService(Map<String, HttpService> httpService) {
        this.httpService = httpService;
    }

    /**
     * Exposed to HTTP-service code as getDefaultRequestType in HttpServiceConfigHandle.
     */
    public String getDefaultClientRequestType() {
        return defaultClientRequestType;
    }

    public void setDefaultClientRequestType(String defaultClientRequestType) {
        this.defaultClientRequestType = defaultClientRequestType;
    }

    /**
     * Kept as a HashMap, so a null key is accepted here, unlike in beanMap or the HTTP service
     * maps.
     */
    public Map<String, TradeReqInfo> getReqInfoMap() {
        return reqInfoMap;
    }

    public void setReqInfoMap(Map<String, TradeReqInfo> reqInfoMap) {
        this.reqInfoMap = reqInfoMap;
    }

    public Map<String, HttpCallInfo> getHttpCallInfoMap() {
        return httpCallInfoMap;
    }

    public void setHttpCallInfoMap(Map<String, HttpCallInfo> httpCallInfoMap) {
        this.httpCallInfoMap = httpCallInfoMap;
    }

    @Override
    public String toString() {
        // Builds the text from every field and calls toString on each cached map and its entries,
        // so the output grows with the number of configured trades and services. Arrays.toString
        // is used because an array's own toString shows only its type and hash.
        return "HostConfig{" +
                "defaultEncoding='" + defaultEncoding + '\'' +
                ", defaultRequestMethod=" + defaultRequestMethod +
                ", defaultRequestFormat=" + defaultRequestFormat +
                ", defaultResponeFormat=" + defaultResponeFormat +
                ", defaultUnpackClass='" + defaultUnpackClass + '\'' +
                ", defaultSetPackClass='" + defaultSetPackClass + '\'' +
                ", defaultInterceptorStack=" + Arrays.toString(defaultInterceptorStack) +
                ", defaultTradeStatus=" + defaultTradeStatus +
                ", defaultPushStatus=" + defaultPushStatus +
                ", beanMap=" + beanMap +
                ", tradeMap=" + tradeMap +
                ", interceptorMap=" + interceptorMap +
                ", abstractTradeMap=" + abstractTradeMap +
                ", reqInfoMap=" + reqInfoMap +
                ", defaultClientEncoding='" + defaultClientEncoding + '\'' +
                ", defaultClientRequestTimeout=" + defaultClientRequestTimeout +
                ", defaultClientResponeTimeout=" + defaultClientResponeTimeout +
                ", defaultClientMethod=" + defaultClientMethod +
                ", defaultClientRequestFormate=" + defaultClientRequestFormate +
                ", defaultClientResponeFormate=" + defaultClientResponeFormate +
                ", abstractHttpService=" + abstractHttpService +
                ", httpService=" + httpService +
                ", httpCallInfoMap=" + httpCallInfoMap +
                ", defaultClientRequestType='" + defaultClientRequestType + '\'' +
                '}';
    }
}
