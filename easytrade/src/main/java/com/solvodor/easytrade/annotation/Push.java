/*
 * Defines a runtime-retained method annotation carrying a value, a push flag, pack and unpack
 * class names, an encoding, a method, and request and response formats.
 */
package com.solvodor.easytrade.annotation;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Push交易标签
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Push {

	public String value() default "";

	public boolean isPush() default true;

	public String unpackClass() default "";

	public String setPackClass() default "";

	// Unlike Trade and AbstractTrade, encoding here defaults to an empty string rather than UTF-8.
	public String encoding() default "";

	public MethodEnum method() default MethodEnum.NONE;

	public ParamFormatEnum requestFormat() default ParamFormatEnum.NONE;

	public ParamFormatEnum responseFormat() default ParamFormatEnum.NONE;

}
