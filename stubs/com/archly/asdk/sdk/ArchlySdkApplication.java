// Stand-in for the Archly SDK: its Application base class; onCreate starts the SDK with getAppParam().
package com.archly.asdk.sdk;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ArchlySdkApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ArchlySdkApplication", "Archly SDK started with " + getAppParam());
	}

	public Map<String, Object> getAppParam() {
		return new HashMap<String, Object>();
	}
}
