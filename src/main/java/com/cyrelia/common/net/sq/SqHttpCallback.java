package com.cyrelia.common.net.sq;

import com.sqnetwork.voly.VolleyError;

/**
 * The outcome of an account server call, on the main thread: the reply's data, a refusal by the
 * server (its state and message), or a request that got no readable reply.
 */
public abstract class SqHttpCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onRequestError(int code, String errorMsg, VolleyError error);

    public abstract void onSeverError(int state, String msg);

    public static String wrapStr(int state, String msg) {
        return "state=" + state + ", msg=" + msg;
    }
}
