/*
 * Builds the request routing table: for every configured trade and each of its push entries it
 * derives a request path and a TradeReqInfo. That object holds the resolved method, formats,
 * encoding, pack classes, interceptor stack and open flag. analyticTrade reads the trade, abstract
 * trade and bean maps from the shared HostConfig and calls getTradeReqInfo for each push entry. It
 * adds singleton bean definitions for pack and unpack classes not yet registered, then installs
 * the new path map on HostConfig, replacing any request map set earlier.
 */
package com.solvodor.easytrade.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.enumeration.ScopeEnum;
import com.solvodor.easytrade.http.core.InterceptorStackHandler;
import com.solvodor.easytrade.http.core.MessageHandler;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置信息分析器
 * 
 */
public class TradeAnalytic {

    /**
     * logger 日志记录器
     */
    private static Logger logger = LoggerFactory.getLogger(TradeAnalytic.class);

    /**
     * SEPARATOR 分隔符
     */
    private static String SEPARATOR = "/";

    /**
     * 解析交易配置，生成请求路径到请求信息的映射
     */
    public static void analyticTrade() {

        ConfigurationManagement configurationManagement = ConfigurationManagement.getInstance();

        HostConfig hostConfig = configurationManagement.getHostConfig();

        Map<String, TradeInfo> tradeInfoMap = hostConfig.getTradeMap();

        Map<String, TradeInfo> abstractTradeInfoMap = hostConfig.getAbstractTradeMap();

        // The map is filled completely before it is set on HostConfig, so the previous mapping
        // stays in place until the loop ends.
        Map<String, TradeReqInfo> tradeReqInfoHashMap = new HashMap<String, TradeReqInfo>(16);

        for (Map.Entry<String, TradeInfo> entry : tradeInfoMap.entrySet()) {

            TradeInfo tradeInfo = entry.getValue();

            Map<String, PushInfo> pushInfoMap = tradeInfo.getPushInterface();

            TradeInfo abstractTradeInfo = null;

            // An extended trade whose parent name is not in the abstract map ends up with a null
            // parent and is then treated like a trade without one.
            if (tradeInfo.isExtend()) {

                abstractTradeInfo = abstractTradeInfoMap.get(tradeInfo.getExtendName());

            }

            Map<String, BeanInfo> beanInfoMap = hostConfig.getBeanMap();

            for (Map.Entry<String, PushInfo> pushEntry : pushInfoMap.entrySet()) {

                PushInfo pushInfo = pushEntry.getValue();

                TradeReqInfo tradeReqInfo = getTradeReqInfo(abstractTradeInfo, tradeInfo, pushInfo);

                // 为组包、拆包类注册bean
                if (StringUtils.isNotBlank(tradeReqInfo.getSetPackClass())) {

                    // The bean name is derived from the class name and stored on the request info.
                    // The bean is added only when no bean of that name exists, the same rule
                    // PropertiesHandler uses for the default pack classes.
                    String setBeanName = ClassUtils.getBeanName(tradeReqInfo.getSetPackClass());

                    tradeReqInfo.setSetPackBeanName(setBeanName);

                    if (beanInfoMap.get(setBeanName) == null) {

                        BeanInfo beanInfo = new BeanInfo();

                        beanInfo.setName(setBeanName);

                        beanInfo.setClassName(tradeReqInfo.getSetPackClass());

                        beanInfo.setPropertyMap(new HashMap<>(1));

                        beanInfo.setScope(ScopeEnum.SINGLETON);

                        beanInfoMap.put(setBeanName, beanInfo);
                    }

                }

                if (StringUtils.isNotBlank(tradeReqInfo.getUnpackClass())) {

                    // The unpack class gets the same treatment under its own derived name.
                    String unpackBeanName = ClassUtils.getBeanName(tradeReqInfo.getUnpackClass());

                    tradeReqInfo.setUnpackBeanName(unpackBeanName);

                    if (beanInfoMap.get(unpackBeanName) == null) {

                        BeanInfo beanInfo = new BeanInfo();

                        beanInfo.setName(unpackBeanName);

                        beanInfo.setClassName(tradeReqInfo.getUnpackClass());

                        beanInfo.setPropertyMap(new HashMap<>(1));

                        beanInfo.setScope(ScopeEnum.SINGLETON);

                        beanInfoMap.put(unpackBeanName, beanInfo);
                    }
                }

                // Entries are keyed by request path, so when two push entries yield the same path
                // only the one processed last remains, and HashMap iteration order decides which
                // that is.
                tradeReqInfoHashMap.put(tradeReqInfo.getReqPath(), tradeReqInfo);

            }

        }

        hostConfig.setReqInfoMap(tradeReqInfoHashMap);

    }

    /**
     * Builds one TradeReqInfo. Each attribute is resolved by MessageHandler or
     * InterceptorStackHandler from the parent trade, the trade and the push entry together, and
     * the parent may be null.
     */
    public static TradeReqInfo getTradeReqInfo(TradeInfo abstractTradeInfo, TradeInfo tradeInfo, PushInfo pushInfo) {

        String path = null;

        // The last path segment is the push value when that is non-blank, otherwise the push
        // method; for example, channel A, trans code T01 and value query give /A/T01/query.
        if (StringUtils.isNotBlank(pushInfo.getValue())) {

            path = SEPARATOR + tradeInfo.getChannel() + SEPARATOR + tradeInfo.getTransCode() + SEPARATOR + pushInfo.getValue();

        } else {

            path = SEPARATOR + tradeInfo.getChannel() + SEPARATOR + tradeInfo.getTransCode() + SEPARATOR + pushInfo.getPushMethod();
        }

        MethodEnum method = MessageHandler.getMethod(abstractTradeInfo, tradeInfo, pushInfo);

        ParamFormatEnum requestFormat = MessageHandler.getRequestFormat(abstractTradeInfo, tradeInfo, pushInfo);

        ParamFormatEnum responeFormat = MessageHandler.getResponeFormat(abstractTradeInfo, tradeInfo, pushInfo);

        String encoding = MessageHandler.getEncoding(abstractTradeInfo, tradeInfo, pushInfo);

        String setPackageClass = MessageHandler.getSetPackClassName(abstractTradeInfo, tradeInfo, pushInfo);

        String unPackClass = MessageHandler.getUnPackClassName(abstractTradeInfo, tradeInfo, pushInfo);

        List<InterceptorInfo> interceptorInfos = InterceptorStackHandler.getInterceptorStack(abstractTradeInfo, tradeInfo, pushInfo);

        TradeReqInfo reqInfo = new TradeReqInfo();

        reqInfo.setReqPath(path);

        reqInfo.setTrade(tradeInfo);

        reqInfo.setPushInfo(pushInfo);

        reqInfo.setMethod(method);

        reqInfo.setRequestParamFormat(requestFormat);

        reqInfo.setResponeParamFormat(responeFormat);

        reqInfo.setEncoding(encoding);

        reqInfo.setSetPackClass(setPackageClass);

        reqInfo.setUnpackClass(unPackClass);

        reqInfo.setInterceptorStack(interceptorInfos);

        // With a parent trade, only the parent's open flag counts, and the trade's own flag and
        // the push flag are ignored. Without a parent, the entry is open only when the trade is
        // open and isPush is true; for example, an open trade whose push entry has isPush false
        // gives a closed entry.
        boolean open = true;
        if (abstractTradeInfo != null) {

            if (!abstractTradeInfo.isOpen()) {

                open = false;

            }

        } else {

            if (tradeInfo.isOpen()) {

                if (!pushInfo.isPush()) {

                    open = false;

                }
            } else {

                open = false;

            }

        }
        reqInfo.setOpen(open);
        return reqInfo;

    }
}
