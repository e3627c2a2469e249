// Stand-in for the qianmian (Rocket ugame) SDK: its Application base class; onCreate is the SDK's start.
package com.bytedance.ugame.rocketapi;

import android.app.Application;
import android.util.Log;

public class RocketApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("RocketApplication", "qianmian (Rocket ugame) SDK started for " + getPackageName());
	}
}
