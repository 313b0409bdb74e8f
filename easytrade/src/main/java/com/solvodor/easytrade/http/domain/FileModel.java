/*
 * Describes a file offered for download: a path on disk, the name to give the download, and an
 * input stream with its content.
 */
package com.solvodor.easytrade.http.domain;

import java.io.InputStream;

/**
 * 下载文件信息
 */
public class FileModel {

	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 下载文件名
	 */
	private String fileName;

	/**
	 * 文件流
	 */
	private InputStream in;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public InputStream getIn() {
		return in;
	}

	/**
	 * The stream is only held here; this class never reads or closes it.
	 */
	public void setIn(InputStream in) {
		this.in = in;
	}
}
