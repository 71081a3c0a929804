/*
 * Wraps the age verification code request of SqLoginHttpUtil and turns its three HTTP callback
 * outcomes into a plain success or a failure message.
 */
package com.privoza.login.self;

import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.data.VerificationCodeBean;

/**
 * Sends verification codes and reports whether they went out.
 */
public class VerificationCodeManager {

    public interface VerificationCodeCallback {
        void onSuccess();

        void onFail(String error);
    }

    public void sendAgeVerificationCode(VerificationCodeBean bean, String scene, int type, String target,
                                        VerificationCodeCallback callback) {
        // Passes the bean, scene, type and target straight on; the manager keeps no state, so each
        // call stands alone.
        SqLoginHttpUtil.getAgeVerificationVerifyCode(bean, scene, type, target, new SqHttpCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess();
            }

            @Override
            public void onRequestError(int code, String errorMsg, VolleyError error) {
                // A request error becomes the text that SqHttpCallback.wrapStr builds from the
                // code and message; the VolleyError itself is not passed on.
                callback.onFail(SqHttpCallback.wrapStr(code, errorMsg));
            }

            @Override
            public void onSeverError(int state, String msg) {
                // A server error passes only its message, and the state is dropped; String.valueOf
                // turns a null message into the text "null" rather than a null.
                callback.onFail(String.valueOf(msg));
            }
        });
    }
}
