// Stand-in for the Hutong SuperSDK: init checks the app id; login of the device's user; "logout" and "exit" are
// supported without an exit dialog; payment answers failed (unpaid) unless a test sets paid. Results go to the
// event listener given to init.
package com.hutong.libsupersdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hutong.libsupersdk.isdk.ISDKListener;
import com.hutong.libsupersdk.model.SSDKPayInfo;

import java.util.HashMap;
import java.util.Map;

public class SuperSDK {
	private static ISDKListener eventListener;
	private static boolean paid;

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void init(String appId, String appSecret, String privateKey, ISDKListener initListener,
			ISDKListener listener) {
		eventListener = listener;
		initListener.onResult("init", TextUtils.isEmpty(appId) ? -1 : 0, new HashMap<String, String>());
	}

	public static void login(String params) {
		Map<String, String> data = new HashMap<String, String>();
		String sdkUid = Integer.toHexString(Build.FINGERPRINT.hashCode());
		data.put("sdk_uid", sdkUid);
		data.put("uid", "ss" + sdkUid);
		data.put("token", Long.toHexString((sdkUid + System.currentTimeMillis()).hashCode() & 0xffffffffL));
		eventListener.onResult("login", 0, data);
	}

	public static void pay(SSDKPayInfo info) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("cpOrderId", info.getCpOrderId());
		eventListener.onResult("pay", paid ? 0 : -1, data);
	}

	public static boolean isSupported(String function) {
		return "logout".equals(function) || "exit".equals(function) || "submitData".equals(function);
	}

	public static boolean hasExitDialog() {
		return false;
	}

	public static void call(String function) {
		eventListener.onResult(function, 0, new HashMap<String, String>());
	}

	public static void call(String function, Map<String, Object> params) {
		Log.d("SuperSDKStandIn", function + " " + params);
	}
}
