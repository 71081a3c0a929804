/*
 * Carries an overseas user's id and login type as immutable fields and serializes them to a JSON
 * object with "userId" and "loginType" keys.
 */
package com.sy.sdk.basics.overseas.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外版用户信息
 */
public class SQUserInfo {

    /**
     * 用户ID
     */
    public final String userId;
    /**
     * 登录类型
     */
    public final String loginType;

    public SQUserInfo(String userId, String loginType) {
        this.userId = userId;
        this.loginType = loginType;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null field is
            // absent from the output.
            jsonObject.put("userId", userId);
            jsonObject.put("loginType", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
