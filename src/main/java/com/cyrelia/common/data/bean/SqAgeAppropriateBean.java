/*
 * Process-wide singleton holding whether age verification is on; parse overwrites the flag from
 * the server's JSON.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * The account server's age verification switch, loaded at init.
 */
public class SqAgeAppropriateBean {
    private static final SqAgeAppropriateBean INSTANCE = new SqAgeAppropriateBean();
    public boolean enableAgeVerification;

    public static SqAgeAppropriateBean getInstance() {
        return INSTANCE;
    }

    public void parse(JSONObject data) {
        // optBoolean gives false for a missing key; a null data throws.
        enableAgeVerification = data.optBoolean("enable_age_verification");
    }
}
