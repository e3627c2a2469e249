// Stand-in for the dadatu (ddt) SDK: its Application base class; onCreate is the SDK's start.
package com.ddtsdk.common;

import android.app.Application;
import android.util.Log;

public class KLApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("KLApplication", "dadatu (ddt) SDK started for " + getPackageName());
	}
}
