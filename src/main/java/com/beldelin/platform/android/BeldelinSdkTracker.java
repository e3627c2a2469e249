package com.beldelin.platform.android;

import android.content.Context;

/**
 * The SDK's own events for the tracking server: the first start of an install ("activate", with
 * its install referrer) and each registration ("reg") or login ("login") of a user.
 */
public class BeldelinSdkTracker
{
    public static void init(Context context, int amount)
    {
        // Reported once per install: the flag is saved only after reportAction returns, and is
        // lost when app data is cleared.
        if (BeldelinUtil.readPrefs(context, "beldelin_tracker", "activated").equals("")) {
            BeldelinTrackingUtills.getInstance(context).reportAction("activate", BeldelinReceiver.getReferrer(context), String.valueOf(amount));
            BeldelinUtil.savePrefs(context, "beldelin_tracker", "activated", "true");
        }
    }

    public static void userLogin(Context context, String type, int amount)
    {
        // Reads the current user entity, so call it only after the login has set one.
        BeldelinTrackingUtills.getInstance(context).reportAction(type, Beldelin.getUserEntity().getUserId(), String.valueOf(amount));
    }
}
