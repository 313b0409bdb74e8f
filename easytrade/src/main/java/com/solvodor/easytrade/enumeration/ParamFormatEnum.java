package com.solvodor.easytrade.enumeration;

/**
 * 参数报文格式
 *
 */

public enum ParamFormatEnum {

    /**
     * JSON格式
     */
    JSON,
    /**
     * key value格式
     */
    KEY_VAULE,
    /**
     * xml格式
     */
    XML,
    /**
     * 自定义格式
     */
    CUSTOM,
    /**
     * 无格式或者无效格式
     */
    NONE

}
