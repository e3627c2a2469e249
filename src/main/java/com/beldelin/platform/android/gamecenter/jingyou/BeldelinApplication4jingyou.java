/*
 * Application class for this SDK. It runs the parent's context setup and then installs MultiDex
 * through reflection, logging any failure.
 */
package com.beldelin.platform.android.gamecenter.jingyou;

import android.content.Context;

import com.jingyougz.fxsdk.core.api.JYSdkApplication;
import com.beldelin.platform.android.BeldelinUtil;

import java.lang.reflect.Method;

public class BeldelinApplication4jingyou extends JYSdkApplication {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		installMultiDex(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	private static void installMultiDex(Context base) {
		try {
			// Found by reflection, so a missing library leads to a logged message rather than a
			// crash.
			Class<?> cls = Class.forName("android.support.multidex.MultiDex");
			Method method = cls.getDeclaredMethod("install", Context.class);
			method.invoke(cls, base);
		} catch (Exception e) {
			BeldelinUtil.logd("GameApplication", e.getMessage());
		}
	}
}
