/*
 * Stand-in for the maker's log helper: each call goes to android.util.Log under one tag.
 */
package com.sq.sdk.tool.util;

import android.util.Log;

public class SqLogUtil {
    private static final String TAG = "sqsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
