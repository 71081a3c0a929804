/*
 * What the game creates and calls: each call parses its JSON with the model classes and
 * SQOverseasConvert and hands it to the platform, whose results reach the game through
 * SQOverseasListener and SQOverseasCallback.
 */
package com.sy.sdk.overseas;

import android.app.Activity;

import com.google.gson.Gson;
import com.sy.sdk.basics.common.IGameObjectInterface;
import com.sy.sdk.basics.common.ISQCommonLogic;
import com.sy.sdk.basics.common.model.SQFunctionType;
import com.sy.sdk.basics.common.model.SQPayInfo;
import com.sy.sdk.basics.common.model.SQPerformFeatureInfo;
import com.sy.sdk.basics.common.model.SQRoleInfo;
import com.sy.sdk.basics.common.model.SQShareInfo;
import com.sy.sdk.basics.overseas.ISQOverseasLogic;
import com.sy.sdk.basics.overseas.model.SQGameHallBoardInfo;
import com.sy.sdk.basics.overseas.model.SQLocaleInfo;
import com.sy.sdk.basics.overseas.model.SQUserInfo;
import com.cyrelia.common.customer.CustomerWebOpener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.platform37.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call goes through the Platform singleton. Only init hands listener to the platform; among
 * the other calls, only performFeature and queryProductDetails pass a callback, and each passes
 * one of listener's own.
 */
public class SQOverseasLogic implements ISQCommonLogic, ISQOverseasLogic, SQOverseasActivityCallback {

    private final Activity activity;
    private final SQOverseasCallback callback;
    private final SQOverseasListener listener;

    public SQOverseasLogic(Activity activity, IGameObjectInterface gameObject) {
        this.activity = activity;
        // Registers the activity with SqAtyRef in the constructor, before any call below reaches
        // the platform.
        SqAtyRef.getInstance().setActivity(activity);
        // callback carries results to the game object; listener wraps callback and is given to the
        // platform by init.
        callback = new SQOverseasCallback(gameObject);
        listener = new SQOverseasListener(callback);
    }

    @Override
    public boolean canSupportFunction(int functionType) {
        // Support is a range check: every function type from FUNCTION_TYPE_MANAGE_ACCOUNT to
        // FUNCTION_TYPE_QUERY_PRODUCT_DETAILS, both ends included, counts as supported.
        return functionType >= SQFunctionType.FUNCTION_TYPE_MANAGE_ACCOUNT
                && functionType <= SQFunctionType.FUNCTION_TYPE_QUERY_PRODUCT_DETAILS;
    }

    @Override
    public String getAppConfig() {
        // Reads the shared SqWanConfigBean on each call, so the text follows the config as it is
        // at that moment.
        return SQOverseasConvert.convertSqWanConfigBeanToSQAppConfigBean(SqWanConfigBean.getInstance()).toJson().toString();
    }

    /**
     * Writes the bytes into the activity's files folder and gives the file's absolute path, or ""
     * when it can't be written.
     */
    @Override
    public String writeBytesToFile(String filename, byte[] data) {
        // An existing file of the same name is overwritten, because FileOutputStream truncates it
        // on open.
        File file = new File(activity.getFilesDir(), filename);
        // try-with-resources closes the stream on both paths, after the write or after the
        // failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The game can tell a failure by the empty path.
            return "";
        }
    }

    @Override
    public void init(String json) {
        // The json is not read; init only hands the activity and the listener to the platform.
        Platform.getInstance().init(activity, listener);
    }

    @Override
    public void login(String json) {
        // As with init, the json argument is ignored here and in the other calls that take no data
        // from it.
        Platform.getInstance().login();
    }

    @Override
    public void changeAccount(String json) {
        Platform.getInstance().changeAccount();
    }

    @Override
    public void pay(String json) {
        // Gson maps the JSON by field name into SQPayInfo, which is then converted into the
        // platform's pay bean.
        SQPayInfo payInfo = new Gson().fromJson(json, SQPayInfo.class);
        Platform.getInstance().pay(SQOverseasConvert.convertPayInfoToSqPayBean(payInfo));
    }

    @Override
    public void share(String json) {
        SQShareInfo shareInfo = SQShareInfo.parseJson(json);
        SharePlatformType platform = SQOverseasConvert.convertSQSharePlatformToSharePlatformType(shareInfo.sharePlatform);
        ShareContentType type = SQOverseasConvert.convertSQShareTypeToShareContentType(shareInfo.shareType);
        // When either converter gives null, the failure goes straight to the game through callback
        // and the platform is never called.
        if (platform == null || type == null) {
            callback.onShareFail(Platform.FAILED, "Unsupported share platform or type");
            return;
        }
        Platform.getInstance().share(platform, type, SQOverseasConvert.convertSQShareInfoToShareMedia(shareInfo));
    }

    @Override
    public void performFeature(String json) {
        SQPerformFeatureInfo info = SQPerformFeatureInfo.parseJson(json);
        // Passes info.type and info.data; the result returns through listener's
        // mPerformFeatureCallback.
        Platform.getInstance().performFeature(info.type, info.data, listener.mPerformFeatureCallback);
    }

    @Override
    public void openWebUrl(String json) {
        // Opens the url from the game's JSON, using this activity.
        CustomerWebOpener.openActionWebPage(activity, SQOverseasConvert.convertJsonToWebUrlInfo(json).url);
    }

    @Override
    public void createRole(String json) {
        Platform.getInstance().createRole(roleInfo(json));
    }

    @Override
    public void upgradeRole(String json) {
        Platform.getInstance().upgradeRole(roleInfo(json));
    }

    @Override
    public void submitRole(String json) {
        Platform.getInstance().submitRole(roleInfo(json));
    }

    /**
     * Shared by createRole, upgradeRole and submitRole: Gson reads an SQRoleInfo, then
     * SQOverseasConvert makes the platform's RoleInfoBean from it.
     */
    private static RoleInfoBean roleInfo(String json) {
        return SQOverseasConvert.convertRoleInfoToRoleInfoBean(new Gson().fromJson(json, SQRoleInfo.class));
    }

    @Override
    public void manageAccount(String json) {
        Platform.getInstance().manageAccount();
    }

    @Override
    public void openCustomerService(String json) {
        // Ignores the json and opens the fixed customer service address.
        CustomerWebOpener.openActionWebPage(activity, UrlSqPlatform.CUSTOMER_SERVICE_V3);
    }

    @Override
    public void showRewardedAd(String json) {
        Platform.getInstance().showRewardedAd();
    }

    @Override
    public void showGameHallHome(String json) {
        Platform.getInstance().showGameHallHome();
    }

    @Override
    public void showGameHallBanner(String json) {
        Platform.getInstance().showGameHallBanner();
    }

    @Override
    public void showGameHallBoard(String json) {
        // Only the boardId of the parsed JSON reaches the platform.
        Platform.getInstance().showGameHallBoard(SQGameHallBoardInfo.parseJson(json).boardId);
    }

    @Override
    public boolean setSDKLanguage(String json) {
        SQLocaleInfo localeInfo = SQLocaleInfo.parseJson(json);
        // A null parse result is reported to the game as false, and the platform is not called.
        if (localeInfo == null) {
            return false;
        }
        // Builds the Locale from the language and the country; for example, "en" and "US" give
        // en_US.
        Platform.getInstance().setSDKLanguage(activity, new Locale(localeInfo.language, localeInfo.country));
        return true;
    }

    @Override
    public void startAppReview(String json) {
        Platform.getInstance().startAppReview();
    }

    @Override
    public String getUserInfo() {
        SQUserInfo userInfo = SQOverseasConvert.convertSqUserInfoToSQUserInfo(Platform.getInstance().getUserInfo());
        // When the converter gives no user, the game receives "" instead of JSON text.
        return userInfo == null ? "" : userInfo.toJson().toString();
    }

    @Override
    public void queryProductDetails(String json) {
        // The JSON is turned into a string array; the details come back through listener's
        // mQueryProductDetailsCallback.
        Platform.getInstance().queryProductDetails(SQOverseasConvert.convertJsonToStringArray(json), listener.mQueryProductDetailsCallback);
    }

    @Override
    public void reportGameEvent(String json) {
        // The reporting methods below differ only in the event name they pass to report.
        report("reportGameEvent", json);
    }

    @Override
    public void reportCustomEvent(String json) {
        report("reportCustomEvent", json);
    }

    @Override
    public void gameInitStart(String json) {
        report("gameInitStart", json);
    }

    @Override
    public void gameInitSuccess(String json) {
        report("gameInitSuccess", json);
    }

    @Override
    public void gameSplashScreenStart(String json) {
        report("gameSplashScreenStart", json);
    }

    @Override
    public void gameSplashScreenSuccess(String json) {
        report("gameSplashScreenSuccess", json);
    }

    @Override
    public void gameHotfixStart(String json) {
        report("gameHotfixStart", json);
    }

    @Override
    public void gameHotfixSuccess(String json) {
        report("gameHotfixSuccess", json);
    }

    @Override
    public void gameServerPageSuccess(String json) {
        report("gameServerPageSuccess", json);
    }

    @Override
    public void gameRolePageSuccess(String json) {
        report("gameRolePageSuccess", json);
    }

    @Override
    public void roleLogout(String json) {
        report("roleLogout", json);
    }

    @Override
    public void completeTutorial(String json) {
        report("completeTutorial", json);
    }

    /**
     * Reports the event under this name, with the fields of the game's JSON.
     */
    private static void report(String name, String json) {
        // Copies each top-level key with its value as JSONObject holds it, so nested objects stay
        // JSONObject or JSONArray values.
        Map<String, Object> fields = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on both paths; for example, the json "oops" fails to parse, and the event is
        // still reported with an empty map.
        EventReporter.getInstance().report(name, fields);
    }
}
