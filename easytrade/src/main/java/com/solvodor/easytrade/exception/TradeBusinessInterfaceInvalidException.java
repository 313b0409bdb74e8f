/*
 * Checked exception that carries only an optional message, so any method that lets it escape must
 * declare it.
 */
package com.solvodor.easytrade.exception;

/**
 * 交易业务接口配置错误异常
 * 
 */

public class TradeBusinessInterfaceInvalidException extends Exception {

    private static final long serialVersionUID = -6098119242094385829L;

    public TradeBusinessInterfaceInvalidException() {
    }

    public TradeBusinessInterfaceInvalidException(String message) {
        super(message);
    }

}
