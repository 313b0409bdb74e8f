package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

/**
 * 
 * 交易配置信息接口类
 *
 */
public interface TradeConfig {
    /**
     * 获取指定交易
     * 
     * @param channel
     *            渠道
     * @param transCode
     *            交易码
     * @return 网关交易配置信息
     */
    TradeInfo getTrade(String channel, String transCode);

    /**
     * 获取指定抽象交易配置信息
     * 
     * @param extendBean
     *            抽象交易名
     * @return 抽象交易配置信息
     */
    TradeInfo getAbstractTrade(String extendBean);

    /**
     * 获取指定拦截器配置信息
     * 
     * @param interceptorStr
     *            拦截器名
     * @return 拦截器配置信息
     */
    InterceptorInfo getInterceptor(String interceptorStr);

    /**
     * 获取默认编码
     * 
     * @return 中台默认编码格式
     */
    String getDefaultEncoding();

    /**
     * 获取默认HTTP请求方法
     * 
     * @return HTTP请求方法
     */
    MethodEnum getDefaultRequestMethod();

    /**
     * 获取默认HTTP请求格式
     * 
     * @return HTTP请求值格式
     */
    ParamFormatEnum getDefaultRequestFormat();

    /**
     * 获取默认HTTP响应格式
     * 
     * @return HTTP响应值格式
     */
    ParamFormatEnum getDefaultResponeFormat();

    /**
     * 获取分包组件处理类
     * 
     * @return 分包处理类
     */
    String getDefaultUnpackClass();

    /**
     * 获取组包组件处理类
     * 
     * @return 组包处理类
     */
    String getDefaultSetPackClass();

    /**
     * 获取默认拦截器列表
     * 
     * @return 拦截器列表信息
     */
    String[] getDefaultInterceptorStack();

    /**
     * 获取中台默认交易拦截状态
     * 
     * @return 中台默认交易拦截状态
     */
    boolean getDefaultTradeStatus();

    /**
     * 获取中台默认推送拦截状态
     * 
     * @return 中台默认推送拦截状态
     */
    boolean getDefaultPushStatus();
}
