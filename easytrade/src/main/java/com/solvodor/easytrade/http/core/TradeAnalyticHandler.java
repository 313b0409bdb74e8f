/*
 * Static helpers that turn an HTTP request into the pieces needed to run a trade. analyticTrade
 * strips the context path from the request URI and looks up the trade request info for the
 * remaining path. getTradeBusinessObject loads the configured business class by name and gets its
 * instance from ObjectFactory. getTradeBusinessInterfaceObject then finds a public method on that
 * class by name and parameter types. getResponeHeader picks a Content-Type value from the
 * interface's return type and the request's response format; apart from the logger the class holds
 * no state.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.core.TradeManage;
import com.solvodor.easytrade.core.TradeReqInfo;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.BeanException;
import com.solvodor.easytrade.exception.TradeBusinessClassInvalidException;
import com.solvodor.easytrade.exception.TradeBusinessInterfaceInvalidException;
import com.solvodor.easytrade.http.domain.MethodParameter;
import com.solvodor.easytrade.http.domain.PushInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交易分析工具类
 */
public class TradeAnalyticHandler {
	private static Logger logger = LoggerFactory.getLogger(TradeAnalyticHandler.class);

	/**
	 * 根据HTTPServletRequest获取交易请求对象
	 * 
	 * @param request
	 * @return
	 * */
	public static TradeReqInfo analyticTrade(HttpServletRequest request) {
		// 获取url路径
		String url = request.getRequestURI();
		// The context path is empty when the application is deployed at the root, which the blank
		// check below handles by using the whole URI.
		String prijectName = request.getContextPath();

		// 截断项目路径
		String path = "";
		if (StringUtils.isBlank(prijectName)) {
			path = url;
		} else {
			int len = url.length();
			// Removes as many leading characters as the context path has; for URI
			// "/app/trade/query" and context "/app" this gives "/trade/query".
			path = url.substring(prijectName.length(), len);
		}

		// 判断url，映射交易代码
		return TradeManage.getTradeReqInfo(path);
	}

	/**
	 * 根据交易请求对象获取交易处理类实例
	 * 
	 * @param tradeReqInfo
	 * @return
	 * @throws TradeBusinessClassInvalidException
	 */
	public static Object getTradeBusinessObject(TradeReqInfo tradeReqInfo) throws TradeBusinessClassInvalidException {
		Object bean = null;
		try {
			// Both a missing class and a failure inside the object factory are logged with their
			// cause and rethrown as one exception naming the class.
			Class tradeBusinessClass = Class.forName(tradeReqInfo.getTrade().getClassName());
			bean = ObjectFactory.buildFactory().getTradeBean(tradeBusinessClass);
		} catch (BeanException | ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
			throw new TradeBusinessClassInvalidException("获取bean失败：" + tradeReqInfo.getTrade().getClassName());
		}
		return bean;
	}

	/**
	 * 获取交易接口，根据接口名称获取方法对象
	 * 
	 * @param tradeBusinessClass
	 *            交易业务处理类
	 * @param pushName
	 *            接口名
	 * @param parameters
	 *            方法的参数类型
	 * @return 交易接口对象
	 * @throws TradeBusinessInterfaceInvalidException
	 */
	public static Method getTradeBusinessInterfaceObject(Class<?> tradeBusinessClass, String pushName, List<MethodParameter> parameters)
			throws TradeBusinessInterfaceInvalidException {
		Method method = null;
		try {
			// A null or empty parameter list means a lookup for a public method that takes no
			// arguments.
			if (parameters == null || parameters.size() < 1) {
				method = tradeBusinessClass.getMethod(pushName);
			} else {
				List<Class<?>> list = new ArrayList<Class<?>>();
				// getMethod matches types by position, so the configured parameters must be in the
				// method's declaration order; the array is sized to fit so toArray fills it in
				// place.
				Class<?> classes[] = new Class[parameters.size()];
				for (int i = 0; i < parameters.size(); i++) {
					list.add(parameters.get(i).getParameterTypeClass());
				}
				method = tradeBusinessClass.getMethod(pushName, list.toArray(classes));
			}
		} catch (NoSuchMethodException e) {
			// The cause is not attached, so only the method name reaches the caller.
			throw new TradeBusinessInterfaceInvalidException("找不到指定接口异常：" + pushName);
		} catch (SecurityException e) {
			throw new TradeBusinessInterfaceInvalidException("找不到指定接口异常：" + pushName);
		}
		return method;
	}

	/**
	 * 获取响应类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getResponeHeader(ApplicationContext context) {
		PushInfo pushInfo = context.getPushInfo();
		TradeReqInfo reqInfo = context.getTradeReqInfo();

		String type = "";
		// 返回值不为基本类型&非String类型&非数组返回类型的方法
		if (!ClassUtils.isBaseType(pushInfo.getReturnType()) && !ClassUtils.isStringType(pushInfo.getReturnType())
				&& !pushInfo.getReturnTypeClass().isArray()) {
			// Only return types that are not base types, String or arrays use the response format;
			// for JSON with encoding "GBK" the result is "application/json;charset=GBK".
			ParamFormatEnum paramFormatEnum = reqInfo.getResponeParamFormat();
			switch (paramFormatEnum) {
			case XML:
				type = "application/xml;charset=" + reqInfo.getEncoding();
				break;
			case JSON:
				type = "application/json;charset=" + reqInfo.getEncoding();
				break;
			case KEY_VAULE:
				// Key-value responses are labelled as HTML text.
				type = "text/html;charset=" + reqInfo.getEncoding();
				break;
			case NONE:
				// NONE and any other format fall back to the fixed UTF-8 JSON type, which ignores
				// the request's encoding.
				type = getDefaultHeader();
				break;
			default:
				type = getDefaultHeader();
			}
		} else {
			// Base types, strings and arrays are always sent as plain text in the request's
			// encoding.
			type = "text/plain;charset=" + reqInfo.getEncoding();
		}
		return type;
	}

	/**
	 * 获取默认的响应类型
	 * 
	 * @return
	 */
	private static String getDefaultHeader() {
		return "application/json;charset=UTF-8";
	}
}
