/*
 * Defines a runtime-retained field annotation read by ConfigeAnnotationHandler: a non-blank value
 * becomes the properties key, while a blank one makes the field's own name the key.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段值注解
 * 
 * <pre>
 * 1.仅用于配置注解的字段中
 * 2.可指定配置文件中key的值，也可不用指定，直接取属性名作为key
 * 3.字段需为static，所在类需用PropertiesConfiguration指定配置名称
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Value {
	public String value() default "";
}
