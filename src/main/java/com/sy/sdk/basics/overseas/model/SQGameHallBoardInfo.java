/*
 * Reads the integer boardId from a JSON string; optInt yields 0 when the key is missing or not
 * numeric, and converts a numeric string such as "5" to 5.
 */
package com.sy.sdk.basics.overseas.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SQGameHallBoardInfo {

    public int boardId;

    public static SQGameHallBoardInfo parseJson(String jsonString) {
        SQGameHallBoardInfo info = new SQGameHallBoardInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            info.boardId = jsonObject.optInt("boardId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
