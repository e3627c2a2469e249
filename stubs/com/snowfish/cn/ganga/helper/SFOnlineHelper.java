// Stand-in for the yijie (SFOnline) SDK: login of the device's user through the registered listener; payment
// answers failed (unpaid) unless a test sets paid; no exit dialog of its own.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

public class SFOnlineHelper {
	private static SFOnlineLoginListener loginListener;
	private static boolean paid;

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, String customParams) {
		String uid = Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode());
		String token = Long.toHexString((uid + System.currentTimeMillis()).hashCode() & 0xffffffffL);
		loginListener.onLoginSuccess(new SFOnlineUser("standin", token, activity.getPackageName(), uid), customParams);
	}

	public static void logout(Activity activity, String customParams) {
		loginListener.onLogout(customParams);
	}

	public static void pay(Activity activity, int price, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		listener.onOderNo("sf" + callBackInfo);
		if (paid) {
			listener.onSuccess(callBackInfo);
		} else {
			listener.onFailed("pay cancelled");
		}
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName) {
		log("role " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Activity activity, String key, String value) {
		log(key + " " + value);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void onStop(Activity activity) { log("onStop"); }
	public static void onResume(Activity activity) { log("onResume"); }
	public static void onPause(Activity activity) { log("onPause"); }
	public static void onRestart(Activity activity) { log("onRestart"); }
	public static void onDestroy(Activity activity) { log("onDestroy"); }

	private static void log(String msg) {
		Log.d("SFOnlineStandIn", msg);
	}
}
