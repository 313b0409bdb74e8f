/*
 * Gives HTTP-service code read access to the client-side defaults and service maps held in the
 * shared HostConfig. Each call is forwarded to the HostConfig fetched from the singleton when the
 * handle is built. Because that reference is captured once, existing handles do not see a later
 * ConfigurationManagement.setHostConfig, but they do see changes to fields or maps on the same
 * HostConfig.
 */
package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.Map;

/**
 * 
 * 服务组件配置信息操作类，实现HttpServiceConfig接口
 *
 */
public class HttpServiceConfigHandle implements HttpServiceConfig {
    /**
     * 中台配置信息
     */
    private HostConfig hostConfig = ConfigurationManagement.getInstance().getHostConfig();

    /**
     * 获取默认服务组件编码格式
     * 
     * @return 服务组件默认编码格式
     */
    @Override
    public String getDefaultClientEncoding() {
        return hostConfig.getDefaultClientEncoding();
    }

    /**
     * 获取默认服务组件请求超时时间
     * 
     * @return 服务组件默认请求超时时间
     */
    @Override
    public int getDefaultClientRequestTimeout() {
        // Passes the int through unchanged; it is 0 if never set.
        return hostConfig.getDefaultClientRequestTimeout();
    }

    /**
     * 获取默认服务组件响应超时时间
     * 
     * @return 服务组件默认响应超时时间
     */
    @Override
    public int getDefaultClientResponeTimeout() {
        return hostConfig.getDefaultClientResponeTimeout();
    }

    /**
     * 获取默认服务组件HTTP请求方法
     * 
     * @return 服务组件默认HTTP请求方法
     */
    @Override
    public MethodEnum getDefaultClientMethod() {
        return hostConfig.getDefaultClientMethod();
    }

    /**
     * 获取默认服务组件请求格式
     * 
     * @return 服务组件默认请求格式
     */
    @Override
    public ParamFormatEnum getDefaultClientRequestFormate() {
        return hostConfig.getDefaultClientRequestFormate();
    }

    /**
     * 获取默认服务组件响应格式
     * 
     * @return 服务组件默认响应格式
     */
    @Override
    public ParamFormatEnum getDefaultClientResponeFormate() {
        return hostConfig.getDefaultClientResponeFormate();
    }

    /**
     * 获取所有的抽象HTTP服务配置
     * 
     * @return 所有的抽象HTTP服务配置
     */
    @Override
    public Map<String, HttpService> getAbstractHttpServices() {
        // Returns the live map, so edits by the caller change the shared configuration.
        return hostConfig.getAbstractHttpService();
    }

    /**
     * 获取所有的HTTP服务配置
     * 
     * @return 所有的HTTP服务配置
     */
    @Override
    public Map<String, HttpService> getHttpService() {
        return hostConfig.getHttpService();
    }

    /**
     * 获取指定的抽象HTTP服务配置
     * 
     * @param clientId
     *            抽象HTTP服务配置ID
     * @return 抽象HTTP服务配置
     */
    @Override
    public HttpService getAbstractHttpService(String clientId) {
        // Fetches the map on each call, so a map replaced through
        // HostConfig.setAbstractHttpService is picked up. An unknown clientId gives null, and
        // while the map is the default Hashtable a null clientId throws NullPointerException.
        return getAbstractHttpServices().get(clientId);
    }

    /**
     * 获取指定的HTTP服务配置
     * 
     * @param clientId
     *            HTTP服务配置ID
     * @return HTTP服务配置
     */
    @Override
    public HttpService getHttpService(String clientId) {
        // Same lookup against the concrete service map; an unknown ID gives null.
        return getHttpService().get(clientId);
    }

    /**
     * 获取默认服务组件请求类型
     * 
     * @return 默认服务组件请求类型
     */
    @Override
    public String getDefaultRequestType() {
        return hostConfig.getDefaultClientRequestType();
    }
}
