/*
 * Checked exception that carries an optional message. The no-argument constructor leaves that
 * message null.
 */
package com.solvodor.easytrade.exception;

/**
 * bean的错误异常
 * 
 */

public class BeanException extends Exception {

    private static final long serialVersionUID = 7095026841433277544L;

    public BeanException() {
    }

    public BeanException(String message) {
        super(message);
    }

}
