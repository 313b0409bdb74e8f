/*
 * Unchecked subclass of InvalidRequestMethodException, and a handler for the base type also
 * receives it.
 */
package com.solvodor.easytrade.exception;

/**
 * 无效的post请求方式
 *
 */

public class InvalidPostRequestMethodExcetion extends InvalidRequestMethodException {

    private static final long serialVersionUID = 703555557144775497L;

    public InvalidPostRequestMethodExcetion() {
    }

    public InvalidPostRequestMethodExcetion(String message) {
        super(message);
    }

}
