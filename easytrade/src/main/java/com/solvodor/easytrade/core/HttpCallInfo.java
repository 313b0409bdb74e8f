/*
 * Holds the settings of one HTTP trade call as a mutable bean: id, address, call type, HTTP
 * method, request and response formats, server and client certificate paths with passwords,
 * encoding, two timeouts, headers and the request and response Package structures. Each accessor
 * only reads or replaces its field, with no validation or copying, so whatever fills the object
 * decides which fields are set. Unset reference fields stay null, and both timeouts stay 0.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.core.config.Package;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: HttpCallInfo
 * @Description: http交易调用方式
 */
public class HttpCallInfo {
    // 调用id
    private String id;
    // 地址
    private String url;
    // 调用类型
    private String type;
    // 请求类型
    private MethodEnum method;
    // 请求报文格式
    private ParamFormatEnum requestFormat;
    // 响应报文格式
    private ParamFormatEnum responseFormat;
    // 服务端证书路径
    private String serverCerPath;
    // 服务端证书密码
    private String serverCerPassword;
    // 客户端证书路径
    private String clientCerPath;
    // 客户端证书密码
    private String clientCerPassword;
    // 编码
    private String encoding;
    // 响应超时时间
    private int responseTimout;
    // 请求超时时间
    private int requestTimeout;
    // 请求头
    private Map<String, String> headers = new HashMap<String, String>();
    // 请求包结构体
    private Package requestPackage;
    // 响应包结构体
    private Package responsePackage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The call type is a free String, unlike method and the two formats, and any value, including
     * null, is accepted.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public String getServerCerPath() {
        return serverCerPath;
    }

    public void setServerCerPath(String serverCerPath) {
        this.serverCerPath = serverCerPath;
    }

    public String getServerCerPassword() {
        return serverCerPassword;
    }

    public void setServerCerPassword(String serverCerPassword) {
        this.serverCerPassword = serverCerPassword;
    }

    public String getClientCerPath() {
        return clientCerPath;
    }

    public void setClientCerPath(String clientCerPath) {
        this.clientCerPath = clientCerPath;
    }

    public String getClientCerPassword() {
        return clientCerPassword;
    }

    public void setClientCerPassword(String clientCerPassword) {
        this.clientCerPassword = clientCerPassword;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * These accessors follow the field spelling responseTimout, so any code or reflection that
     * maps this property must use that exact name.
     */
    public int getResponseTimout() {
        return responseTimout;
    }

    public void setResponseTimout(int responseTimout) {
        this.responseTimout = responseTimout;
    }

    /**
     * No unit or range is enforced here; the int is stored exactly as given, including 0 or
     * negative values.
     */
    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    /**
     * Returns the live map, not a copy, so a caller adding entries changes this object's headers
     * directly; it starts as an empty HashMap, so it is non-null until setHeaders(null).
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the reference instead of copying entries, so this object and the caller then share
     * the passed map; passing null makes getHeaders return null.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Package here is the configuration class from com.solvodor.easytrade.core.config, not
     * java.lang.Package.
     */
    public Package getRequestPackage() {
        return requestPackage;
    }

    /**
     * The Package is stored by reference, so one instance set on several call objects is shared by
     * all of them.
     */
    public void setRequestPackage(Package requestPackage) {
        this.requestPackage = requestPackage;
    }

    public Package getResponsePackage() {
        return responsePackage;
    }

    public void setResponsePackage(Package responsePackage) {
        this.responsePackage = responsePackage;
    }

    public ParamFormatEnum getRequestFormat() {
        return requestFormat;
    }

    public void setRequestFormat(ParamFormatEnum requestFormat) {
        this.requestFormat = requestFormat;
    }

    public ParamFormatEnum getResponseFormat() {
        return responseFormat;
    }

    public void setResponseFormat(ParamFormatEnum responseFormat) {
        this.responseFormat = responseFormat;
    }

    /**
     * A password that is set, even to an empty string, prints as six asterisks, while an unset one
     * prints as null, so the output shows only whether each password was configured.
     */
    @Override
    public String toString() {
        // Null fields print as null, the two passwords are masked, and headers and both packages
        // print through their own toString.
        return "HttpCallInfo{" + "id='" + id + '\'' + ", url='" + url + '\'' + ", type='" + type + '\'' + ", method=" + method + ", requestFormat=" + requestFormat
                + ", responseFormat=" + responseFormat + ", serverCerPath='" + serverCerPath + '\'' + ", serverCerPassword='" + (serverCerPassword == null ? null : "******") + '\''
                + ", clientCerPath='" + clientCerPath + '\'' + ", clientCerPassword='" + (clientCerPassword == null ? null : "******") + '\'' + ", encoding='" + encoding + '\''
                + ", responseTimout=" + responseTimout + ", requestTimeout=" + requestTimeout + ", headers=" + headers + ", requestPackage=" + requestPackage
                + ", responsePackage=" + responsePackage + '}';
    }
}
