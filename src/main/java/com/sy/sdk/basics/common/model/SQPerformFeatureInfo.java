/*
 * Parses a JSON string into a type/data pair. optString yields "" for a missing key and the text
 * form of a nested value, so {"type":"a","data":{"k":1}} gives data {"k":1}.
 */
package com.sy.sdk.basics.common.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SQPerformFeatureInfo {

    public String type;
    public String data;

    public static SQPerformFeatureInfo parseJson(String jsonStr) {
        SQPerformFeatureInfo info = new SQPerformFeatureInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            info.type = jsonObject.optString("type");
            info.data = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
