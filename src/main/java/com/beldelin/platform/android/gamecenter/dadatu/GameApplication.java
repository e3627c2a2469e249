/*
 * Application class that runs the parent SDK's setup and then installs MultiDex into the base
 * context.
 */
package com.beldelin.platform.android.gamecenter.dadatu;

import android.content.Context;

import com.ddtsdk.common.KLApplication;
import com.beldelin.platform.android.BeldelinUtil;

import java.lang.reflect.Method;

public class GameApplication extends KLApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The parent's attachBaseContext runs first, so the base context is attached before
        // MultiDex.install uses it.
        super.attachBaseContext(base);
        installMultiDex(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private static void installMultiDex(Context base) {
        try {
            // MultiDex is found by reflection, so the app still starts when the library is absent;
            // any failure is only logged.
            Class<?> cls = Class.forName("android.support.multidex.MultiDex");
            Method method = cls.getDeclaredMethod("install", Context.class);
            method.invoke(cls, base);

        } catch (Exception e) {
            BeldelinUtil.logd("GameApplication", e.getMessage());
        }
    }
}
