// Stand-in for the GameCat SDK proxy: no activity lifecycle callbacks are registered in the stand-in.
package com.gamecat.sdk.proxy;

public class ActivityLifecycleManager {
	private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

	public interface Callbacks {
		void onStart();

		void onPause();
	}

	public static ActivityLifecycleManager getInstance() {
		return instance;
	}

	public Callbacks getActivityLifecycleCallbacks() {
		return null;
	}
}
