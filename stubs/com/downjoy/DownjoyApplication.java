// Stand-in for the Downjoy SDK: its Application base class; onCreate is the SDK's start.
package com.downjoy;

import android.app.Application;
import android.util.Log;

public class DownjoyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("DownjoyApplication", "Downjoy SDK started for " + getPackageName());
	}
}
