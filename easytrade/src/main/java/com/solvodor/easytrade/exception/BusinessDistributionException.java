/*
 * Checked exception with an optional message, so any method that lets it escape must declare it.
 */
package com.solvodor.easytrade.exception;

public class BusinessDistributionException extends Exception {

    private static final long serialVersionUID = 7095026841433277544L;

    public BusinessDistributionException() {
    }

    public BusinessDistributionException(String message) {
        super(message);
    }

}
