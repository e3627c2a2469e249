package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referrer that the store broadcasts (com.android.vending.INSTALL_REFERRER,
 * extra "referrer") in the prefs.
 */
public class BeldelinReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String referrer = intent.getStringExtra("referrer");
        BeldelinUtil.logd("BeldelinReceiver", "referrer:" + referrer);
        // A broadcast without the extra keeps the value saved before; each new one overwrites it.
        if (referrer != null) {
            BeldelinUtil.savePrefs(context, "beldelin_referrer", "referrer", referrer);
        }
    }

    /** "" until the store has sent one. */
    public static String getReferrer(Context context)
    {
        return BeldelinUtil.readPrefs(context, "beldelin_referrer", "referrer");
    }
}
