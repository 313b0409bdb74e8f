package com.solvodor.easytrade.constant;

/**
 * HTTP常量
 */
public class HttpConsts {

	/**
	 * http协议
	 */
	public static String HTTP = "http";

	/**
	 * https协议
	 */
	public static String HTTPS = "https";

	/**
	 * GET请求
	 */
	public static String GET = "get";

	/**
	 * POST请求
	 */
	public static String POST = "post";

	/**
	 * PUT请求
	 */
	public static String PUT = "put";

	/**
	 * DELETE请求
	 */
	public static String DELETE = "delete";

	/**
	 * 内容类型头
	 */
	public static String CONTENT_TYPE = "Content-Type";

	/**
	 * 请求成功
	 */
	public static int IS_OK = 200;

	/**
	 * 资源未找到
	 */
	public static int IS_NOT_FOUND = 404;

	/**
	 * 服务错误
	 */
	public static int IS_SERVICE_ERROR = 500;

}
