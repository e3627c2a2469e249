// Stand-in for the Rocket game SDK (nvsgames channel): the SDK's base Application.
package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;

public class RocketApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
