/*
 * Checked exception with an optional message. The no-argument form leaves the message null.
 */
package com.solvodor.easytrade.exception;

/**
 * 无效路径配置异常
 * 
 */

public class InvalidUrlFormatException extends Exception {

    private static final long serialVersionUID = 8461553112695086855L;

    public InvalidUrlFormatException() {
    }

    public InvalidUrlFormatException(String message) {
        super(message);
    }

}
