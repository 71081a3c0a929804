/*
 * Relays the common results to the game by calling its methods by name through the game object:
 * success bundles as JSON from SQSDKUtils.bundleToJson, failures and cancellations as a fail JSON
 * built from their code and message.
 */
package com.sy.sdk.unity;

import android.os.Bundle;

import com.sy.sdk.basics.ISQBusinessCallback;
import com.sy.sdk.basics.SQSDKUtils;
import com.sy.sdk.basics.common.IGameObjectInterface;

/**
 * Abstract: it defines the perform-feature, init, login, account change, pay and share results,
 * and leaves the rewarded ad, app review and product details results of ISQBusinessCallback to
 * subclasses.
 */
public abstract class SQUnityCallback implements ISQBusinessCallback {

    /**
     * Fixed at construction; every result goes out through this one game object.
     */
    private final IGameObjectInterface gameObjectInterface;

    public SQUnityCallback(IGameObjectInterface gameObjectInterface) {
        this.gameObjectInterface = gameObjectInterface;
    }

    /**
     * The single exit to the game; it is protected so that subclasses send their own results the
     * same way.
     */
    protected void invokeUnityMethod(String methodName, String json) {
        gameObjectInterface.sendUnityMessage(methodName, json);
    }

    @Override
    public void onPerformFeatureSuccess(String result) {
        // The feature result is passed through as given, not wrapped in JSON.
        invokeUnityMethod("CallPerformFeatureSuccess", result);
    }

    @Override
    public void onPerformFeatureFail(int status, String errorMsg) {
        // Each failure becomes a JSON object with code and msg; for example, 3 and "no net" give
        // {"code":3,"msg":"no net"}.
        invokeUnityMethod("CallPerformFeatureFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onInitSuccess(Bundle bundle) {
        // Each key of the bundle becomes a JSON key, with its value wrapped as JSON.
        invokeUnityMethod("CallInitSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onInitFail(int status, String errorMsg) {
        invokeUnityMethod("CallInitFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        invokeUnityMethod("CallLoginSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onLoginFail(int status, String errorMsg) {
        invokeUnityMethod("CallLoginFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onChangeAccountSuccess(Bundle bundle) {
        invokeUnityMethod("CallChangeAccountSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onChangeAccountFail(int status, String errorMsg) {
        invokeUnityMethod("CallChangeAccountFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        invokeUnityMethod("CallPaySuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onPayFail(int status, String errorMsg) {
        invokeUnityMethod("CallPayFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onShareSuccess(Bundle bundle) {
        invokeUnityMethod("CallShareSuccess", SQSDKUtils.bundleToJson(bundle));
    }

    @Override
    public void onShareCancel(int status, String errorMsg) {
        // A cancel uses the same fail JSON as a failure; only the method name tells the game that
        // it was cancelled.
        invokeUnityMethod("CallShareCancel", SQSDKUtils.generateFailJson(status, errorMsg));
    }

    @Override
    public void onShareFail(int status, String errorMsg) {
        invokeUnityMethod("CallShareFail", SQSDKUtils.generateFailJson(status, errorMsg));
    }
}
