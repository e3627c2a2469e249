// Stand-in for the Samsung IAppPay SDK: login of the device's user with the server's sign; payment answers
// cancelled (unpaid) unless a test sets paid.
package com.samsung.sdk.main;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.util.HashMap;
import java.util.Map;

public class IAppPay {
	private static String appId;
	private static boolean paid;

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void init(Activity activity, int screenType, String id, String unused, String clientId, String clientSecret) {
		appId = id;
	}

	public static void startLogin(Activity activity, String sign, ILoginResultCallback callback) {
		if (appId == null || TextUtils.isEmpty(sign)) {
			callback.onFaild("-1", "not initialised or no sign");
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put("UserID", Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode()));
		values.put("LoginName", "samsung_" + values.get("UserID"));
		values.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		// Sign is a local hash made on the device, while the real SDK returns values signed by its
		// server.
		values.put("Sign", Integer.toHexString((sign + values.get("UserID") + values.get("t")).hashCode()));
		StringBuilder signValue = new StringBuilder();
		for (String key : new String[] { "UserID", "LoginName", "t", "Sign" }) {
			signValue.append(signValue.length() > 0 ? "&" : "").append(key).append('=').append(values.get(key));
		}
		callback.onSuccess(signValue.toString(), values);
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		// No payment page is shown, and params come back unchanged as signValue.
		callback.onPayResult(paid ? 0 : 2, params, paid ? "paid" : "cancelled");
	}
}
