/*
 * Defines a runtime-retained type annotation whose required value names the properties file that
 * ConfigeAnnotationHandler loads to fill the class's static fields.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置注解
 * 
 * <pre>
 * 1.用于类字段的自动赋值
 * </pre>
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertiesConfiguration {
	public String value();
}
