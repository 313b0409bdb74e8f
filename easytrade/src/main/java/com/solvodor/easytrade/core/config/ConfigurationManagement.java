/*
 * Holds the one process-wide HostConfig behind a lazily built singleton. Both config handles read
 * their HostConfig from getInstance when they are constructed, so setHostConfig only affects
 * handles created afterwards.
 */
package com.solvodor.easytrade.core.config;

/**
 * 配置管理类
 *
 */
public class ConfigurationManagement {
    /**
     * 中台配置信息
     */
    private HostConfig hostConfig;
    /**
     * 单例模式，当前类对象
     */
    private static volatile ConfigurationManagement instance;

    /**
     * 获取当前类对象
     */
    public static ConfigurationManagement getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManagement.class) {
                if (instance == null) {
                    ConfigurationManagement management = new ConfigurationManagement();
                    // The HostConfig is attached before instance is published, so no thread sees
                    // the singleton with a null config.
                    management.hostConfig = new HostConfig();
                    instance = management;
                }
            }
        }
        return instance;
    }

    /**
     * 获取中台配置信息
     */
    public HostConfig getHostConfig() {
        return hostConfig;
    }

    /**
     * 设置中台配置信息
     */
    public void setHostConfig(HostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }
}
