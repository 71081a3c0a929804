/*
 * Parses a share from a JSON string: the platform and type codes, and the image or web page that
 * is shared. Missing keys give 0 or "".
 */
package com.sy.sdk.basics.common.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SQShareInfo {

    public int sharePlatform;
    public int shareType;
    public String imageLocalPath;
    public String title;
    public String describe;
    public String url;
    public String thumbLocalPath;

    public static SQShareInfo parseJson(String jsonStr) {
        SQShareInfo info = new SQShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            info.sharePlatform = jsonObject.optInt("sharePlatform");
            info.shareType = jsonObject.optInt("shareType");
            info.imageLocalPath = jsonObject.optString("imageLocalPath");
            info.title = jsonObject.optString("title");
            info.describe = jsonObject.optString("describe");
            info.url = jsonObject.optString("url");
            info.thumbLocalPath = jsonObject.optString("thumbLocalPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
