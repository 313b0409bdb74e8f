/*
 * Parses JSON with fastjson and rewrites keys with capital set. Without underline, every key is
 * lower-cased, so BEF_NUMBER becomes bef_number. With underline, BEF_NUMBER becomes befNumber, and
 * keys without an underscore are lower-cased.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.alibaba.fastjson.JSON;
import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.Map;

/**
 * js 报文解析实现类，处理全大写的key
 */
public class JsonCapitalUnpackImpl extends BasePackage implements Unpack {

	private boolean underline ;
	
	@Override
	public Map<String, Object> unpack(String param) {
		// 将json解析。
		Map<String, Object> paramMap = JSON.parseObject(param);
		// 将map里的大写key转为小写，按下划线拆分时转为驼峰
		return capitalConversionCamel(paramMap, underline, true, false);
	}


	public boolean isUnderline() {
		return underline;
	}


	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
}
