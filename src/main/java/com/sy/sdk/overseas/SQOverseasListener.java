/*
 * Adapts the platform's result callbacks to an ISQBusinessCallback. onResult routes each action
 * and result code to the matching success, cancel or fail method, while two callback fields
 * convert feature results and product-detail maps into JSON strings before forwarding. All three
 * paths share the one callback given to the constructor and do nothing when it is null.
 */
package com.sy.sdk.overseas;

import android.os.Bundle;

import com.sy.sdk.basics.ISQBusinessCallback;
import com.sy.sdk.basics.SQSDKUtils;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.platform37.SqSimpleCallback;
import com.cyrelia.platform37.pay.SqProductDetail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SQOverseasListener extends SqSimpleCallback<Object> implements SqResultListener {

    private final ISQBusinessCallback mCallback;

    public SQOverseasListener(ISQBusinessCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onResult(int action, int resultCode, Bundle data) {
        if (mCallback == null) {
            return;
        }
        // A null Bundle is replaced with an empty one, so success callbacks never receive null and
        // the error lookup below works.
        if (data == null) {
            data = new Bundle();
        }
        // Missing error text becomes "" rather than null.
        String errorMsg = data.getString(BundleConstants.KeyBundle.KEY_PLATFORM_ERROR_MESSAGE, "");
        // resultCode: 0 成功, 1000 取消, 其他为失败
        switch (action) {
            // Actions without a case, 5 included, fall through the switch and reach no callback.
            case 0: // 初始化
                if (resultCode == 0) {
                    mCallback.onInitSuccess(data);
                } else {
                    mCallback.onInitFail(resultCode, errorMsg);
                }
                break;
            case 1: // 登录
                if (resultCode == 0) {
                    mCallback.onLoginSuccess(data);
                } else {
                    mCallback.onLoginFail(resultCode, errorMsg);
                }
                break;
            case 2: // 支付
                if (resultCode == 0) {
                    mCallback.onPaySuccess(data);
                } else {
                    mCallback.onPayFail(resultCode, errorMsg);
                }
                break;
            case 3: // 切换账号
                if (resultCode == 0) {
                    mCallback.onChangeAccountSuccess(data);
                } else {
                    mCallback.onChangeAccountFail(resultCode, errorMsg);
                }
                break;
            case 4: // 分享
                if (resultCode == 0) {
                    mCallback.onShareSuccess(data);
                } else if (resultCode == 1000) {
                    mCallback.onShareCancel(resultCode, errorMsg);
                } else {
                    mCallback.onShareFail(resultCode, errorMsg);
                }
                break;
            case 6: // 激励广告
                if (resultCode == 0) {
                    mCallback.onRewardedAdSuccess(data);
                } else if (resultCode == 1000) {
                    mCallback.onRewardedAdCancel(resultCode, errorMsg);
                } else {
                    mCallback.onRewardedAdFail(resultCode, errorMsg);
                }
                break;
            case 7: // 应用评价
                if (resultCode == 0) {
                    mCallback.onAppReviewSuccess(data);
                } else {
                    mCallback.onAppReviewFail(resultCode, errorMsg);
                }
                break;
        }
    }

    /**
     * Turns a feature result into a string: String is used as is, Bundle goes through
     * bundleToJson, JSONObject and JSONArray through toString, and any other type must declare a
     * public no-argument toUnityJson returning a String.
     */
    final SqSimpleCallback<Object> mPerformFeatureCallback = new SqSimpleCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            if (mCallback == null) {
                return;
            }
            String resultString;
            if (result instanceof String) {
                resultString = (String) result;

            } else if (result instanceof Bundle) {
                resultString = SQSDKUtils.bundleToJson((Bundle) result);

            } else if (result instanceof JSONObject) {
                resultString = result.toString();

            } else if (result instanceof JSONArray) {
                resultString = result.toString();

            } else {
                Class<?> resultClass = result.getClass();
                try {
                    // getDeclaredMethod only finds a method declared on the result's own class,
                    // not one inherited from a superclass, so an inherited toUnityJson still ends
                    // in the exception below.
                    Method toUnityJsonMethod = resultClass.getDeclaredMethod("toUnityJson");
                    resultString = (String) toUnityJsonMethod.invoke(result);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    // The exception propagates out of onSuccess to the platform's caller, so
                    // onPerformFeatureSuccess is not called for such results.
                    throw new IllegalArgumentException(resultClass.getName() + " class does not implement the toUnityJson method! ");
                }
            }
            mCallback.onPerformFeatureSuccess(resultString);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (mCallback == null) {
                return;
            }
            mCallback.onPerformFeatureFail(code, msg);
        }
    };

    /**
     * Collects product details into one JSON object keyed by product id, e.g.
     * {"p1":{...},"p2":{...}}, where each value is the parsed toUnityJson text.
     */
    final SqSimpleCallback<Map<String, SqProductDetail>> mQueryProductDetailsCallback = new SqSimpleCallback<Map<String, SqProductDetail>>() {
        @Override
        public void onSuccess(Map<String, SqProductDetail> result) {
            if (mCallback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            for (String productId : result.keySet()) {
                SqProductDetail sqProductDetail = result.get(productId);
                // Null entries are skipped, so their ids are missing from the result instead of
                // mapped to null.
                if (sqProductDetail == null) {
                    continue;
                }
                try {
                    JSONObject productDetailJson = new JSONObject(sqProductDetail.toUnityJson());
                    jsonObject.putOpt(productId, productDetailJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty map yields "{}" and still reports success.
            mCallback.onQueryProductDetailsSuccess(jsonObject.toString());
        }

        @Override
        public void onFailed(int code, String msg) {
            if (mCallback == null) {
                return;
            }
            mCallback.onQueryProductDetailsFail(code, msg);
        }
    };
}
