package com.beldelin.platform.android.facebook;

import android.app.Activity;

/**
 * The Facebook part of the SDK; the game sets it up once at start.
 */
public class BeldelinFbSdk {
    private static BeldelinFbSdk sdk;

    /**
     * The first call creates the instance; every later call returns it, whichever activity is
     * passed.
     */
    public static BeldelinFbSdk instance(Activity activity) {
        if (sdk == null) {
            sdk = new BeldelinFbSdk();
        }
        return sdk;
    }
}
