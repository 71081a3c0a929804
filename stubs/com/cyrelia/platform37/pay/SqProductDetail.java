/*
 * Stand-in for the SDK core's product of the store: its id and price, as JSON for the game.
 */
package com.cyrelia.platform37.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class SqProductDetail {
    private final String productId;
    private final String price;

    public SqProductDetail(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String toUnityJson() {
        try {
            return new JSONObject().put("productId", productId).put("price", price).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
