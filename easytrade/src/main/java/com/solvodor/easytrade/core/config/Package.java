/*
 * Describes one package node of a service: its name, its format type as a string, and either a
 * bean reference or a full class name for the code that packs or unpacks the message.
 */
package com.solvodor.easytrade.core.config;

/**
 * http-service中的package节点
 */
public class Package {

    /**
     * request或respone
     */
    private String name;

    /**
     * json、xml或key-value
     */
    private String type;

    /**
     * 组包解包bean名称
     */
    private String ref;

    /**
     * 组包解包类全名
     */
    private String className;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    /**
     * A bean reference and a class name are two separate fields; nothing here stops both from
     * being set.
     */
    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
