// Stand-in for Tencent Bugly crash reporting: no report server. Calls are logged under the tag "Bugly";
// testJavaCrash throws as Bugly's does, testNativeCrash raises a fatal signal in the process (SIGABRT, a native abort).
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

    /**
     * Installs no crash handler, unlike Bugly's, so real crashes are not reported.
     */
    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i("Bugly", "initCrashReport " + context.getPackageName() + " appId=" + id);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("Bugly test java crash, appId=" + appId);
    }

    public static void testNativeCrash() {
        sun.misc.Signal.raise(new sun.misc.Signal("ABRT"));
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i("Bugly", "putUserData " + key + "=" + value);
    }
}
