/*
 * Wraps any request failure as one ApiException, with an int code, a message from ErrorMessages
 * and the original throwable as cause. handleException picks the code by testing the throwable's
 * type from the most to the least specific.
 */
package com.obtenia.ydlnet.client.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import app.net.common.ErrorMessages;
import retrofit2.HttpException;

/**
 * A failed request as one code and one user-facing message: the HTTP status for an HTTP error,
 * else one of the codes below.
 */
public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        int code;
        // An existing ApiException comes back as is, so passing a result through handleException
        // again never wraps it twice.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        } else if (e instanceof JsonParseException) {
            code = PARSE_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            code = TIMEOUT_ERROR;
        } else if (e instanceof ConnectException || e instanceof IOException) {
            code = NETWORK_ERROR;
        } else {
            code = UNKNOWN;
        }
        return new ApiException(e, code, ErrorMessages.getMessage(e));
    }
}
