package com.solvodor.easytrade.core.pkg;

/**
 * 异常处理接口
 */
public interface ExceptionHandler {

	/**
	 * 平台异常报文
	 * @param errorCode 错误代码
	 * @param errorMsg 错误信息
	 * @return 根据配置返回json,xml,none，组为空串
	 */
	public String customExceptionHnadler(String errorCode, String errorMsg);

	/**
	 * 未知错误
	 * @param e
	 * @return 写死组json报文，错误码和错误信息，都是平台问题
	 */
	public String unknownExceptionHandler(Exception e);
	
}
