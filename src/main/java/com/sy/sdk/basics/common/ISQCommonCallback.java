/*
 * Receives the outcome of each SDK operation: successes carry a Bundle, while failures and share
 * cancellation carry a status code and message. Only the perform-feature pair has empty defaults,
 * so every implementer must supply the rest.
 */
package com.sy.sdk.basics.common;

import android.os.Bundle;

/**
 * 国内/海外SDK回调接口
 */
public interface ISQCommonCallback {
    default void onPerformFeatureSuccess(String result) {
    }

    default void onPerformFeatureFail(int status, String errorMsg) {
    }

    void onInitSuccess(Bundle bundle);

    void onInitFail(int status, String errorMsg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(int status, String errorMsg);

    void onChangeAccountSuccess(Bundle bundle);

    void onChangeAccountFail(int status, String errorMsg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(int status, String errorMsg);

    void onShareSuccess(Bundle bundle);

    void onShareCancel(int status, String errorMsg);

    void onShareFail(int status, String errorMsg);
}
