/*
 * Unchecked base for the DELETE, GET, POST and PUT exceptions, so none of them needs a throws
 * clause.
 */
package com.solvodor.easytrade.exception;

/***
 * 无效的请求方式
 *
 */

public class InvalidRequestMethodException extends RuntimeException {

    private static final long serialVersionUID = -7707599818520512235L;

    public InvalidRequestMethodException() {
    }

    public InvalidRequestMethodException(String message) {
        super(message);
    }

}
