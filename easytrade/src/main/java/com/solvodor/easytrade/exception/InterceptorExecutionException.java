/*
 * Checked exception with an optional message. Callers must catch it or declare it in a throws
 * clause.
 */
package com.solvodor.easytrade.exception;

/**
 * 调用执行接口中的方法异常
 * 
 */

public class InterceptorExecutionException extends Exception {

    private static final long serialVersionUID = -8707429012733158086L;

    public InterceptorExecutionException() {
    }

    public InterceptorExecutionException(String message) {
        super(message);
    }

}
