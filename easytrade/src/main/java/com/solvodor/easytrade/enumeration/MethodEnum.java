package com.solvodor.easytrade.enumeration;

/**
 * 请求方式枚举类
 *
 */

public enum MethodEnum {

    /**
     * POST请求
     */
    POST,
    /**
     * GET请求
     */
    GET,
    /**
     * DELETE请求
     */
    DELETE,
    /**
     * PUT请求
     */
    PUT,
    /**
     * 无效请求
     */
    NONE

}
