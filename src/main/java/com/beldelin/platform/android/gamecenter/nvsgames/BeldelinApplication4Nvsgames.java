/*
 * Rocket ttgame channel Application. When the base context is attached, it tries to install
 * MultiDex by reflection, logging and ignoring any failure. After the SDK's onCreate, it passes
 * itself to BeldelinProxy.
 */
package com.beldelin.platform.android.gamecenter.nvsgames;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

import java.lang.reflect.Method;

/**
 * Application for the Rocket (ttgame) channel; it notifies BeldelinProxy after the SDK base
 * onCreate.
 */
public class BeldelinApplication4Nvsgames extends RocketApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BeldelinProxy.getInstance().onCreate(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // this is an Application, so the static Application overload is chosen instead of
        // recursing into this Context override.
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
            BeldelinUtil.logd("KunlunApplication4Nvsgames", e.getMessage());
        }
    }
}
