/*
 * Defines a runtime-retained extension-point annotation for types and methods, whose single string
 * value defaults to "default".
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展点注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Extend {
	public String value() default "default";
}
