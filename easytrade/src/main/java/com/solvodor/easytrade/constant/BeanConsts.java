package com.solvodor.easytrade.constant;

/**
 * Bean常用名称
 */
public class BeanConsts {

	/**
	 * 交易工厂
	 */
	public static String TRADE_BEAN_FACTORY = "tradeBeanFactory";

	/**
	 * 打包工厂
	 */
	public static String PACKAGE_BEAN_FACTORY = "packageBeanFactory";

	/**
	 * 交易配置工厂
	 */
	public static String TRADE_CONFIG_BEAN_FACTORY = "tradeConfigBeanFactory";

	/**
	 * 拦截器工厂
	 */
	public static String INTERCEPTOR_BEAN_FACTORY = "interceptorBeanFactory";

	/**
	 * 通用Bean工厂
	 */
	public static String GENERAL_BEAN_FACTORY = "generalBeanFactory";

	/**
	 * key-value型打包
	 */
	public static String KEY_VALUE_SET_PACKAGE = "keyValueSetPackage";

	/**
	 * JSON型打包
	 */
	public static String JSON_SET_PACKAGE = "jsonSetPackage";

	/**
	 * XML型打包
	 */
	public static String XML_SET_PACKAGE = "xmlSetPackage";

	/**
	 * 自定义型打包
	 */
	public static String CUSTOM_SET_PACKAGE = "customSetPackage";

	/**
	 * key-value型解包
	 */
	public static String KEY_VALUE_UNPACK = "keyValueUnpack";

	/**
	 * JSON型解包
	 */
	public static String JSON_UNPACK = "jsonUnpack";

	/**
	 * XML型解包
	 */
	public static String XML_UNPACK = "xmlUnpack";

	/**
	 * 自定义型解包
	 */
	public static String CUSTOM_UNPACK = "customUnpack";

	/**
	 * 配置
	 */
	public static String TRADE_CONFIG = "tradeConfig";

	/**
	 * 异常定义
	 */
	public static String GLOBAL_ERROR = "globalError";

	/**
	 * HTTP调用
	 */
	public static String HTTP_CALL = "httpCall";

	/**
	 * 响应体
	 */
	public static String RESPONE_BODY = "responeBody";

	/**
	 * HTTP服务配置
	 */
	public static String HTTP_SERVICE_CONFIG = "httpServiceConfig";

	/**
	 * 完成事件
	 */
	public static String COMPLETE_EVENT = "completeEvent";

	/**
	 * 单例
	 */
	public static String SINGLETON = "singleton";

	/**
	 * 独享
	 */
	public static String PROTOTYPE = "prototype";
	
	/**
	 * Cookie存储
	 */
	public static String COOKIE_STORE = "cookieStore";
	
	/**
	 * 网络证书管理
	 */
	public static String CER_MANAGEMENT = "cerManagement";

}
