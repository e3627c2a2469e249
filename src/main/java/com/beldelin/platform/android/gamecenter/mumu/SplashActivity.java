/*
 * Shows the yofun splash layout, registers a listener with the yofun Api and starts the splash.
 * The listener closes this activity when the splash ends, or the whole task on quit, and it is
 * unregistered on destroy.
 */
package com.beldelin.platform.android.gamecenter.mumu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;

public class SplashActivity extends Activity {

    /**
     * Set by whichever of onSplash or onQuit fires first, so the activity is finished only once.
     */
    private boolean finished = false;
    private HubAction hubAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("netease_yofun_splash_activity_layout", "layout", getPackageName()));
        hubAction = new HubActionAdapter() {
            @Override
            public void onSplash() {
                Log.e("SplashActivity", "onSplash");
                if (!finished) {
                    finished = true;
                    finish();
                }
            }

            @Override
            public void onQuit(boolean result) {
                Log.e("SplashActivity", "onQuit:" + result);
                if (!finished) {
                    finished = true;
                    // finishAffinity also closes the activities below this one in the task, so
                    // quitting ends the app's screens.
                    finishAffinity();
                }
            }
        };

        // The listener is registered before splashCreate so that callbacks the splash triggers can
        // reach it.
        Api.getInstance().register(hubAction);
        Api.getInstance().splashCreate(this);
    }

    @Override
    public void onDestroy() {
        if (hubAction != null) {
            Api.getInstance().unregister(hubAction);
        }
        super.onDestroy();
    }
}
