/*
 * Parses JSON and converts keys back to camel case. Without underline, keys split at capitals, so
 * BefNumber becomes befNumber. With underline, Bef_Number becomes befNumber, and a key without an
 * underscore is lower-cased.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * js 报文解析 : 首字母大写的key转为驼峰实现类
 */
public class JsonFirstLetterCapitalUnpackImpl extends BasePackage implements Unpack {

	private boolean underline ;
	
	@Override
	public Map<String, Object> unpack(String param) {
		Map<String, Object> paramMap = JSON.parseObject(param);
		return capitalConversionCamel(paramMap, underline, false, false);
	}

	
	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
}
