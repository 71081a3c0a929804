/*
 * Parses a language and an optional country from a JSON string into one locale value.
 */
package com.sy.sdk.basics.overseas.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLocaleInfo {

    public String language;
    public String country;

    public static SQLocaleInfo parseJson(String jsonStr) {
        SQLocaleInfo info = new SQLocaleInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("language")) {
                info.language = jsonObject.optString("language");
            }
            if (jsonObject.has("country")) {
                info.country = jsonObject.optString("country");
            }
            // A missing "language" key leaves the field null, and the method then returns null
            // rather than a half-filled object.
            if (info.language == null) {
                return null;
            }
            // Country is optional: without the key it becomes "", so callers can use it without a
            // null check.
            if (info.country == null) {
                info.country = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }
}
