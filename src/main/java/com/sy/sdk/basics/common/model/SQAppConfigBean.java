/*
 * Holds the three ids and turns them into a JSONObject under the same names.
 */
package com.sy.sdk.basics.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's ids as the game reads them.
 */
public class SQAppConfigBean {
    public String gameId;
    public String partnerId;
    public String refer;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", gameId);
            jsonObject.put("partnerId", partnerId);
            // A null field is left out of the JSON, because put with null removes the key.
            jsonObject.put("refer", refer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
