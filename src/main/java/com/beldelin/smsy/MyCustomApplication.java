/*
 * Starts the app by handing itself to the proxy singleton, then sets up optional libraries through
 * reflection, so the app still runs when one of them is not packaged. Each reflective step catches
 * any Exception and only logs it, so one failure never stops the steps after it.
 */
package com.beldelin.smsy;

import android.app.Application;
import android.content.Context;

import com.beldelin.platform.android.BeldelinProxy;

import java.lang.reflect.Method;

public class MyCustomApplication extends Application {
    private final String TAG = "zyx";
    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.i(TAG, "MyCustomApplication create");
        BeldelinProxy.getInstance().onCreate(this);
        try {
            Class<?> clazz = Class.forName("com.google.firebase.FirebaseApp");
            Method method  = clazz.getDeclaredMethod("initializeApp", new Class[] {Context.class});
            // The receiver is null because the looked-up initializeApp is static.
            method.invoke(null, this);
            android.util.Log.i(TAG, "FirebaseApp init");
        } catch (Exception e) {
            android.util.Log.i(TAG, "install FirebaseApp fail："+e.toString());
        }
        try {
            Class<?> clazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method method  = clazz.getDeclaredMethod("initCrashReport",new Class[] {Context.class});
            method.invoke(null, getApplicationContext());
            android.util.Log.i(TAG, "buggly init");
        } catch (Exception e) {
            android.util.Log.i(TAG, "init buggly fail："+e.toString());
        }

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Class<?> clazzMulti = Class.forName("androidx.multidex.MultiDex");
            Method methodMulti = clazzMulti.getDeclaredMethod("install",new Class[] {Context.class});
            // MultiDex is installed here because attachBaseContext runs before onCreate, ahead of
            // code that may need classes from secondary dex files.
            methodMulti.invoke(null, this);
            android.util.Log.i(TAG, "install multiDex ok");
        } catch (Exception e) {
            android.util.Log.i(TAG, "install multiDex fail："+e.toString());
        }
    }
}
