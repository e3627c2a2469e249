/*
 * VTC channel Application that attempts a reflective MultiDex install when its base context is
 * attached. After SDKManager's onCreate, it hands itself to BeldelinProxy.
 */
package com.beldelin.platform.android.gamecenter.vtc;

import android.app.Application;
import android.content.Context;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.strategy.intecom.vtc.tracking.SDKManager;

import java.lang.reflect.Method;

/**
 * Application for the VTC channel, built on the tracking SDK's Application; it notifies
 * BeldelinProxy in onCreate.
 */
public class BeldelinApplication4vtc extends SDKManager {
    @Override
    public void onCreate() {
        super.onCreate();
        BeldelinProxy.getInstance().onCreate(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // With this as the argument, the static Application overload is chosen rather than this
        // Context override, so the call does not recurse.
        attachBaseContext(this);
    }
    public static void attachBaseContext(Application application) {
        installMultiDex(application);
    }
    private static void installMultiDex(Context application) {
        try {
            Class<?> multiDexClass = Class.forName("android.support.multidex.MultiDex");
            Method method = multiDexClass.getDeclaredMethod("install", Context.class);
            // install is static, so the first argument to invoke is ignored; exceptions are only
            // logged.
            method.invoke(multiDexClass, application);
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunApplication4vtc", e.getMessage());
        }
    }
}
