// Stand-in for the HDSDK (hdg channel): init, sign-in of the device's user (an access token), account change, order
// payment ("fail" unless a test sets paid), exit (the SDK shows no dialog: bounced "true"), role reports and
// lifecycle calls. Answers are {"message": ...} JSON objects.
package com.hdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

public class HDSDK {
	private static boolean paid;
	private static Activity activity;
	private static String user;

	/** Test-only: whether payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static void answer(SDKListener listener, String message, String key, String value) {
		try {
			JSONObject json = new JSONObject().put("message", message);
			listener.onComplete(key == null ? json : json.put(key, value));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void init(Activity act, SDKListener listener) {
		activity = act;
		answer(listener, act != null ? "success" : "fail", null, null);
	}

	public static void Login(SDKListener listener) {
		if (activity == null) {
			answer(listener, "fail", null, null);
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		user = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		answer(listener, "success", "access_token", Integer.toHexString(user.hashCode()));
	}

	public static void ChangeAccount(SDKListener listener) {
		user = null;
		Login(listener);
	}

	public static void Exit(SDKListener listener) {
		try {
			listener.onComplete(new JSONObject().put("message", "exit").put("bounced", "true"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void Order(int yuan, String productId, String productName, String orderId, String notifyUrl,
			String serverId, String roleName, Object extra, SDKListener listener) {
		answer(listener, user != null && paid ? "success" : "fail", "orderId", orderId);
	}

	public static void LoginReport(String userId, String serverId) {
	}

	public static void UpGradeReport(String userId, String roleId, String level) {
	}

	public static void CreateRoleReport(String userId, String roleId, String zoneName, String roleName) {
	}

	public static void SubmitData(String roleId, String roleName, long level, long ctime, String zoneId, String zoneName) {
	}

	public static void Start() {
	}

	public static void Stop() {
	}

	public static void Resume() {
	}

	public static void Pause() {
	}

	public static void ReStart() {
	}

	public static void Destroy() {
	}

	public static void NewInstance(Intent intent) {
	}

	public static void ActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
