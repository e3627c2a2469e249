// Stand-in for the Yinhu SDK (yinhu channel): holds the game's listener and activity, reports init, runs
// work on the main thread and takes the lifecycle forwards.
package com.yinhu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public class YHSDK {
	private static final YHSDK instance = new YHSDK();
	private IYHActivitySDKListener listener;
	private Activity context;

	public static YHSDK getInstance() {
		return instance;
	}

	public void setSDKListener(IYHActivitySDKListener listener) {
		this.listener = listener;
	}

	public IYHActivitySDKListener getSDKListener() {
		return listener;
	}

	public void init(Activity activity) {
		context = activity;
		listener.onResult(1, "init");
	}

	public Activity getContext() {
		return context;
	}

	public void runOnMainThread(Runnable runnable) {
		context.runOnUiThread(runnable);
	}

	public void onCreate() { }
	public void onStart() { }
	public void onStop() { }
	public void onResume() { }
	public void onPause() { }
	public void onRestart() { }
	public void onDestroy() { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	public void onConfigurationChanged(Configuration config) { }
	public void onNewIntent(Intent intent) { }
}
