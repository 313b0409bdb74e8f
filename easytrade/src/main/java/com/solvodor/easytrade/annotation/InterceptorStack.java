/*
 * Defines a runtime-retained annotation for types and methods that lists interceptor names in
 * order; when no names are given, the array is empty.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 交易拦截器栈注解
 * 
 * <pre>
 * 1.交易拦截器可组成栈顺序使用Interceptor
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface InterceptorStack {
	public String[] value() default {};
}
