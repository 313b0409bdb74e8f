/*
 * Answers trade-side configuration queries by forwarding to the HostConfig obtained from the
 * singleton when the handle is constructed. Trade lookups build a composite key from channel and
 * transaction code, while abstract trades and interceptors are looked up by plain name. The
 * default getters return the stored values as they are.
 */
package com.solvodor.easytrade.core.config;

import com.solvodor.easytrade.constant.TradeConsts;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

/**
 * 
 * 交易配置信息操作类，实现TradeConfig接口
 *
 */
public class TradeConfigHandle implements TradeConfig {
    /**
     * 中台配置信息
     */
    private HostConfig hostConfig = ConfigurationManagement.getInstance().getHostConfig();

    /**
     * 获取指定交易
     * 
     * @param channel
     *            渠道
     * @param transCode
     *            交易码
     * @return 网关交易配置信息
     */
    @Override
    public TradeInfo getTrade(String channel, String transCode) {
        // The key joins channel and transCode with TradeConsts.TRADE_SEPARATOR; for channel "A"
        // and transCode "B" it is "A", then the separator, then "B". String concatenation turns a
        // null argument into the text "null" rather than failing.
        String name = channel + TradeConsts.TRADE_SEPARATOR + transCode;
        // Returns null when no trade was registered under that exact key.
        return hostConfig.getTradeMap().get(name);
    }

    /**
     * 获取指定抽象交易配置信息
     * 
     * @param name
     *            抽象交易名
     * @return 抽象交易配置信息
     */
    @Override
    public TradeInfo getAbstractTrade(String name) {
        // Looks in abstractTradeMap only, using the name as given rather than combining it with a
        // channel.
        return hostConfig.getAbstractTradeMap().get(name);
    }

    /**
     * 获取指定拦截器配置信息
     * 
     * @param name
     *            拦截器名
     * @return 拦截器配置信息
     */
    @Override
    public InterceptorInfo getInterceptor(String name) {
        return hostConfig.getInterceptorMap().get(name);
    }

    /**
     * 获取默认编码
     * 
     * @return 中台默认编码格式
     */
    @Override
    public String getDefaultEncoding() {
        return hostConfig.getDefaultEncoding();
    }

    /**
     * 获取默认HTTP请求方法
     * 
     * @return HTTP请求方法
     */
    @Override
    public MethodEnum getDefaultRequestMethod() {
        return hostConfig.getDefaultRequestMethod();
    }

    /**
     * 获取默认HTTP请求格式
     * 
     * @return HTTP请求值格式
     */
    @Override
    public ParamFormatEnum getDefaultRequestFormat() {
        return hostConfig.getDefaultRequestFormat();
    }

    /**
     * 获取默认HTTP响应格式
     * 
     * @return HTTP响应值格式
     */
    @Override
    public ParamFormatEnum getDefaultResponeFormat() {
        return hostConfig.getDefaultResponeFormat();
    }

    /**
     * 获取分包组件处理类
     * 
     * @return 分包处理类
     */
    @Override
    public String getDefaultUnpackClass() {
        return hostConfig.getDefaultUnpackClass();
    }

    /**
     * 获取组包组件处理类
     * 
     * @return 组包处理类
     */
    @Override
    public String getDefaultSetPackClass() {
        return hostConfig.getDefaultSetPackClass();
    }

    /**
     * 获取默认拦截器列表
     * 
     * @return 拦截器列表信息
     */
    @Override
    public String[] getDefaultInterceptorStack() {
        // Returns HostConfig's array without copying, so callers that modify it change the default
        // stack for everyone.
        return hostConfig.getDefaultInterceptorStack();
    }

    /**
     * 获取中台默认交易执行标识
     * 
     * @return 中台默认交易执行标识
     */
    @Override
    public boolean getDefaultTradeStatus() {
        // Bridges HostConfig's isDefaultTradeStatus to the interface's get-style name; the value
        // is false until set.
        return hostConfig.isDefaultTradeStatus();
    }

    /**
     * 获取中台默认推送执行标识
     * 
     * @return 中台默认推送执行标识
     */
    @Override
    public boolean getDefaultPushStatus() {
        return hostConfig.isDefaultPushStatus();
    }

}
