/*
 * Defines a runtime-retained parameter annotation holding one required string, the default value
 * to use for that parameter.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数默认值注解
 * 
 * <pre>
 * 1.注入默认值需要设置在接口的参数部分
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface DefaultValue {

	String value();
}
