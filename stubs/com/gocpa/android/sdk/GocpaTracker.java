// Stand-in for the Gocpa tracking SDK: no tracking server; each event is logged under the tag "Gocpa".
package com.gocpa.android.sdk;

import android.content.Context;
import android.util.Log;

public class GocpaTracker {
    static GocpaTracker instance;

    public static GocpaTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GocpaTracker();
        }
        return instance;
    }

    public void reportEvent(String event, float value, String currency) {
        Log.i("Gocpa", "reportEvent " + event + " " + value + " " + currency + " app=" + GocpaUtil.appId
                + " advertiser=" + GocpaUtil.advertiserId + " referral=" + GocpaUtil.referral);
    }
}
