package com.solvodor.easytrade.constant;

/**
 * 文件协议
 */
public class FileConsts {

	/**
	 * file协议
	 */
	public static String FILE_PROTOCOL = "file";

	/**
	 * jar包协议
	 */
	public static String JAR_PROTOCOL = "jar";

	/**
	 * zip包协议
	 */
	public static String ZIP_PROTOCOL = "zip";

}
