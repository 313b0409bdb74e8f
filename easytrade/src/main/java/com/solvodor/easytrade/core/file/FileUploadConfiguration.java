/*
 * Holds the settings of a file upload: a temporary directory, a directory for saved files, the
 * allowed file types as one string, and two byte limits, one for each file and one for the whole
 * request.
 */
package com.solvodor.easytrade.core.file;

/**
 * 文件上传配置
 */
public class FileUploadConfiguration {

	/**
	 * 临时目录
	 */
	private String tempPath;

	/**
	 * 保存目录
	 */
	private String savePath;

	/**
	 * 允许的文件类型，格式如xxx.xxx
	 */
	private String fileType;

	/**
	 * 单个文件最大字节数
	 */
	private Long fileSizeMax;

	/**
	 * 请求最大字节数
	 */
	private Long sizeMax;

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Long getFileSizeMax() {
		return fileSizeMax;
	}

	/**
	 * Boxed Long, so an unset limit stays null rather than becoming zero.
	 */
	public void setFileSizeMax(Long fileSizeMax) {
		this.fileSizeMax = fileSizeMax;
	}

	public Long getSizeMax() {
		return sizeMax;
	}

	public void setSizeMax(Long sizeMax) {
		this.sizeMax = sizeMax;
	}
}
