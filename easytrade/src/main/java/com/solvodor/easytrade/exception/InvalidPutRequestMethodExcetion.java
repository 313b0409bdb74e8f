/*
 * Unchecked subclass of InvalidRequestMethodException, so it needs no throws clause and is caught
 * with the other method variants.
 */
package com.solvodor.easytrade.exception;

/**
 * 无效的put请求方式
 *
 */

public class InvalidPutRequestMethodExcetion extends InvalidRequestMethodException {

    private static final long serialVersionUID = -7707599818520512235L;

    public InvalidPutRequestMethodExcetion() {
    }

    public InvalidPutRequestMethodExcetion(String message) {
        super(message);
    }

}
