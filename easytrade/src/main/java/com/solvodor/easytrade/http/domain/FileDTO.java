/*
 * Result of parsing an upload request. Plain form fields go by name into one map and file parts,
 * as commons-fileupload FileItem objects, into the other. Both maps start empty and are filled
 * through their getters.
 */
package com.solvodor.easytrade.http.domain;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.fileupload.FileItem;

/**
 * 上传请求解析结果
 */
public class FileDTO {

	/**
	 * 表单字段
	 */
	private Map<String, Object> paramMap = new HashMap<String, Object>();

	/**
	 * 文件字段
	 */
	private Map<String, FileItem> fileMap = new HashMap<String, FileItem>();

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public Map<String, FileItem> getFileMap() {
		return fileMap;
	}
}
