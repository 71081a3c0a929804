/*
 * Defines the login module's error type and its fixed set of error codes, each built from a module
 * group (internal, HTTP, third-party) and an id within it. The codes are static values computed
 * once when the class loads. The factory methods either build an error directly from one of these
 * codes or take an error built by the inherited SqError helpers and rewrap it as a SqLoginError
 * through the copy constructor.
 */
package com.cyrelia.login;

import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.base.SqError;
import com.cyrelia.common.constants.SqErrorCode;

public class SqLoginError extends SqError {
    public static final int MODULE_INTERNAL = 1;
    public static final int MODULE_HTTP = 2;
    public static final int MODULE_THIRD = 3;
    /**
     * For example, CANCEL = code(1, 1) passes sub code 101 to SqErrorCode.code(1, …),
     * ACCOUNT_BANNED passes 201 and ERROR_THIRD passes 301; ids from 1 to 99 keep the three groups
     * apart, while an id of 100 would reach the next group.
     */
    public static final int CANCEL = code(MODULE_INTERNAL, 1);
    public static final int UNSUPPORTED = code(MODULE_INTERNAL, 2);
    public static final int ERROR_UNAME_PWD = code(MODULE_INTERNAL, 3);
    public static final int NOT_LOGIN = code(MODULE_INTERNAL, 4);
    public static final int ERROR_AUTH_WEB_LOAD = code(MODULE_INTERNAL, 5);
    public static final int ERROR_AUTH_OTHER = code(MODULE_INTERNAL, 6);
    public static final int ERROR_AGE_VERIFICATION = code(MODULE_INTERNAL, 7);
    public static final int ERROR_OTHER = code(MODULE_INTERNAL, 99);
    public static final int ACCOUNT_BANNED = code(MODULE_HTTP, 1);
    public static final int API_REQ_ERROR = code(MODULE_HTTP, 2);
    public static final int API_RESP_ERROR = code(MODULE_HTTP, 3);
    public static final int ERROR_THIRD = code(MODULE_THIRD, 1);
    public static final int ERROR_THIRD_TOKEN = code(MODULE_THIRD, 2);
    public static final int ERROR_PGS_UNBIND = code(MODULE_THIRD, 3);

    // Login error codes belong to category 1, sub code is module * 100 + id
    private static int code(int module, int id) {
        return SqErrorCode.code(1, module * 100 + id);
    }

    public SqLoginError(int code, String message) {
        super(code, message);
    }

    public SqLoginError(int code, String msg, int httpErrCode, String httpErrMsg) {
        super(code, msg, httpErrCode, httpErrMsg);
    }

    public SqLoginError(SqError sqError) {
        super(sqError);
    }


    /**
     * The message is built by string concatenation, so a null type gives "Not support null".
     */
    public static SqLoginError notSupport(LoginType type) {
        return new SqLoginError(UNSUPPORTED, "Not support " + type);
    }

    public static SqLoginError httpRespError(int httpCode, int code, String msg) {
        // The inherited serverError helper builds the base error, and the copy constructor wraps
        // it as the login subtype.
        return new SqLoginError(serverError(httpCode, code, msg));
    }

    public static SqLoginError httpReqError(int sqLoginErrorCode, VolleyError error) {
        return new SqLoginError(httpError(sqLoginErrorCode, error));
    }
}
