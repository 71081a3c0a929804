package com.cyrelia.common.util;

import android.os.SystemClock;
import android.util.SparseLongArray;

public class PreventRepeatedClick {
    private static final long INTERVAL = 500;
    private static final SparseLongArray LAST_CLICKS = new SparseLongArray();

    /**
     * True when the view with this id was clicked less than half a second ago.
     */
    public static boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        long last = LAST_CLICKS.get(id, -INTERVAL);
        LAST_CLICKS.put(id, now);
        return now - last < INTERVAL;
    }
}
