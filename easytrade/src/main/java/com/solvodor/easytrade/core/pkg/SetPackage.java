package com.solvodor.easytrade.core.pkg;

import java.util.Map;

/**
 * 组报文接口
 */
public interface SetPackage {

	/**
	 * 组报文
	 * @param paramMap
	 * @return
	 */
	public String setPackage(Map< String, Object > paramMap);
	
}
