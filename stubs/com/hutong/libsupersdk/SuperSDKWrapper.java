// Stand-in for the Hutong SuperSDK: lifecycle forwards (logged only).
package com.hutong.libsupersdk;

import android.content.Intent;
import android.util.Log;

public class SuperSDKWrapper {
	public static void onStop() { log("onStop"); }
	public static void onResume() { log("onResume"); }
	public static void onPause() { log("onPause"); }
	public static void onRestart() { log("onRestart"); }
	public static void onDestroy() { log("onDestroy"); }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

	private static void log(String msg) {
		Log.d("SuperSDKStandIn", msg);
	}
}
