// Stand-in for the nubia game SDK (nubia channel): init, sign-in of the device's user (the login page is not
// shown) and payment (cancelled, code 10001, unless a test sets paid).
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.HashMap;

public class GameSdk {
	/** The SDK's code for a payment the user left without paying. */
	public static final int PAY_CANCEL = 10001;
	private static AppInfo appInfo;
	private static String uid, gameId, sessionId;
	private static boolean paid;

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void initSdk(Activity activity, AppInfo info, CallbackListener<Bundle> listener) {
		appInfo = info;
		listener.callback(info.appId > 0 ? 0 : -1, new Bundle());
	}

	public static boolean isLogined() {
		return sessionId != null;
	}

	public static void openLoginActivity(Activity activity, CallbackListener<Bundle> listener) {
		if (appInfo == null) {
			listener.callback(-1, null);
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		gameId = appInfo.appId + "_" + uid;
		sessionId = Integer.toHexString((uid + appInfo.appKey + System.currentTimeMillis()).hashCode());
		Bundle user = new Bundle();
		user.putString("uid", uid);
		listener.callback(0, user);
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginGameId() {
		return gameId;
	}

	public static String getNickName() {
		return uid;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void doPay(Activity activity, HashMap<String, String> order, CallbackListener<String> listener) {
		if (sessionId == null || !sessionId.equals(order.get("token_id"))) {
			listener.callback(-1, "not logged in");
		} else {
			listener.callback(paid ? 0 : PAY_CANCEL, order.get("cp_order_id"));
		}
	}
}
