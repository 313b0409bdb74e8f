/*
 * Defines a runtime-retained field and parameter annotation whose optional value, empty by
 * default, renames the extracted message parameter; left empty, the property name applies.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数对象注解
 * 
 * <pre>
 * 1.对象信息提取到报文参数以方便报文设值
 * 2.默认据属性名称进行提取，若需要对参数名称重命名，则指定标签的value
 * </pre>
 */
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ParameterObject {

	public String value() default "";
}
