/*
 * Carries one bean property value in several typed slots, and the type field says which slot to
 * read: a string, a list, a set, a string array or a string-keyed map. Nothing here checks that
 * the slot matching the type is filled. Every other slot stays null unless its setter is called.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.enumeration.PropertyEnum;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * bean的属性值，按type取对应的值
 */
public class BeanProperty {

    /**
     * 属性类型
     */
    private PropertyEnum type;

    /**
     * 字符串值
     */
    private String stringValue;

    /**
     * list值
     */
    private List<Object> listValue;

    /**
     * set值
     */
    private Set<Object> setValue;

    /**
     * 数组值
     */
    private String[] arrayValue;

    /**
     * map值
     */
    private Map<String, Object> mapValue;

    public PropertyEnum getType() {
        return type;
    }

    /**
     * Set this together with the matching value setter, because readers pick the slot from this
     * value alone.
     */
    public void setType(PropertyEnum type) {
        this.type = type;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * For a plain value the type alone says it is a string. The other slots are then left null.
     */
    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public List<Object> getListValue() {
        return listValue;
    }

    public void setListValue(List<Object> listValue) {
        this.listValue = listValue;
    }

    public Set<Object> getSetValue() {
        return setValue;
    }

    public void setSetValue(Set<Object> setValue) {
        this.setValue = setValue;
    }

    public String[] getArrayValue() {
        return arrayValue;
    }

    public void setArrayValue(String[] arrayValue) {
        this.arrayValue = arrayValue;
    }

    public Map<String, Object> getMapValue() {
        return mapValue;
    }

    public void setMapValue(Map<String, Object> mapValue) {
        this.mapValue = mapValue;
    }
}
