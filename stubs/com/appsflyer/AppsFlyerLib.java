// Stand-in for the AppsFlyer attribution SDK: no attribution server; each call is logged under the tag
// "AppsFlyer" with the key, user id and currency it applies to.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    static final AppsFlyerLib instance = new AppsFlyerLib();
    String devKey;
    String customerUserId;
    String currencyCode;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        Log.i("AppsFlyer", "startTracking " + application.getPackageName() + " key=" + key);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues + " key=" + devKey + " user=" + customerUserId + " currency=" + currencyCode);
    }

    public void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.i("AppsFlyer", "setCustomerUserId " + id);
    }
}
