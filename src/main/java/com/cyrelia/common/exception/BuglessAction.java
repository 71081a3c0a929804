package com.cyrelia.common.exception;

import android.util.Log;

/**
 * Records an exception that the SDK caught and went on from.
 */
public class BuglessAction {
    public static void reportCatchException(Throwable throwable, String msg, BuglessActionType type) {
        Log.e("BuglessAction", type + ": " + msg, throwable);
    }
}
