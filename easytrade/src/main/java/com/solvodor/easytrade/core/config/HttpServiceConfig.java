package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.util.Map;

/**
 * 
 * 服务组件配置信息接口类
 *
 */
public interface HttpServiceConfig {

    /**
     * 获取默认服务组件编码格式
     * 
     * @return 服务组件默认编码格式
     */
    String getDefaultClientEncoding();

    /**
     * 获取默认服务组件请求超时时间
     * 
     * @return 服务组件默认请求超时时间
     */
    int getDefaultClientRequestTimeout();

    /**
     * 获取默认服务组件响应超时时间
     * 
     * @return 服务组件默认响应超时时间
     */
    int getDefaultClientResponeTimeout();

    /**
     * 获取默认服务组件HTTP请求方法
     * 
     * @return 服务组件默认HTTP请求方法
     */
    MethodEnum getDefaultClientMethod();

    /**
     * 获取默认服务组件请求格式
     * 
     * @return 服务组件默认请求格式
     */
    ParamFormatEnum getDefaultClientRequestFormate();

    /**
     * 获取默认服务组件响应格式
     * 
     * @return 服务组件默认响应格式
     */
    ParamFormatEnum getDefaultClientResponeFormate();

    /**
     * 获取所有的抽象HTTP服务配置
     * 
     * @return 所有的抽象HTTP服务配置
     */
    Map<String, HttpService> getAbstractHttpServices();

    /**
     * 获取所有的HTTP服务配置
     * 
     * @return 所有的HTTP服务配置
     */
    Map<String, HttpService> getHttpService();

    /**
     * 获取指定的抽象HTTP服务配置
     * 
     * @param clientId
     *            抽象HTTP服务配置ID
     * @return 抽象HTTP服务配置
     */
    HttpService getAbstractHttpService(String clientId);

    /**
     * 获取指定的HTTP服务配置
     * 
     * @param clientId
     *            HTTP服务配置ID
     * @return HTTP服务配置
     */
    HttpService getHttpService(String clientId);

    /**
     * 获取默认服务组件请求类型
     * 
     * @return 默认服务组件请求类型
     */
    String getDefaultRequestType();
}
