// Stand-in for the jingyou (JY) SDK: its Application base class; onCreate is the SDK's start.
package com.jingyougz.fxsdk.core.api;

import android.app.Application;
import android.util.Log;

public class JYSdkApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("JYSdkApplication", "jingyou (JY) SDK started for " + getPackageName());
	}
}
