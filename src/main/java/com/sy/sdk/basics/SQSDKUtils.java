/*
 * Builds the JSON text sent back to the game: either a whole bundle, or a failure with its code
 * and message.
 */
package com.sy.sdk.basics;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SQSDKUtils {
    /**
     * Every key of the bundle with its value, as JSON text.
     */
    public static String bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // A null value becomes JSON null; a value that wrap can't handle gives null, which
                // put treats as removing the key, so that key is left out.
                jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                // A key that put rejects, such as a NaN double, is printed and skipped; the other
                // keys still go into the JSON.
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static String generateFailJson(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            // A null msg leaves the key out, because put with null removes it; the text then holds
            // only the code.
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
