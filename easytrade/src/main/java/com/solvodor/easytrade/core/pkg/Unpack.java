package com.solvodor.easytrade.core.pkg;

import java.util.Map;

/**
 * 解报文接口
 */
public interface Unpack {

	/**
	 * 解报文
	 * @param msg
	 * @return
	 */
	public Map< String, Object > unpack(String msg) ;
	
}
