package com.android.base.net.exception;

/**
 * A failed request: the server's error status, or one of the local codes given by
 * ExceptionHandler (1001-1004), with the text to show.
 */
public class ApiException extends Exception {
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        this(code, displayMessage, null);
    }

    public ApiException(int code, String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
