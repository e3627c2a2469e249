/*
 * Quick channel Application. On attach it tries to install MultiDex by reflection, and after
 * QuickSdkApplication's onCreate it passes itself to BeldelinProxy. The public static
 * attachBaseContext lets that MultiDex step run for any Application.
 */
package com.beldelin.platform.android.gamecenter.quick;

import android.app.Application;
import android.content.Context;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Method;

/**
 * Application for the Quick channel; it notifies BeldelinProxy after the SDK's own onCreate.
 */
public class BeldelinApplication4Quick extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BeldelinProxy.getInstance().onCreate(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Overload resolution picks the static Application version for this, so no recursion into
        // this override occurs.
        attachBaseContext(this);
    }
    public static void attachBaseContext(Application application) {
        installMultiDex(application);
    }
    private static void installMultiDex(Context application) {
        try {
            Class<?> multiDexClass = Class.forName("android.support.multidex.MultiDex");
            Method method = multiDexClass.getDeclaredMethod("install", Context.class);
            method.invoke(multiDexClass, application);
        } catch (Exception e) {
            // Any reflection failure, including a missing MultiDex class, is logged and startup
            // continues.
            BeldelinUtil.logd("KunlunApplication4Quick", e.getMessage());
        }
    }
}
