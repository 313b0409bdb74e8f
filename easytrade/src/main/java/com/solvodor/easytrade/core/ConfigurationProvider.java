package com.solvodor.easytrade.core;

/**
 * 配置文件提供接口
 */
public interface ConfigurationProvider {

	/**
	 * 初始化
	 */
	public void init();

	/**
	 * 注册
	 */
	public void register();

	/**
	 * 销毁
	 */
	public void destroy();

}
