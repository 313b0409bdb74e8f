/*
 * Unchecked because it extends InvalidRequestMethodException, so one catch of that base type
 * handles it along with the GET, POST and PUT variants.
 */
package com.solvodor.easytrade.exception;

/**
 * 无效的delete请求方式
 *
 */

public class InvalidDeleteRequestMethodExcetion extends InvalidRequestMethodException {

    private static final long serialVersionUID = -7707599818520512235L;

    public InvalidDeleteRequestMethodExcetion() {
    }

    public InvalidDeleteRequestMethodExcetion(String message) {
        super(message);
    }

}
