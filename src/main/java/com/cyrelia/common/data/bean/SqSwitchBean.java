/*
 * Singleton holding the need_auth switch; it reads false until parse sets it, and each parse
 * replaces it.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * The account server's switches, loaded at init.
 */
public class SqSwitchBean {
    private static final SqSwitchBean INSTANCE = new SqSwitchBean();
    private boolean needAuth;

    public static SqSwitchBean getInstance() {
        return INSTANCE;
    }

    public boolean needAuth() {
        return needAuth;
    }

    public void parse(JSONObject data) {
        // A missing key gives false.
        needAuth = data.optBoolean("need_auth");
    }
}
