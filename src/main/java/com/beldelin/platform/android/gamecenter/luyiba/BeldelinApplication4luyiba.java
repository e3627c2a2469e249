/*
 * Runs as the app's Application. While the base context is attached, it tries to install MultiDex
 * through reflection. Once created, it passes itself to BeldelinProxy. The public static
 * attachBaseContext lets the same MultiDex step run for any Application.
 */
package com.beldelin.platform.android.gamecenter.luyiba;

import android.app.Application;
import android.content.Context;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Method;

/**
 * Application for the QuickSDK channel; it hands the app to BeldelinProxy once the SDK base class
 * has finished its own startup.
 */
public class BeldelinApplication4luyiba extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BeldelinProxy.getInstance().onCreate(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passing this, which is an Application, makes Java pick the static Application overload
        // instead of recursing into this Context override.
        attachBaseContext(this);
    }
    public static void attachBaseContext(Application application) {
        installMultiDex(application);
    }
    private static void installMultiDex(Context application) {
        try {
            Class<?> multiDexClass = Class.forName("android.support.multidex.MultiDex");
            Method method = multiDexClass.getDeclaredMethod("install", Context.class);
            // install is static, so the first argument to invoke is ignored.
            method.invoke(multiDexClass, application);
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunApplication4luyiba", e.getMessage());
        }
    }
}
