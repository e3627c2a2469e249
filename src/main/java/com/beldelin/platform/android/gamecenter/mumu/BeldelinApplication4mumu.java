/*
 * Static hook that hands the Application to the yofun Api at attach time; some Application must
 * call it.
 */
package com.beldelin.platform.android.gamecenter.mumu;

import android.app.Application;

import com.netease.yofun.external.Api;

public class BeldelinApplication4mumu {
    public static void attachBaseContext(Application application) {
        Api.getInstance().applicationAttach(application);
    }
}
