/*
 * Two hooks: preIntercept returns a boolean; afterCompletion returns nothing.
 */
package com.solvodor.easytrade.core.interceptor;

/**
 * 拦截器接口
 */
public interface InterceptorHandler {
	
	public boolean preIntercept();
	
	public void afterCompletion();
	
}
