/*
 * Checked exception whose only state is the optional message passed to Exception.
 */
package com.solvodor.easytrade.exception;

/**
 * 组包异常
 * 
 */

public class SetPackageMessageException extends Exception {

    private static final long serialVersionUID = 1730629545439360640L;

    public SetPackageMessageException() {
    }

    public SetPackageMessageException(String message) {
        super(message);
    }

}
