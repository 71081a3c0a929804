/*
 * Stand-in for the SDK core and the sign-in, billing, ads, sharing and review services behind it.
 * Init loads the switches from the account server; sign-in makes a guest account there and runs
 * the post-login check; billing answers unpaid, ads are never filled, the store is empty, sharing
 * takes any media with content, review completes. Results go to the SqResultListener given to
 * init, under the action numbers below.
 */
package com.cyrelia.platform37;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sq.tool.logger.SQLog;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqAgeAppropriateBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.bean.SqSwitchBean;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.ShareImageBean;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.common.data.share.ShareWebBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.login.LoginContext;
import com.cyrelia.login.SqLoginError;
import com.cyrelia.platform37.pay.SqProductDetail;
import com.cyrelia.platform37.user.SqUserInfo;
import com.privoza.login.auth.AuthFuncLoginListener;
import com.privoza.login.base.ILoginListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Platform {
    public static final int ACTION_INIT = 0;
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_PAY = 2;
    public static final int ACTION_CHANGE_ACCOUNT = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_REWARDED_AD = 6;
    public static final int ACTION_APP_REVIEW = 7;
    /** The result code of every failure of the stand-in's own services. */
    public static final int FAILED = -1;

    private static final Platform INSTANCE = new Platform();
    private static final Map<String, SqProductDetail> STORE = Collections.emptyMap();

    private SqResultListener listener;
    private SqUserInfo userInfo;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SqResultListener listener) {
        this.listener = listener;
        SqRequest.of(UrlSqPlatform.CONFIG_AGE).post(new Result<JSONObject>(ACTION_INIT) {
            @Override
            public void onSuccess(JSONObject data) {
                SqSwitchBean.getInstance().parse(data);
                SqAgeAppropriateBean.getInstance().parse(data);
                result(ACTION_INIT, 0, new Bundle());
            }
        });
    }

    public void login() {
        signIn(ACTION_LOGIN);
    }

    public void changeAccount() {
        userInfo = null;
        UserInfoManager.getInstance().clearCurrentUser();
        signIn(ACTION_CHANGE_ACCOUNT);
    }

    /**
     * Makes a guest account on the account server and passes it through the post-login check.
     */
    private void signIn(int action) {
        SqRequest.of(UrlSqPlatform.GUEST_REG).post(new Result<JSONObject>(action) {
            @Override
            public void onSuccess(JSONObject data) {
                UserInfo user = new UserInfo(data.optString("uid"), data.optString("token"));
                new AuthFuncLoginListener(new ILoginListener() {
                    @Override
                    public void onSuccess(LoginContext ctx, UserInfo userInfo, boolean register) {
                        Platform.this.userInfo = new SqUserInfo(userInfo.getUid(), ctx.getLoginType().name().toLowerCase(Locale.ROOT));
                        UserInfoManager.getInstance().setLoginUserToken(userInfo);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", userInfo.getUid());
                        bundle.putString("token", userInfo.getToken());
                        result(action, 0, bundle);
                    }

                    @Override
                    public void onFail(LoginContext ctx, LoginType type, SqLoginError error) {
                        result(action, error.getCode(), error.getMessage());
                    }
                }).onSuccess(new LoginContext(LoginType.GUEST), user, true);
            }
        });
    }

    public void pay(SqPayBean payBean) {
        result(ACTION_PAY, FAILED, "Product " + payBean.getProductId() + " was not paid");
    }

    public void share(SharePlatformType platform, ShareContentType type, IShareMedia media) {
        boolean hasContent = media instanceof ShareImageBean ? ((ShareImageBean) media).getImage() != null
                : media instanceof ShareWebBean && !android.text.TextUtils.isEmpty(((ShareWebBean) media).getWebPageUrl());
        if (!hasContent) {
            result(ACTION_SHARE, FAILED, "Nothing to share");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("platform", platform.name());
        bundle.putString("type", type.name());
        result(ACTION_SHARE, 0, bundle);
    }

    public void performFeature(String type, String data, SqSimpleCallback<Object> callback) {
        callback.onFailed(FAILED, "Feature " + type + " is not supported");
    }

    public void showRewardedAd() {
        result(ACTION_REWARDED_AD, FAILED, "No ad to show");
    }

    public void startAppReview() {
        result(ACTION_APP_REVIEW, 0, new Bundle());
    }

    public void queryProductDetails(List<String> productIds, SqSimpleCallback<Map<String, SqProductDetail>> callback) {
        if (productIds == null) {
            callback.onFailed(FAILED, "No product ids");
            return;
        }
        Map<String, SqProductDetail> details = new HashMap<>();
        for (String productId : productIds) {
            details.put(productId, STORE.get(productId));
        }
        callback.onSuccess(details);
    }

    public SqUserInfo getUserInfo() {
        return userInfo;
    }

    public void setSDKLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public void manageAccount() {
        SQLog.i("Platform: manageAccount");
    }

    public void showGameHallHome() {
        SQLog.i("Platform: showGameHallHome");
    }

    public void showGameHallBanner() {
        SQLog.i("Platform: showGameHallBanner");
    }

    public void showGameHallBoard(int boardId) {
        SQLog.i("Platform: showGameHallBoard " + boardId);
    }

    public void createRole(RoleInfoBean roleInfo) {
        reportRole("create_role", roleInfo);
    }

    public void upgradeRole(RoleInfoBean roleInfo) {
        reportRole("upgrade_role", roleInfo);
    }

    public void submitRole(RoleInfoBean roleInfo) {
        reportRole("submit_role", roleInfo);
    }

    private void reportRole(String event, RoleInfoBean roleInfo) {
        SqRequest.of(UrlSqPlatform.PLATFORM_REPORT).addParam("event", event).addParam("data", new Gson().toJson(roleInfo)).post(null);
    }

    public Context attachBaseContext(Context base) {
        SQLog.i("Platform: attachBaseContext");
        return base;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SQLog.i("Platform: onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SQLog.i("Platform: onRequestPermissionsResult " + requestCode);
    }

    private void result(int action, int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.KeyBundle.KEY_PLATFORM_ERROR_MESSAGE, msg);
        result(action, code, bundle);
    }

    private void result(int action, int code, Bundle data) {
        if (listener != null) {
            listener.onResult(action, code, data);
        }
    }

    /**
     * An account server call of one action, whose failures are that action's result.
     */
    private abstract class Result<T> extends SqHttpCallback<T> {
        private final int action;

        Result(int action) {
            this.action = action;
        }

        @Override
        public void onRequestError(int code, String errorMsg, VolleyError error) {
            result(action, code, errorMsg);
        }

        @Override
        public void onSeverError(int state, String msg) {
            result(action, SqLoginError.API_RESP_ERROR, msg);
        }
    }
}
