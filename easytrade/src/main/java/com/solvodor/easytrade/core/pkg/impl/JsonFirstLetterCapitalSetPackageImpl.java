/*
 * Serialises a map to JSON after raising each key's first letter, nested levels included.
 * befNumber becomes BefNumber, or Bef_Number when underline is set; the rest of each key keeps its
 * case.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * js 组装报文 : 首字母大写实现类
 */
public class JsonFirstLetterCapitalSetPackageImpl extends BasePackage implements SetPackage {

	private boolean underline;
	
	@Override
	public String setPackage(Map<String, Object> resultData) {
		// 将map里的key首字母大写。
		Map<String, Object> data = camelConversionCapital(resultData,underline, false, false);
		return JSON.toJSONString(data);
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
}
