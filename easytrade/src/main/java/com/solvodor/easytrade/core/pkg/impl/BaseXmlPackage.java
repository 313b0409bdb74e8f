/*
 * Converts between maps and formatted XML through XmlUtils. A blank root name falls back to the
 * element name "ROOT". Parse or format failures are only logged: the caller gets an empty string
 * or an empty map, which looks the same as empty input.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.common.util.StringUtils;
import com.solvodor.common.util.XmlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xml报文转换基类
 */
public class BaseXmlPackage extends BasePackage {

	private static Logger logger = LoggerFactory.getLogger(BaseXmlPackage.class);
	
	
	public String mapConversionXmlMessage(Map<String, Object> resultMap, String rootName) {
		String xmlStr = "";
		try {
			Document dom = null;
			if(StringUtils.isBlank(rootName)){
				dom = XmlUtils.map2xml(resultMap, "ROOT");
			}else {
				dom = XmlUtils.map2xml(resultMap, rootName);
			}
			xmlStr = XmlUtils.formatXml(dom);
		} catch (DocumentException e) {
			logger.error("map转成xml格式报文失败", e);
		} catch (IOException e) {
			logger.error("map转成xml格式报文失败", e);
		}
		return xmlStr;
	}

	public Map<String, Object> xmlToMap(String xml) {
		try {
			return XmlUtils.xml2map(xml, false);
		} catch (DocumentException e) {
			logger.error("解析xml报文失败",e);
		}
		return new HashMap<>(16);
	}
	
}
