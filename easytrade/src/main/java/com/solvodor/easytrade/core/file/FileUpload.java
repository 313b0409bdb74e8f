package com.solvodor.easytrade.core.file;

import com.solvodor.easytrade.http.core.ApplicationContext;

/**
 * 文件服务器上传接口
 */
public interface FileUpload {
	
	/*
	 * 获取文件上传配置类
	 */
	public FileUploadConfiguration getFileConfiguration(ApplicationContext context);
}
