package com.solvodor.easytrade.constant;

/**
 * 交易常量定义
 */
public class TradeConsts {

	/**
	 * 交易链接符号
	 */
	public static String TRADE_SEPARATOR = ".";

}
