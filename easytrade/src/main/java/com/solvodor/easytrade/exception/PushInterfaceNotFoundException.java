/*
 * Unchecked because it extends RuntimeException, so it can propagate without being declared in a
 * throws clause.
 */
package com.solvodor.easytrade.exception;

public class PushInterfaceNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 3045814896715303692L;

    public PushInterfaceNotFoundException() {
    }

    public PushInterfaceNotFoundException(String message) {
        super(message);
    }

}
