/*
 * Serialises a map to JSON with every key upper-cased, including keys in nested maps and lists.
 * underline, false unless set, decides the form: befNumber becomes BEFNUMBER, or BEF_NUMBER when
 * underline is true.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.SetPackage;

import java.util.Map;

/**
 * js报文组装全部转大写实现类
 */
public class JsonCapitalSetPackageImpl extends BasePackage implements SetPackage {

	private boolean underline;

	@Override
	public String setPackage(Map<String, Object> resultData) {
		// 将map里的key全部转大写
		Map<String, Object> data = camelConversionCapital(resultData, underline, true, false);
		return JSON.toJSONString(data);
	}

	
	public boolean isUnderline() {
		return underline;
	}


	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
}
