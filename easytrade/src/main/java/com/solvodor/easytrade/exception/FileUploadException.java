/*
 * Checked exception with an optional message and no other state.
 */
package com.solvodor.easytrade.exception;

public class FileUploadException extends Exception {

    private static final long serialVersionUID = -1407941172814256132L;

    public FileUploadException() {
    }

    public FileUploadException(String message) {
        super(message);
    }

}
