/*
 * Two flags for an upload: whether the request is an upload at all, and whether its handling is
 * automatic.
 */
package com.solvodor.easytrade.http.domain;

/**
 * 上传属性信息
 */
public class UploadInfo {

	/**
	 * 是否上传
	 */
	private boolean upload;

	/**
	 * 是否自动上传
	 */
	private boolean auto;

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
}
