/*
 * Application class that extends the SDK's application and installs MultiDex by reflection once
 * the base context is attached.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.content.Context;

import java.lang.reflect.Method;

public class DownjoyApplication extends com.downjoy.DownjoyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Any exception, including a missing MultiDex class, is silently ignored.
        try {
            Class cls = Class.forName("android.support.multidex.MultiDex");
            Method method = cls.getDeclaredMethod("install", Context.class);
            method.invoke(cls, base);
        } catch (Exception e) {
        }
    }
}
