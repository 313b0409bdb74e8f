package com.solvodor.easytrade.core;

import com.solvodor.easytrade.core.config.HostConfig;

/**
 * 初始化工作完成事件，提供给用户方实现
 */
public interface ApplicationCompleteEvent {

	/**
	 * 加载完成
	 * 
	 * @param hostConfig 已加载的主机配置
	 */
	public void loaded(HostConfig hostConfig);
}
