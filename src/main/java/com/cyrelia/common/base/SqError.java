/*
 * Immutable error value carrying an SDK code and message plus the HTTP status and message it came
 * from. The two-argument constructor leaves the HTTP code 0 and its message null; serverError
 * copies msg into both messages, and httpError takes the status and text from a VolleyError.
 */
package com.cyrelia.common.base;

import com.sqnetwork.voly.VolleyError;

/**
 * An SDK error: its own code and message, and the HTTP code and message it came from, if any.
 */
public class SqError {
    private final int code;
    private final String message;
    private final int httpCode;
    private final String httpMessage;

    public SqError(int code, String message) {
        this(code, message, 0, null);
    }

    public SqError(int code, String message, int httpCode, String httpMessage) {
        this.code = code;
        this.message = message;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
    }

    /**
     * Copies all four fields; a null argument throws NullPointerException.
     */
    public SqError(SqError error) {
        this(error.code, error.message, error.httpCode, error.httpMessage);
    }

    public static SqError serverError(int httpCode, int code, String msg) {
        return new SqError(code, msg, httpCode, msg);
    }

    public static SqError httpError(int errorCode, VolleyError error) {
        return new SqError(errorCode, error.getMessage(), error.statusCode, error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
