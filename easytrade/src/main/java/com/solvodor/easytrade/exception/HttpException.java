/*
 * Checked exception whose only state is the message it inherits from Exception.
 */
package com.solvodor.easytrade.exception;

/**
 * HTTP调用异常
 * 
 */

public class HttpException extends Exception {

    private static final long serialVersionUID = -1407441172814256132L;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

}
