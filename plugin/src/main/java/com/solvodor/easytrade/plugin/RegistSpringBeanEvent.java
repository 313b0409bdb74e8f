/*
 * Registers beans in the root Spring web application context once the host configuration has been
 * loaded. It looks the context up through the servlet context and then makes three passes over the
 * configuration: trade classes, then interceptors, then generic beans with a scope and properties.
 * Trade beans get names derived from their class names, while interceptors and generic beans use
 * their configured names. All registrations go through RegistBeanUtil.
 */
package com.solvodor.easytrade.plugin;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.easytrade.core.ApplicaionCompleteNotice;
import com.solvodor.easytrade.core.BeanInfo;
import com.solvodor.easytrade.core.BeanProperty;
import com.solvodor.easytrade.core.config.HostConfig;
import com.solvodor.easytrade.http.domain.InterceptorInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * 注册spring的对象
 * 
 */
public class RegistSpringBeanEvent extends ApplicaionCompleteNotice {

	
	Logger logger = LoggerFactory.getLogger(RegistSpringBeanEvent.class);
	private static String DOT = "\\.";
	private static String SPLIT_DOT = ".";
	@Override
	public void loaded(HostConfig hostConfig) {
		// The parent's handling of the loaded configuration runs before any bean is registered.
		super.loaded(hostConfig);
		ServletContext servletContext = ContextLoader
				.getCurrentWebApplicationContext().getServletContext();

		// Spring's ContextLoader stores either the context or the startup exception under this
		// attribute, so the value is checked before it is cast.
		Object rootWebApplicationContext = servletContext
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		if (rootWebApplicationContext instanceof RuntimeException) {
			RuntimeException runtimeException = (RuntimeException) rootWebApplicationContext;
			logger.error(runtimeException.getMessage());
		}
		ApplicationContext context = (ApplicationContext) rootWebApplicationContext;
		ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) context;
		if (context == null) {
			throw new RuntimeException("获取spring上下文对象失败");
		}
		Map<String, TradeInfo> tradeInfoMap = hostConfig.getTradeMap();
		// Each trade is registered with no explicit scope (null) under a name such as tradeService
		// for the class com.x.TradeService.
		for (Entry<String, TradeInfo> entry : tradeInfoMap.entrySet()) {
			TradeInfo tradeInfo = entry.getValue();
			String beanName = getBeanName(tradeInfo.getClassName());
			Class trade = ClassUtils.getClass(tradeInfo.getClassName());
			RegistBeanUtil.registerBean(applicationContext, beanName, trade, null);
		}	
		//注册拦截器
		Map<String, InterceptorInfo> interceptorInfoMap = hostConfig.getInterceptorMap();
		// Interceptors keep the name given in the configuration instead of a derived one.
		for (Entry<String, InterceptorInfo> entry : interceptorInfoMap.entrySet()) {
			InterceptorInfo interceptorInfo = entry.getValue();
			Class intercept = ClassUtils.getClass(interceptorInfo.getClassName());
			RegistBeanUtil.registerBean(applicationContext, interceptorInfo.getName(), intercept, null);
		}
		Hashtable<String, BeanInfo> beanMap = hostConfig.getBeanMap();
		for (Entry<String, BeanInfo> entry : beanMap.entrySet()) {
			BeanInfo beanInfo = entry.getValue();
			Class beanclass = ClassUtils.getClass(beanInfo.getClassName());
			// The scope value is turned into lowercase text, so a constant printing as PROTOTYPE
			// is passed on as prototype.
			String scope = beanInfo.getScope().toString().toLowerCase();
			Map<String, BeanProperty> propertyMap = beanInfo.getPropertyMap();
			Map<String, Object> properties = new HashMap<String, Object>();
			for (Entry<String, BeanProperty> propertyEntry : propertyMap.entrySet()) {
				String name = propertyEntry.getKey();
				BeanProperty beanProperty  = propertyEntry.getValue();
				Object object = null;
				// Only the getter that matches the declared property type is read. A type outside
				// these five cases leaves object null, and the name is still put with a null
				// value.
				switch (beanProperty.getType()) {
				case MAP:
					object = beanProperty.getMapValue();
					break;
				case SET:
					object = beanProperty.getSetValue();
					break;
				case LIST:
					object =beanProperty.getListValue();
					break;
				case ARRAY:
					object = beanProperty.getArrayValue();
				    break;
			    case STRING:
			    	object = beanProperty.getStringValue();
			       break;
				}
				properties.put(name, object);
			}
			// Each generic bean is registered with its scope and a map from property name to its
			// collection, array or string value.
			RegistBeanUtil.registerBean(applicationContext, beanInfo.getName(), beanclass, scope, properties);
		}
	}

	/**
	 * Builds a bean name from the last dot-separated segment with its first letter lowercased. For
	 * example, com.a.MyTrade splits into com, a and MyTrade, so the result is myTrade. A name
	 * without dots is used whole, and a one-character or empty name is simply lowercased.
	 */
	private String getBeanName(String qualifiedName) {
		String classNamge = qualifiedName;
		if (qualifiedName.indexOf(SPLIT_DOT) != -1) {
			// split takes a regular expression, so the escaped DOT is used here, while the plain
			// SPLIT_DOT serves the literal indexOf test.
			String names[] = qualifiedName.split(DOT);
			classNamge = names[names.length-1];
		}
	   if (classNamge.length() <=1) {
		   return classNamge.toLowerCase();
	    }	
		return classNamge.substring(0, 1).toLowerCase() + classNamge.substring(1, classNamge.length());
	}
}
