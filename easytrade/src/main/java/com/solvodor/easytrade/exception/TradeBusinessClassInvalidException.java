/*
 * Checked exception with an optional message. Callers must either handle it or declare it.
 */
package com.solvodor.easytrade.exception;

/**
 * 交易业务类配置错误异常
 * 
 */

public class TradeBusinessClassInvalidException extends Exception {

    private static final long serialVersionUID = -6098119242094385829L;

    public TradeBusinessClassInvalidException() {
    }

    public TradeBusinessClassInvalidException(String message) {
        super(message);
    }

}
