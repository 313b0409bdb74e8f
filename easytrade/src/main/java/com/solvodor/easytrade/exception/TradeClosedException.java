/*
 * Checked exception holding nothing but the message it inherits from Exception.
 */
package com.solvodor.easytrade.exception;

/**
 * 
 * 交易已关闭异常
 */

public class TradeClosedException extends Exception {

    private static final long serialVersionUID = -6098119242094385829L;

    public TradeClosedException() {
    }

    public TradeClosedException(String message) {
        super(message);
    }

}
