/*
 * Checked exception with an optional message, unlike PushInterfaceNotFoundException, which is
 * unchecked.
 */
package com.solvodor.easytrade.exception;

public class PushInterfaceClosedException extends Exception {

    private static final long serialVersionUID = -4618398533588356105L;

    public PushInterfaceClosedException() {
    }

    public PushInterfaceClosedException(String message) {
        super(message);
    }

}
