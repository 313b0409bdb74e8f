/*
 * Checked exception with an optional message and no other fields or behaviour.
 */
package com.solvodor.easytrade.exception;

/**
 * 解包异常
 * 
 */

public class UnpackMessageException extends Exception {

    private static final long serialVersionUID = -6098119242094385829L;

    public UnpackMessageException() {
    }

    public UnpackMessageException(String message) {
        super(message);
    }

}
