/*
 * Builds a bean definition from a class, an optional scope and property values, and registers it
 * under a name in a Spring context's bean factory; the four-argument overload passes a null scope
 * to the five-argument one.
 */
package com.solvodor.easytrade.plugin;

import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 向spring上下文注册bean定义
 * 
 */
public class RegistBeanUtil {

	private static Logger logger = LoggerFactory.getLogger(RegistBeanUtil.class);

	/**
	 * 以单例注册
	 * @param properties 属性名及属性值，可为null
	 */
	public static void registerBean(ConfigurableApplicationContext context, String name, Class<?> beanClass,
			Map<String, Object> properties) {
		registerBean(context, name, beanClass, null, properties);
	}

	/**
	 * @param scope singleton或prototype，为空时为单例
	 * @param properties 属性名及属性值，可为null
	 */
	public static void registerBean(ConfigurableApplicationContext context, String name, Class<?> beanClass,
			String scope, Map<String, Object> properties) {
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(beanClass);
		// A null scope leaves Spring's default scope, which is singleton.
		if (scope != null) {
			builder.setScope(scope);
		}
		if (properties != null) {
			for (Entry<String, Object> entry : properties.entrySet()) {
				// Each entry is set on the bean through its setter when Spring creates it; for
				// example, the key prefix calls setPrefix.
				builder.addPropertyValue(entry.getKey(), entry.getValue());
			}
		}
		// Throws ClassCastException if the context's bean factory is not a BeanDefinitionRegistry.
		BeanDefinitionRegistry registry = (BeanDefinitionRegistry) context.getBeanFactory();
		registry.registerBeanDefinition(name, builder.getBeanDefinition());
		logger.info("注册spring bean【{}】：{}", name, beanClass == null ? null : beanClass.getName());
	}
}
