/*
 * Stand-in for the maker's copy of Volley's error type: a failed request, with the HTTP status of
 * the reply (0 when there was none).
 */
package com.sqnetwork.voly;

public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
