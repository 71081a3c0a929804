/*
 * Works from the first locale of the context's configuration.
 */
package com.cyrelia.common.util;

import android.content.Context;

import java.util.Locale;

public class SqLanguageUtil {
    /**
     * The country of the SDK's locale.
     */
    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    public static String getCountryName(Context context, String countryCode) {
        // An empty language with a country code names that country in the UI language, e.g. "JP"
        // under English gives "Japan".
        return new Locale("", countryCode).getDisplayCountry(locale(context));
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
