/*
 * Unchecked subclass of InvalidRequestMethodException, so catching the base type also catches this
 * GET-specific case.
 */
package com.solvodor.easytrade.exception;

/**
 * 无效的Get请求方式异常
 *
 */

public class InvalidGetRequestMethodException extends InvalidRequestMethodException {

    private static final long serialVersionUID = -6695359078645580470L;

    public InvalidGetRequestMethodException() {
    }

    public InvalidGetRequestMethodException(String message) {
        super(message);
    }

}
