// Stand-in for QuickSDK: the SDK's Application base class.
package com.quicksdk;

import android.app.Application;
import android.content.Context;

public class QuickSdkApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
