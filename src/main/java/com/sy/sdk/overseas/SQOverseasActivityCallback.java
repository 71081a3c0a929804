/*
 * Supplies default implementations of the activity hooks in IActivityCallback that hand each call
 * straight to the Platform singleton, so any implementing class forwards base-context wrapping,
 * activity results and permission results without writing them itself.
 */
package com.sy.sdk.overseas;

import android.content.Context;
import android.content.Intent;

import com.sy.sdk.basics.common.IActivityCallback;
import com.cyrelia.platform37.Platform;

interface SQOverseasActivityCallback extends IActivityCallback {

    @Override
    default Context attachBaseContext(Context base) {
        return Platform.getInstance().attachBaseContext(base);
    }

    @Override
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        Platform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Platform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
