/*
 * Archly channel Application that tries to install MultiDex by reflection as soon as its base
 * context is attached. On request, it builds the SDK's init parameters from manifest metadata.
 */
package com.beldelin.platform.android.gamecenter.mohunhui;

import android.content.Context;
import android.text.TextUtils;

import com.archly.asdk.sdk.ArchlySdkApplication;
import com.beldelin.platform.android.BeldelinUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Application for the Archly channel; unlike the other channels it does not notify BeldelinProxy in
 * onCreate.
 */
public class GameApplication extends ArchlySdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Uses the incoming base context. A missing MultiDex class is caught and only logged, so
        // startup goes on.
        installMultiDex(base);
    }
    private static void installMultiDex(Context application) {
        try {
            Class<?> multiDexClass = Class.forName("android.support.multidex.MultiDex");
            Method method = multiDexClass.getDeclaredMethod("install", Context.class);
            method.invoke(multiDexClass, application);
        } catch (Exception e) {
            BeldelinUtil.logd("GameApplication", e.getMessage());
        }
    }
    /**
     * Only non-empty metadata values become entries, so an empty map comes back when both are
     * absent. An appid of "1024" is stored as the Integer 1024 under app_id, while a non-numeric
     * appid throws NumberFormatException out of this method.
     */
    public Map<String, Object> getAppParam() {
        String appid = BeldelinUtil.getMetadata(this, "Beldelin.Archly.appid");
        String appkey = BeldelinUtil.getMetadata(this, "Beldelin.Archly.appkey");
        Map<String, Object> initParams = new HashMap();
        if (!TextUtils.isEmpty(appid)) {
            initParams.put("app_id", Integer.parseInt(appid));
        }
        if (!TextUtils.isEmpty(appkey)) {
            initParams.put("app_key", appkey);
        }
        return initParams;
    }
}
