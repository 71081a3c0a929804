/*
 * Stand-in for the SDK core's callback type: a result or a failure, both ignored unless overridden.
 */
package com.cyrelia.platform37;

public class SqSimpleCallback<T> {
    public void onSuccess(T result) {
    }

    public void onFailed(int code, String msg) {
    }
}
