package com.android.base.net.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an ApiException. Server errors keep their code; local
 * failures get: 1001 timeout, 1002 no network, 1003 HTTP error, 1004 anything else (unreadable
 * answer...). An HTTP 401 keeps 401.
 */
public class ExceptionHandler {
    public static final int TIMEOUT = 1001;
    public static final int NO_NETWORK = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int OTHER = 1004;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(code == 401 ? 401 : HTTP_ERROR, "网络错误(" + code + ")", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT, "网络超时", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(NO_NETWORK, "网络不可用", e);
        }
        if (e instanceof JsonParseException) {
            return new ApiException(OTHER, "解析错误", e);
        }
        return new ApiException(OTHER, e.getMessage(), e);
    }
}
