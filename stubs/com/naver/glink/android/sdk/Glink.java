// Stand-in for Naver Cafe Glink: no cafe UI; startHome opens the cafe's home page for the synced game user
// as a VIEW intent.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Glink {
    static int cafeId;
    static String gameUserId = "";

    public static void init(String clientId, String clientSecret, int id) {
        cafeId = id;
        Log.i("Glink", "init client=" + clientId + " cafe=" + id);
    }

    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
    }

    public static void syncGameUserId(Activity activity, String userId) {
        gameUserId = userId;
        Log.i("Glink", "syncGameUserId " + userId);
    }

    public static void startHome(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("glink://cafe/" + cafeId + "/home?user=" + Uri.encode(gameUserId))));
    }
}
