/*
 * Declares just two constants, SINGLETON and PROTOTYPE, with no fields or behaviour of their own.
 */
package com.solvodor.easytrade.enumeration;

public enum ScopeEnum {

    /**
     * 单例模式
     */
    SINGLETON,
    /**
     * 多例模式
     */
    PROTOTYPE

}
