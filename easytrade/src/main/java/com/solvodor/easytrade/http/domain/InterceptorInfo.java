/*
 * Pairs an interceptor's name with the full name of the class it is built from.
 */
package com.solvodor.easytrade.http.domain;

/**
 * 拦截器信息
 */
public class InterceptorInfo {

	/**
	 * 拦截器名称
	 */
	private String name;

	/**
	 * 类全名
	 */
	private String className;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
