/*
 * Holds one configured bean as plain mutable state: its name, the full name of the class to build,
 * its scope, and its properties keyed by name. Each property is a BeanProperty, so a bean's
 * settings arrive as typed values rather than raw strings.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.enumeration.ScopeEnum;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置的bean信息
 */
public class BeanInfo {

    /**
     * bean名称
     */
    private String name;

    /**
     * 类全名
     */
    private String className;

    /**
     * 作用域
     */
    private ScopeEnum scope;

    /**
     * 属性
     */
    private Map<String, BeanProperty> propertyMap = new HashMap<String, BeanProperty>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ScopeEnum getScope() {
        return scope;
    }

    public void setScope(ScopeEnum scope) {
        this.scope = scope;
    }

    public Map<String, BeanProperty> getPropertyMap() {
        return propertyMap;
    }

    /**
     * Replaces the map outright. Until then a fresh empty HashMap is in place, so getPropertyMap
     * returns null only if null is passed here.
     */
    public void setPropertyMap(Map<String, BeanProperty> propertyMap) {
        this.propertyMap = propertyMap;
    }
}
