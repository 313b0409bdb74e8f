/*
 * Serves the framework's BeanFactory lookups from the root Spring web application context. That
 * context is fetched once, in the constructor, from the servlet context attribute, so the instance
 * must be created after Spring has finished starting. If the lookup yields nothing, only an error
 * is logged.
 */
package com.solvodor.easytrade.plugin;

import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.exception.BeanException;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * spring的bean工厂对象
 * 
 */
public class SpringObjectFactory implements BeanFactory {

	Logger logger = LoggerFactory.getLogger(SpringObjectFactory.class);
	/**
	 * Set only by the constructor, and used by each getBean call.
	 */
	private ConfigurableApplicationContext  context ;
	public SpringObjectFactory() {
		ServletContext servletContext = ContextLoader
				.getCurrentWebApplicationContext().getServletContext();

		Object rootWebApplicationContext = servletContext
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		// A startup exception stored by Spring under the attribute is logged here.
		if (rootWebApplicationContext instanceof RuntimeException) {
			RuntimeException runtimeException = (RuntimeException) rootWebApplicationContext;
			logger.error(runtimeException.getMessage());
		}
		context = (ConfigurableApplicationContext) rootWebApplicationContext;
		if (context == null) {
			logger.error("获取spring的bean工厂失败");
		}
	}

	/**
	 * Lookups delegate directly to Spring, and Spring's own exceptions are not wrapped in
	 * BeanException.
	 */
	@Override
	public Object getBean(String name) throws BeanException {
		return context.getBean(name);
	}

	@Override
	public <T> T getBean(Class<T> beanClass) throws BeanException {
		return context.getBean(beanClass);
	}

	/**
	 * The bean must match both the given name and the given type.
	 */
	@Override
	public <T> T getBean(String name, Class<T> beanClass) throws BeanException {
		return context.getBean(name, beanClass);
	}

	
}
