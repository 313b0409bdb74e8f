/*
 * Outcome of running an interceptor stack: whether every interceptor passed, and the list of those
 * that ran.
 */
package com.solvodor.easytrade.http.domain;

import com.solvodor.easytrade.core.interceptor.InterceptorHandler;
import java.util.List;

/**
 * 拦截器栈执行结果
 */
public class InterceptorExecuteResult {

	/**
	 * 是否全部通过
	 */
	private boolean result;

	/**
	 * 已执行的拦截器
	 */
	private List<InterceptorHandler> list;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<InterceptorHandler> getList() {
		return list;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setList(List<InterceptorHandler> list) {
		this.list = list;
	}
}
