/*
 * Builds error response bodies holding errcode and errmsg. customExceptionHnadler reads the trade
 * configuration and picks a packer from its default response format: JSON and XML use fixed
 * package beans, and CUSTOM uses a bean named after the configured class. NONE produces nothing.
 * Any BeanException is logged and the result stays an empty string. unknownExceptionHandler skips
 * the configuration lookup and returns fixed JSON.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.core.config.TradeConfig;
import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.pkg.ExceptionHandler;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.exception.BeanException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常处理实现类
 */
public class ExceptionHandlerImpl implements ExceptionHandler {

	private static Logger logger = LoggerFactory.getLogger(ExceptionHandlerImpl.class);
	
	
	@Override
	public String customExceptionHnadler(String errorCode, String errorMsg) {
		Map<String, Object> map = new HashMap<String, Object>(2) ;
		map.put("errcode", errorCode);
		map.put("errmsg", errorMsg);
		String responeStr = "" ;
		TradeConfig tradeConfig = null;
		try {
			// If the trade configuration cannot be fetched, the method returns an empty body at
			// once, before choosing any format.
			tradeConfig = ObjectFactory.buildFactory().getTradeConfigBean(
					BeanConsts.TRADE_CONFIG, TradeConfig.class);
		} catch (BeanException e) {
			logger.error(e.getMessage(), e);
			return "";
		}
		// This reads the field directly, so the package factory must already be set on
		// ObjectFactory.
		BeanFactory packBeanFactory = ObjectFactory.buildFactory().getPackageBeanFactory();
		switch (tradeConfig.getDefaultResponeFormat()) {

			case JSON:
	
				try {
					SetPackage jsonPack = packBeanFactory.getBean(BeanConsts.JSON_SET_PACKAGE, SetPackage.class);
					responeStr = jsonPack.setPackage(map);
				} catch (BeanException e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case XML:
				try {
					SetPackage xmlPack = packBeanFactory.getBean(BeanConsts.XML_SET_PACKAGE, SetPackage.class);
					responeStr =  xmlPack.setPackage(map);
				} catch (BeanException e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case CUSTOM:
				String setPackClassName = tradeConfig
						.getDefaultSetPackClass();
				// CUSTOM without a configured class returns an empty body.
				if (StringUtils.isBlank(setPackClassName)) {
					return responeStr;
				}
				// The bean is looked up by the name ClassUtils derives from the configured class
				// name, not by the class itself.
				String customBeanName = ClassUtils.getBeanName(setPackClassName);
				try {
					SetPackage customSetPack = packBeanFactory.getBean(customBeanName, SetPackage.class);
					responeStr =  customSetPack.setPackage(map);
				} catch (BeanException e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case NONE:
				logger.info("默认响应报文格式为：NONE");
				break;
			default:
				break;
		}
		return responeStr;
	}

	@Override
	public String unknownExceptionHandler(Exception e) {
		Map<String,Object> map = new HashMap<>(2);
		map.put("errcode", "-1");
		map.put("errmsg", "系统服务异常");
		// Returns the same fixed JSON body on every call, built with fastjson rather than through
		// the configured response format.
		return JSON.toJSONString(map);
	}

}
