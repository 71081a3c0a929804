package com.sy.sdk.basics;

import android.os.Bundle;

import com.sy.sdk.basics.common.ISQCommonCallback;

/**
 * The common results and those of the overseas services: rewarded ads, app review and product
 * details.
 */
public interface ISQBusinessCallback extends ISQCommonCallback {
    void onRewardedAdSuccess(Bundle bundle);

    void onRewardedAdFail(int errorCode, String errorMsg);

    void onRewardedAdCancel(int errorCode, String errorMsg);

    void onAppReviewSuccess(Bundle bundle);

    void onAppReviewFail(int errorCode, String errorMsg);

    void onQueryProductDetailsSuccess(String json);

    void onQueryProductDetailsFail(int errorCode, String errorMsg);
}
