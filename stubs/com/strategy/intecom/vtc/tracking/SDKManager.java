// Stand-in for the VTC tracking SDK: its Application base class; onCreate is the SDK's start.
package com.strategy.intecom.vtc.tracking;

import android.app.Application;
import android.util.Log;

public class SDKManager extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("SDKManager", "VTC tracking SDK started for " + getPackageName());
	}
}
