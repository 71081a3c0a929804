package com.privoza.login.self;

import com.privoza.login.base.PlatformConstants;

import java.util.regex.Pattern;

public class RegRuleChecker {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checkEmailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Masks an address for display: an email keeps the first two letters of its name and its
     * domain, anything else its first three and last two characters.
     */
    public static String encryptedDisplay(String text, int type) {
        if (type == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
            int at = text.indexOf('@');
            return text.substring(0, Math.min(2, at)) + "****" + text.substring(at);
        }
        if (text.length() <= 5) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(text.length() - 2);
    }
}
