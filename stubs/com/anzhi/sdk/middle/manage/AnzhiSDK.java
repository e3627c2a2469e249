// Stand-in for the Anzhi SDK: init, sign-in of the device's user (code 200 with a token), logout, payment (payment
// page cancelled, action 6, unless a test sets paid), exit dialog (the user confirms) and lifecycle calls; every
// answer goes to the GameCallBack given at init as (action, JSON).
package com.anzhi.sdk.middle.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.anzhi.sdk.middle.util.MD5;

import org.json.JSONObject;

public class AnzhiSDK {
	private static final AnzhiSDK instance = new AnzhiSDK();
	private static boolean paid;
	private String secret;
	private GameCallBack callBack;
	private String user;

	public static AnzhiSDK getInstance() {
		return instance;
	}

	/** Test-only: whether payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private void answer(int action, JSONObject json) {
		callBack.callBack(action, json.toString());
	}

	public void init(Activity activity, String appKey, String appSecret, GameCallBack gameCallBack) {
		secret = appSecret;
		callBack = gameCallBack;
		answer(3, new JSONObject());
	}

	public void login(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		user = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		try {
			answer(0, new JSONObject().put("code", 200).put("deviceId", user)
					.put("cptoken", MD5.encodeToString(secret + user)).put("codeDesc", "ok"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void logout() {
		user = null;
		answer(1, new JSONObject());
	}

	public void pay(String des3Json, String md5) {
		try {
			if (user == null || !MD5.encodeToString(secret).equals(md5)) {
				answer(2, new JSONObject().put("payStatus", 0));
			} else if (paid) {
				answer(2, new JSONObject().put("payStatus", 1));
			} else {
				answer(6, new JSONObject());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void exitGame(Activity activity) {
		try {
			answer(4, new JSONObject().put("killSelf", false));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void subGameInfo(String json) {
	}

	public void addPop(Activity activity) {
	}

	public void closeSDKActivity() {
	}

	public void onStartInvoked() {
	}

	public void onResumeInvoked() {
	}

	public void onPauseInvoked() {
	}

	public void onStopInvoked() {
	}

	public void onDestoryInvoked() {
	}

	public void onNewIntentInvoked(Intent intent) {
	}

	public void onActivityResultInvoked(int requestCode, int resultCode, Intent data) {
	}
}
