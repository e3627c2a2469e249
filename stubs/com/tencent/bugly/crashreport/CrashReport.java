// Stand-in for Tencent Bugly crash reporting: no report server and no native part. Calls are logged under the
// tag "Bugly"; testJavaCrash throws as Bugly's does, testNativeCrash can only log here.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static class UserStrategy {
        String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }
    }

    static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i("Bugly", "initCrashReport " + context.getPackageName() + " appId=" + id);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("Bugly test java crash, appId=" + appId);
    }

    public static void testNativeCrash() {
        Log.i("Bugly", "testNativeCrash: no native crash library in this stand-in");
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i("Bugly", "putUserData " + key + "=" + value);
    }
}
