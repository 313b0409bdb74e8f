/*
 * Defines a runtime-retained annotation for types that bundles a name, pack and unpack class
 * names, a character encoding, a method, request and response formats, and an open flag.
 */
package com.solvodor.easytrade.annotation;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Abstract交易标签
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface AbstractTrade {

	public String name() default "default";

	public String unpackClass() default "";

	public String setPackClass() default "";
	
	public String encoding() default "UTF-8";

	// Method and both formats default to NONE rather than to a concrete choice.
	public MethodEnum method() default MethodEnum.NONE;

	public ParamFormatEnum requestFormat() default ParamFormatEnum.NONE;

	public ParamFormatEnum responseFormat() default ParamFormatEnum.NONE;

	public boolean isOpen() default true;
	
	
}
