/*
 * Defines a runtime-retained method annotation that marks an upload, with an auto flag that is
 * true unless the user sets it false.
 */
package com.solvodor.easytrade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 上传注解
 * 
 * <pre>
 * 1.附件Java类型为以下两种之一：com.solvodor.easytrade.http.domain.FileModel,com.solvodor.easytrade.http.domain.MultipartFile
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Upload {
	public boolean auto() default true;
}
