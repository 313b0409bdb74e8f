/*
 * Rewrites map keys between camel case and upper, lower or underscored forms, recursing through
 * nested maps and lists. camelConversionCapital and getConversionList call each other, as do
 * capitalConversionCamel and listCapitalConversionCamel. Each call builds new maps and lists and
 * leaves the input unchanged. Values other than maps and lists are reused as they are. Keys whose
 * StringUtils.isBlank check is true are kept unchanged. Because results go into a HashMap, two
 * keys that convert to the same string overwrite each other, and which one survives depends on
 * iteration order.
 */
package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报文key转换基类
 */
public class BasePackage {

	private static Logger logger = LoggerFactory.getLogger(BasePackage.class);
	
	/**
	 * 驼峰转大写
	 * @param data
	 * @param underline 是否按大写字母拆分并以下划线连接，
	 * 			true时befNumber -> Bef_Number，false时befNumber -> BefNumber
	 * @param capital 是否全部转为大写
	 * @param lowercase 是否全部转为小写
	 * @return 当capital和lowercase 都为true时，capital优先级更高
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> camelConversionCapital(Map<String, Object> data, boolean underline, boolean capital, boolean lowercase) {
		Map<String, Object> conversionMap = new HashMap<String, Object>(20) ;
		for (Map.Entry e : data.entrySet()) {
			// The raw entry key is cast, so a non-String key throws ClassCastException.
			String key = (String) e.getKey();
			Object value = e.getValue();
			if (value instanceof List) {
				List<Object> list = (List<Object>) value ;
				value = getConversionList(list, underline, capital, lowercase) ;
			} else if (value instanceof Map) {
				Map<String, Object> map = (Map<String, Object>) value ;
				value = camelConversionCapital(map, underline, capital, lowercase) ;
			}
			if(!StringUtils.isBlank(key)){
				if (underline) {
					List<Integer> indexs = new ArrayList<Integer>(data.size()) ;
					char [] charArray = key.toCharArray() ;
					for (int i = 0; i < charArray.length; i++) {
						char c = charArray[i] ;
						String str = String.valueOf(c) ;
						// Any character equal to its own upper case counts as a word start,
						// including digits and symbols. For "bef2Num" the split indexes are 3 and
						// 4, plus the final 7.
						if (str.toUpperCase().equals(str) && i != 0) {
							indexs.add(i) ;
						}
						// The key length is appended so the last segment is emitted. For a
						// one-character key "a", this is the only index, giving "A".
						if (i == charArray.length - 1) {
							indexs.add(charArray.length);
						}
					}
					List<String> splitKey = new ArrayList<String>(16) ;
					int since = 0;
					// Cuts the key between consecutive indexes: "bef2Num" gives "bef", "2" and
					// "Num", which become "Bef_2_Num".
					for (int index : indexs) {
						splitKey.add(key.substring(since, index)) ;
						since = index ;
					}
					StringBuffer stringBuffer = new StringBuffer() ;
					for (int i = 0 ; i < splitKey.size() ; i++) {
						String str = splitKey.get(i) ;
						String tmp;
						if(str.length() == 1){
							tmp = str.toUpperCase() ;
						} else {
							tmp = str.substring(0, 1).toUpperCase() + str.substring(1, str.length()) ;
						}
						if (i == splitKey.size() - 1) {
							stringBuffer.append(tmp) ;
						} else {
							stringBuffer.append(tmp + "_"); 
						}
					}
					// capital is checked first, so it wins when both flags are true.
					if (capital) {
						key = stringBuffer.toString().toUpperCase() ;
					} else if (lowercase) {
						key = stringBuffer.toString().toLowerCase() ;
					} else {
						key = stringBuffer.toString() ;
					}
				} else {
					// Without underline, only the first letter is raised: befNumber becomes
					// BefNumber, or BEFNUMBER when capital is set.
					int length = key.length() ;
					key = key.substring(0, 1).toUpperCase() + key.substring(1, length) ;
					if (capital) {
						key = key.toUpperCase() ;
					} else if (lowercase) {
						key = key.toLowerCase() ;
					}
				}
			}
			conversionMap.put(key, value);
		}
		return conversionMap ;
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> getConversionList (List<Object> list, boolean underline, boolean capital, boolean lowercase) {
		List<Object> conversionList = new ArrayList<Object>() ;
		for (Object obj : list) {
			Object conversion = obj ;
			if (obj instanceof Map) {
				conversion = camelConversionCapital((Map<String, Object>) obj, underline, capital, lowercase) ;
			} else if (obj instanceof List) {
				conversion = getConversionList((List<Object>) obj, underline, capital, lowercase);
			}
			conversionList.add(conversion) ;
		}
		return conversionList ;
	}

	/**
	 * 大写转驼峰
	 * @param data
	 * @param underline 是否按下划线拆分，
	 * 			true时BE_NUMBER -> beNumber，不含下划线的key全部转小写
	 * @param capital 为true时key全部转小写
	 * @param lowercase 为true时key全部转小写
	 * @return 都为false时按大写字母拆分：BefNumber -> befNumber
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> capitalConversionCamel(Map<String, Object> data, boolean underline, boolean capital, boolean lowercase){
		Map<String, Object> conversionMap = new HashMap<String, Object>(20) ;
		for (Map.Entry<String, Object> e : data.entrySet()) {
			String key = e.getKey() ;
			Object value = e.getValue() ;

			if (value instanceof List) {
				value = listCapitalConversionCamel((List<Object>)value, underline, capital, lowercase) ;
			} else if (value instanceof Map){
				Map<String, Object> map = (Map<String, Object>)value ;
				value = capitalConversionCamel(map, underline, capital, lowercase) ;
			}
			if(!StringUtils.isBlank(key)){
				// With underline, BE_NUMBER becomes "be" + "Number" = beNumber. A key without any
				// underscore is simply lower-cased.
				if (underline) {
					if (key.indexOf("_") != -1) {
						String [] splits = key.split("_") ;
						List<String> list = new ArrayList<String>() ;
						for (int i = 0 ; i < splits.length ; i++) {
							String str = splits[i] ;
							int length = str.length() ;
							if (length == 1) {
								if (i == 0) {
									list.add(str.toLowerCase()) ;
								} else {
									list.add(str.toUpperCase()) ;
								}
							} else {
								if (i == 0) {
									list.add(str.toLowerCase()) ;
								} else {
									String tmp = str.substring(0, 1).toUpperCase() + str.substring(1, length).toLowerCase() ;
									list.add(tmp) ;
								}
							}
						}
						StringBuffer stringBuffer = new StringBuffer() ;
						for(String s : list){
							stringBuffer.append(s) ;
						}
						key = stringBuffer.toString() ;
					} else {
						key = key.toLowerCase() ;
						
					}
				} else {
					// capital and lowercase have the same effect here: the whole key is
					// lower-cased.
					if (capital) {
						key = key.toLowerCase() ;
					} else if (lowercase) {
						key = key.toLowerCase() ;
					} else {
						int length = key.length() ;
						if (length == 1) {
							key = key.toLowerCase();
						} else {
							// Uses the same word-start rule as camelConversionCapital. BefNumber
							// splits at index 3 into "Bef" and "Number", giving befNumber.
							// Consecutive capitals split per letter, so ABC becomes aBC.
							List<Integer> indexs = new ArrayList<Integer>() ;
							char [] chars = key.toCharArray() ;
							for (int i = 0; i < chars.length; i++) {
								char c = chars[i] ;
								String str = String.valueOf(c) ;
								if (str.toUpperCase().equals(str) && i != 0) {
									indexs.add(i) ;
								}
								if (i == length - 1) {
									indexs.add(length);
								}
							}
							List<String> splitsKey = new ArrayList<String>();
							int since = 0;
							for (int index : indexs) {
								splitsKey.add(key.substring(since, index)) ;
								since = index ;
							}
							StringBuffer stringBuffer = new StringBuffer() ;
							for (int i = 0 ; i < splitsKey.size() ; i++) {
								String tmp = splitsKey.get(i) ;
								int len = tmp.length() ;
								if (len == 1) {
									if (i == 0) {
										stringBuffer.append(tmp.toLowerCase()) ;
									} else {
										stringBuffer.append(tmp.toUpperCase()) ;
									}
								} else {
									if (i == 0) {
										stringBuffer.append(tmp.toLowerCase()) ;
									} else {
										String tmpKey = tmp.substring(0, 1).toUpperCase() + tmp.substring(1, len).toLowerCase() ;
										stringBuffer.append(tmpKey) ;
									}
								}
							}
							key = stringBuffer.toString() ;
						}
					}
				}
			}
			conversionMap.put(key, value) ;
		}
		return conversionMap ;
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> listCapitalConversionCamel(List<Object> data, boolean underline, boolean capital, boolean lowercase){
		List<Object> conversionList = new ArrayList<Object>() ;
		for (Object obj : data) {
			Object conversion = obj ;
			if (obj instanceof Map) {
				conversion = capitalConversionCamel((Map<String, Object>)obj, underline, capital, lowercase) ;
			} else if (obj instanceof List){
				conversion = listCapitalConversionCamel((List<Object>)obj, underline, capital, lowercase) ;
			}
			conversionList.add(conversion) ;
		}
		return conversionList ;
	}
	
}
