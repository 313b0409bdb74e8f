package com.solvodor.easytrade.constant;

/**
 * 报文
 */
public class MessageConsts {

	/**
	 * 一般型报文
	 */
	public static String KEY_VALUE = "key-value";

	/**
	 * Json型报文
	 */
	public static String JSON = "json";

	/**
	 * Xml型报文
	 */
	public static String XML = "xml";

	/**
	 * 自定义型报文
	 */
	public static String CUSTOM = "custom";
}
