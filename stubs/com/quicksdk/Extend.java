// Stand-in for QuickSDK: extended functions; the stand-in supports none of them.
package com.quicksdk;

import android.app.Activity;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public boolean isFunctionSupported(int functionType) {
		return false;
	}

	public void callFunction(Activity activity, int functionType) {
	}
}
