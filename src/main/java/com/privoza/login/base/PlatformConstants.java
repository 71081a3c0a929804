/*
 * Constants for safe binding: the code for an email bind and a scene name.
 */
package com.privoza.login.base;

public class PlatformConstants {
    public static class SafetyBind {
        public static final int BINDTYPE_EMAIL = 1;
        public static final String SCENE_AGE_VERIFICATION = "age_verification";
    }
}
