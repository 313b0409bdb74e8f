/*
 * Stand-in for the maker's common library (com.solvodor.common.util.properties), which is not
 * published: only the members easytrade calls, written from those callers.
 */
package com.solvodor.common.util.properties;

import com.solvodor.common.util.ClassUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * properties工厂：名称name对应类路径上的name.properties
 */
public class PropertiesFactory {

    private static final PropertiesFactory FACTORY = new PropertiesFactory();

    public static PropertiesFactory buildFactory() {
        return FACTORY;
    }

    /**
     * 没有该文件时返回null
     */
    public PropertiesEntity getPropertiesEntry(String name) {
        InputStream in = ClassUtils.getClassLoader().getResourceAsStream(name + ".properties");
        if (in == null) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            return null;
        }
        return new PropertiesEntity(properties);
    }
}
