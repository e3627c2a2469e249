// Stand-in for the 360 game SDK (qihoo channel): init, the SDK pages answered by function_code (257/258 sign-in of
// the device's user, 1025 payment -- unpaid unless a test sets paid, 2050 exit, 2052 real-name status: the
// stand-in's accounts are verified adults), statistics (logged) and lifecycle forwards.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

public class Matrix {
	private static Application app;
	private static Activity activity;
	private static String accessToken;
	private static boolean paid;

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void initInApplication(Application application) {
		app = application;
	}

	public static void setFloatWindowPosition(int position) {
	}

	public static void setActivity(Activity a, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
		activity = a;
		callBack.execute(a, 2092, "");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		int code = intent.getIntExtra("function_code", 0);
		if (code == 257 || code == 258) {
			if (app == null || activity == null) {
				callback.onFinished("{\"errno\":-1,\"errmsg\":\"not initialised\"}");
				return;
			}
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
			// The token is made on the device from its id and the time, while the real SDK gets
			// its access token from the 360 server.
			accessToken = Integer.toHexString((uid + System.currentTimeMillis()).hashCode()) + uid;
			callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + accessToken + "\"}}");
		} else if (code == 1025) {
			boolean ok = paid && accessToken != null && accessToken.equals(intent.getStringExtra("access_token"));
			callback.onFinished("{\"error_code\":" + (ok ? 0 : -1) + ",\"error_msg\":\"" + (ok ? "paid" : "unpaid") + "\"}");
		} else if (code == 2050) {
			// No exit page is shown and the answer is always which 2, while the real SDK lets the
			// player choose.
			callback.onFinished("{\"which\":2}");
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		if (intent.getIntExtra("function_code", 0) == 2052) {
			callback.onFinished("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}");
		}
	}

	public static void statEventInfo(Context context, HashMap<String, Object> info) {
		Log.d("Matrix", "statEventInfo " + info);
	}

	public static void onStart(Activity a) { }
	public static void onStop(Activity a) { }
	public static void onResume(Activity a) { }
	public static void onPause(Activity a) { }
	public static void onRestart(Activity a) { }
	public static void destroy(Activity a) { }
	public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) { }
	public static void onNewIntent(Activity a, Intent intent) { }
}
