/*
 * Holds the download flags of a trade interface: by default the interface does not allow
 * downloads, and auto is on.
 */
package com.solvodor.easytrade.http.domain;

/**
 * 下载属性信息
 * 用于配置下载相关参数
 */
public class DownloadInfo {
	// 是否可下载
	private boolean download = false;
	// 是否自动下载
	private boolean auto = true;
	
	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}


	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
}
