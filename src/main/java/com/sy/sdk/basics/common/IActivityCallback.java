package com.sy.sdk.basics.common;

import android.content.Context;
import android.content.Intent;

/**
 * The activity events that the game hands on to the SDK.
 */
public interface IActivityCallback {
    Context attachBaseContext(Context base);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
