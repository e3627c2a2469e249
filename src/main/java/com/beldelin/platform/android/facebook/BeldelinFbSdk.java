package com.beldelin.platform.android.facebook;

import android.app.Activity;

/**
 * Holds the activity that the Facebook calls of the SDK run on; the game sets it up once at start.
 */
public class BeldelinFbSdk {
    private static BeldelinFbSdk sdk;
    Activity activity;

    public static BeldelinFbSdk instance(Activity activity) {
        if (sdk == null) {
            sdk = new BeldelinFbSdk();
        }
        sdk.activity = activity;
        return sdk;
    }
}
