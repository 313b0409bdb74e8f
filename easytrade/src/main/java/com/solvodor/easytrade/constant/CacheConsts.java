package com.solvodor.easytrade.constant;

/**
 * 缓存常用名称
 */
public class CacheConsts {

	/**
	 * 文件上传进度间隔
	 */
	public static int FILE_UPLOAD_SPEED_SHOW = 1024;
}
