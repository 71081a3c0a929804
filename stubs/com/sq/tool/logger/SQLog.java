/*
 * Stand-in for the maker's log library: each call goes to android.util.Log under one tag.
 */
package com.sq.tool.logger;

import android.util.Log;

public class SQLog {
    private static final String TAG = "sqsdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
