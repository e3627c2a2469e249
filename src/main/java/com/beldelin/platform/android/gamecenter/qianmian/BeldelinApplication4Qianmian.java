/*
 * Rocket ugame channel Application that tries to install MultiDex by reflection when its base
 * context is attached. Once created, it records itself in a static field.
 */
package com.beldelin.platform.android.gamecenter.qianmian;

import android.app.Application;
import android.content.Context;

import com.bytedance.ugame.rocketapi.RocketApplication;
import com.beldelin.platform.android.BeldelinUtil;

import java.lang.reflect.Method;

/**
 * Application for the Rocket (ugame) channel; it keeps a static reference instead of calling
 * BeldelinProxy.
 */
public class BeldelinApplication4Qianmian extends RocketApplication {
    public static final String TAG = "KunlunApplication4Qianmian";
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static BeldelinApplication4Qianmian instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
    public static BeldelinApplication4Qianmian getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The static Application overload is selected for this, so this call installs MultiDex
        // rather than recursing.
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
            // A failure, such as the MultiDex class being absent, is only logged and startup
            // continues.
            BeldelinUtil.logd("KunlunApplication4Qianmian", e.getMessage());
        }
    }
    public static String did = "";
}
