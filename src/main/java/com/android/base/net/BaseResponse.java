package com.android.base.net;

/**
 * The server's envelope around every answer: {"status": 200, "message": "...", "data": {...}}.
 * A status other than 200 is an error code (401, 1000-1004 have their own handling).
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
