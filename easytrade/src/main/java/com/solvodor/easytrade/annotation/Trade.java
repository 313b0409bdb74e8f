/*
 * Defines a runtime-retained type annotation that requires a channel and a transaction code, and
 * optionally sets pack and unpack classes, encoding, method, formats and an open flag.
 */
package com.solvodor.easytrade.annotation;

import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Trade交易标签
 * 
 * <pre>
 * 1.交易标签必须指定渠道与交易码
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Trade {

	// Channel and transCode have no defaults, so every use of the annotation must supply both.
	public String channel();

	public String transCode();

	public String unpackClass() default "";

	public String setPackClass() default "";

	public String encoding() default "UTF-8";

	public MethodEnum method() default MethodEnum.NONE;

	public ParamFormatEnum requestFormat() default ParamFormatEnum.NONE;

	public ParamFormatEnum responseFormat() default ParamFormatEnum.NONE;

	public boolean isOpen() default true;

}
