package com.solvodor.easytrade.constant;

/**
 * 常量定义
 */
public class ConfigConsts {

	/**
	 * 应用上下文关键字
	 */
	public static String APPLICATION_CONTEXT_CLASS = "com.solvodor.easytrade.http.core.ApplicationContext";
	
	/**
	 * 无返回值方式
	 */
	public static String EMPTY_RETURN = "void";

	/**
	 * 附件Java类型MultipartFile
	 */
	public static String MULTIPART_FILE_CLASS = "com.solvodor.easytrade.http.domain.MultipartFile";

	/**
	 * 附件Java类型FileModel
	 */
	public static String FILE_MODE_CLASS = "com.solvodor.easytrade.http.domain.FileModel";

	/**
	 * 附件head关键字
	 */
	public static String CONTENT_DISPOSITION = "content-disposition";

	/**
	 * IE浏览器关键字
	 */
	public static String IE = "MSIE";

	/**
	 * 谷歌浏览器关键字
	 */
	public static String CHROME = "Chrome";

	/**
	 * 火狐浏览器关键字
	 */
	public static String FIREFOX = "Firefox";

	/**
	 * 英文点关键字
	 */
	public static String DOT = "\\.";

	/**
	 * Url交易元素个数
	 */
	public static int COUNT_URL_ELEMENTS = 3;

	/**
	 * Trade交易元素个数
	 */
	public static int COUNT_TRADE_ELEMENTS = 3;

	/**
	 * spring模式
	 */
	public static boolean SPRING_MODE = false;

	/**
	 * 配置文件
	 */
	public static String CONFIG_FILE = "trade-config.xml,trade-plugin.xml";

	/**
	 * 全局配置：配置文件中默认编码 easytrade.server.http.encoding
	 */
	public static String DEFAULT_ENCODING = "easytrade.server.http.encoding";

	/**
	 * 全局配置：配置文件中默认访问方式 easytrade.server.http.method
	 */
	public static String DEFAULT_REQUEST_METHOD = "easytrade.server.http.method";

	/**
	 * 全局配置：配置文件中默认请求数据类型 easytrade.server.http.request.format
	 */
	public static String DEFAULT_REQUEST_FORMAT = "easytrade.server.http.request.format";

	/**
	 * 全局配置：配置文件中默认响应数据类型 easytrade.server.http.response.format
	 */
	public static String DEFAULT_RESPONE_FORMAT = "easytrade.server.http.response.format";

	/**
	 * 全局配置：配置文件中默认交易是否开启 easytrade.http.server.trade.status
	 */
	public static String DEFAULT_TRADE_STATUS = "easytrade.http.server.trade.status";

	/**
	 * 全局配置：配置文件中默认push方法是否开启 easytrade.server.http.push.status
	 */
	public static String DEFAULT_PUSH_STATUS = "easytrade.server.http.push.status";

	/**
	 * 全局配置：配置文件中默认打包类 easytrade.server.http.setpack
	 */
	public static String DEFAULT_SET_PACK_CLASS = "easytrade.server.http.setpack";

	/**
	 * 全局配置：配置文件中默认解包类 easytrade.server.http.unpack
	 */
	public static String DEFAULT_UNPACK_CLASS = "easytrade.server.http.unpack";

	/**
	 * 全局配置：客户端请求超时 easytrade.client.http.connection.timeout
	 */
	public static String DEFAULT_CLIENT_REQUEST_TIMEOUT = "easytrade.client.http.connection.timeout";

	/**
	 * 全局配置：客户端响应超时 easytrade.client.http.socket.timeout
	 */
	public static String DEFAULT_CLIENT_RESPONE_TIMEOUT = "easytrade.client.http.socket.timeout";

	/**
	 * 全局配置：客户端默认请求方式 easytrade.client.http.method
	 */
	public static String DEFAULT_CLIENT_METHOD = "easytrade.client.http.method";

	/**
	 * 全局配置：客户端默认请求格式 easytrade.client.http.request.format
	 */
	public static String DEFAULT_CLIENT_REQUEST_FORMAT = "easytrade.client.http.request.format";

	/**
	 * 全局配置：客户端默认响应格式 easytrade.client.http.response.format
	 */
	public static String DEFAULT_CLIENT_RESPONE_FORMAT = "easytrade.client.http.response.format";

	/**
	 * 全局配置：客户端默认编码 easytrade.client.http.encoding
	 */
	public static String DEFAULT_CLIENT_ENCODING = "easytrade.client.http.encoding";

	/**
	 * 全局配置：客户端类型 easytrade.client.http.type
	 */
	public static String DEFAULT_CLIENT_TYPE = "easytrade.client.http.type";

}
