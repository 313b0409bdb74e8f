/*
 * Wraps request parameters as a key-to-object map together with the raw request text. The typed
 * lookups give an empty value instead of null when a key is missing or holds a different type.
 */
package com.solvodor.easytrade.http.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Parameter {
	private String originalRequestParameter = "";

	private Map<String, Object> paramaterMap = new HashMap<String, Object>();

	/**
	 * A missing key or a null value gives "", anything else its toString.
	 */
	public String getValue(String key) {
		return paramaterMap.get(key) == null ? "" : paramaterMap.get(key).toString();
	}

	public Object getObject(String key) {
		return paramaterMap.get(key);
	}

	public List<Object> getList(String key) {
		Object obj = paramaterMap.get(key);
		// A missing key or a non-list value gives a new empty list, so adding to it does not
		// change the stored parameters.
		if (obj instanceof List) {
			return (List<Object>) obj;
		}
		return new ArrayList<Object>();
	}

	public Map<String, Object> getMap(String key) {
		Object obj = paramaterMap.get(key);
		if (obj instanceof Map) {
			return (Map<String, Object>) obj;
		}
		// A missing key or a non-map value gives a new empty map that is not stored back.
		return new HashMap<String, Object>(16);
	}

	public String getOriginalRequestParameter() {
		return originalRequestParameter;
	}

	public void setOriginalRequestParameter(String originalRequestParameter) {
		this.originalRequestParameter = originalRequestParameter;
	}

	public Map<String, Object> getParamaterMap() {
		return paramaterMap;
	}

	/**
	 * Replaces the map outright; every lookup above dereferences it, so it must not be null.
	 */
	public void setParamaterMap(Map<String, Object> paramaterMap) {
		this.paramaterMap = paramaterMap;
	}

}
