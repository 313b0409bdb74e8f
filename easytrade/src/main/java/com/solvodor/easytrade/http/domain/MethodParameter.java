/*
 * Describes one parameter of a push method for binding request data. It records the name, the type
 * both as a name and as a Class, flags for whether the type is basic, whether it is a
 * ParameterObject and whether it carries a DefaultValue annotation, and that default kept as text.
 */
package com.solvodor.easytrade.http.domain;

/**
 * push方法的参数信息
 */
public class MethodParameter {

	/**
	 * 参数名
	 */
	private String parameterName;

	/**
	 * 参数类型名
	 */
	private String parameterType;

	/**
	 * 参数类型
	 */
	private Class<?> parameterTypeClass;

	/**
	 * 是否基础类型
	 */
	private boolean isBaseType;

	/**
	 * 是否ParameterObject
	 */
	private boolean parameterObject;

	/**
	 * 是否有DefaultValue
	 */
	private boolean defaultValueAnnotation;

	/**
	 * 默认值
	 */
	private String defaultValue;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public Class<?> getParameterTypeClass() {
		return parameterTypeClass;
	}

	public void setParameterTypeClass(Class<?> parameterTypeClass) {
		this.parameterTypeClass = parameterTypeClass;
	}

	/**
	 * Under the JavaBeans naming rule, a setter named setIsBaseType gives the property name
	 * isBaseType.
	 */
	public void setIsBaseType(boolean isBaseType) {
		this.isBaseType = isBaseType;
	}

	public boolean isParameterObject() {
		return parameterObject;
	}

	public void setParameterObject(boolean parameterObject) {
		this.parameterObject = parameterObject;
	}

	public boolean isDefaultValueAnnotation() {
		return defaultValueAnnotation;
	}

	/**
	 * True means the default value below applies when the request supplies nothing for this
	 * parameter.
	 */
	public void setDefaultValueAnnotation(boolean defaultValueAnnotation) {
		this.defaultValueAnnotation = defaultValueAnnotation;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Stored as text; this class does no conversion to the parameter's type.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
