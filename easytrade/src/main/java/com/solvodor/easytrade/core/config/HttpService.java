/*
 * Holds the settings of one service node or abstract service node as plain mutable state. It
 * covers the target URL, http or https as a string, the request method, paths and passwords for a
 * server and a client certificate, an encoding, connection and response timeouts, whether and from
 * which abstract service settings are inherited, the request and response Package nodes, and extra
 * request headers. Both maps start as empty HashMaps, so they can be filled through their getters
 * without a null check. The class holds values only; resolving inherited settings and building the
 * call happen elsewhere.
 */
package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.enumeration.MethodEnum;
import java.util.HashMap;
import java.util.Map;

/**
 * http-service及http-service-abstract节点的配置
 */
public class HttpService {

    /**
     * 服务id
     */
    private String id;

    /**
     * 请求地址
     */
    private String url;

    /**
     * http或https
     */
    private String type;

    /**
     * 请求方式
     */
    private MethodEnum method;

    /**
     * 服务端证书路径
     */
    private String serverCerPath;

    /**
     * 服务端证书密码
     */
    private String serverCerPassword;

    /**
     * 客户端证书路径
     */
    private String clientCerPath;

    /**
     * 客户端证书密码
     */
    private String clientCerPassword;

    /**
     * 编码
     */
    private String encoding;

    /**
     * 连接超时
     */
    private int connectionTimeout;

    /**
     * 响应超时
     */
    private int socketTimout;

    /**
     * 是否继承抽象服务
     */
    private boolean extent;

    /**
     * 继承的抽象服务id
     */
    private String extentId;

    /**
     * request、respone报文包
     */
    private Map<String, Package> packages = new HashMap<String, Package>();

    /**
     * 请求头
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * The id is stored as given; nothing here checks it for null or uniqueness.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    /**
     * Passwords are kept as plain strings in this object.
     */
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

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimout() {
        return socketTimout;
    }

    /**
     * The field keeps its spelling, socketTimout, so the property name derived from these
     * accessors is socketTimout as well.
     */
    public void setSocketTimout(int socketTimout) {
        this.socketTimout = socketTimout;
    }

    public boolean isExtent() {
        return extent;
    }

    /**
     * Only meaningful together with extentId, which names the abstract service to inherit from.
     * Nothing here checks that the two are set together.
     */
    public void setExtent(boolean extent) {
        this.extent = extent;
    }

    public String getExtentId() {
        return extentId;
    }

    public void setExtentId(String extentId) {
        this.extentId = extentId;
    }

    public Map<String, Package> getPackages() {
        return packages;
    }

    /**
     * Replaces the whole map, dropping anything added through getPackages before. A null argument
     * makes later getPackages calls return null.
     */
    public void setPackages(Map<String, Package> packages) {
        this.packages = packages;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the header map the same way. Names and values are stored exactly as given.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
