/*
 * Unchecked because it extends RuntimeException, so callers need not declare it.
 */
package com.solvodor.easytrade.exception;

/**
 * 未知交易或交易未配置异常
 * 
 */

public class UnknowTradeException extends RuntimeException {

    public UnknowTradeException() {
    }

    public UnknowTradeException(String message) {
        super(message);
    }

}
