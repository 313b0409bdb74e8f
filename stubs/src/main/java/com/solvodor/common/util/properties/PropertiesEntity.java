/*
 * Stand-in for the maker's common library (com.solvodor.common.util.properties), which is not
 * published: only the members easytrade calls, written from those callers.
 */
package com.solvodor.common.util.properties;

import java.util.Properties;

/**
 * 一个properties文件的内容
 */
public class PropertiesEntity {

    private final Properties properties;

    public PropertiesEntity(Properties properties) {
        this.properties = properties;
    }

    public String getStringValue(String key) {
        return properties.getProperty(key);
    }
}
