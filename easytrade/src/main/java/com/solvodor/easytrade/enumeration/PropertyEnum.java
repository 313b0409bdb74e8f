package com.solvodor.easytrade.enumeration;

/**
 * 属性类型
 *
 */

public enum PropertyEnum {

    /**
     * Set类型
     */
    SET,

    /**
     * List类型
     */
    LIST,

    /**
     * Map类型
     */
    MAP,

    /**
     * Array数组类型
     */
    ARRAY,

    /**
     * String类型
     */
    STRING

}
