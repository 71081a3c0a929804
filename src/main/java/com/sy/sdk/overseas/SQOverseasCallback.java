/*
 * Relays overseas-only results to the game by calling named methods through invokeUnityMethod,
 * inherited from SQUnityCallback. Success bundles are turned into JSON with
 * SQSDKUtils.bundleToJson, and every failure or cancellation becomes a fail JSON built from its
 * code and message.
 */
package com.sy.sdk.overseas;

import android.os.Bundle;

import com.sy.sdk.basics.SQSDKUtils;
import com.sy.sdk.basics.common.IGameObjectInterface;
import com.sy.sdk.unity.SQUnityCallback;

public class SQOverseasCallback extends SQUnityCallback {

    public SQOverseasCallback(IGameObjectInterface gameObjectInterface) {
        super(gameObjectInterface);
    }

    @Override
    public void onRewardedAdSuccess(Bundle bundle) {
        invokeUnityMethod("CallRewardedAdSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onRewardedAdFail(int errorCode, String errorMsg) {
        invokeUnityMethod("CallRewardedAdFail", SQSDKUtils.generateFailJson(errorCode, errorMsg));
    }

    @Override
    public void onRewardedAdCancel(int errorCode, String errorMsg) {
        // Cancellation goes out under its own method name but uses the same fail JSON shape as a
        // failure.
        invokeUnityMethod("CallRewardedAdCancel", SQSDKUtils.generateFailJson(errorCode, errorMsg));
    }

    @Override
    public void onAppReviewSuccess(Bundle bundle) {
        invokeUnityMethod("CallAppReviewSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onAppReviewFail(int errorCode, String errorMsg) {
        invokeUnityMethod("CallAppReviewFail", SQSDKUtils.generateFailJson(errorCode, errorMsg));
    }

    @Override
    public void onQueryProductDetailsSuccess(String json) {
        // The argument is already a JSON string, so it is forwarded unchanged rather than
        // converted.
        invokeUnityMethod("CallQueryProductDetailsSuccess", json);
    }

    @Override
    public void onQueryProductDetailsFail(int errorCode, String errorMsg) {
        invokeUnityMethod("CallQueryProductDetailsFail", SQSDKUtils.generateFailJson(errorCode, errorMsg));
    }
}
