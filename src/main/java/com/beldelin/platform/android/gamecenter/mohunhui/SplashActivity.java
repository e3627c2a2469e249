/*
 * Archly splash screen that, once the SDK reports the splash has stopped, opens the game activity
 * named in manifest metadata and closes itself.
 */
package com.beldelin.platform.android.gamecenter.mohunhui;

import android.content.Intent;

import com.archly.asdk.sdk.ArchlySdkSplashActivity;
import com.beldelin.platform.android.BeldelinUtil;

public class SplashActivity extends ArchlySdkSplashActivity {
    @Override
    public void onArchlySplashStop() {
        try {
            String gameActivity= BeldelinUtil.getMetadata(this, "Beldelin.gameActivity");
            // A missing or unknown class name is caught and logged, and the splash stays open.
            Class<?> activity = Class.forName(gameActivity);
            startActivity(new Intent(this, activity));
            this.finish();
        } catch (Exception e) {
            BeldelinUtil.logd("SplashActivity", e.getMessage());
        }
    }
}
