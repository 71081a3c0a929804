package com.cyrelia.common.api;

import android.os.Bundle;

/**
 * Receives the outcome of a platform action: resultCode 0 is success, 1000 cancel, any other a
 * failure whose message is in the bundle.
 */
public interface SqResultListener {
    void onResult(int action, int resultCode, Bundle data);
}
