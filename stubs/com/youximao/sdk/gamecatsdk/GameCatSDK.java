// Stand-in for the GameCat (youximao) SDK: login of the device's user; logout and exit answer success; an order
// answers failed (unpaid) unless a test sets paid.
package com.youximao.sdk.gamecatsdk;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCatSDK {
	private static GameCatSDKListener cancelListener;
	private static GameCatSDKListener payListener;
	private static GameCatSDKListener gameLogoutListener;
	private static boolean paid;

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void setEnvironment(Activity activity, String gameId, int env, String aesKey, boolean landscape) {
		log("environment " + gameId + " " + env);
	}

	public static void sdkCancelListener(GameCatSDKListener listener) {
		cancelListener = listener;
	}

	public static void setGamePayListener(GameCatSDKListener listener) {
		payListener = listener;
	}

	public static void setGameLogoutListener(GameCatSDKListener listener) {
		gameLogoutListener = listener;
	}

	public static void Login(Activity activity, boolean switchAccount, boolean firstLogin, int mode,
			GameCatSDKListener listener) {
		try {
			String openId = Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode());
			JSONObject result = new JSONObject();
			result.put("openId", openId);
			result.put("token", Long.toHexString((openId + System.currentTimeMillis()).hashCode() & 0xffffffffL));
			listener.onSuccess(result);
		} catch (JSONException e) {
			listener.onFail(e.getMessage());
		}
	}

	public static void Logout(Activity activity) {
		if (cancelListener != null) {
			cancelListener.onSuccess(new JSONObject());
		}
	}

	public static void Order(Activity activity, int price, String productName, String payExtra, String notifyUrl,
			String ext) {
		if (paid) {
			payListener.onSuccess(new JSONObject());
		} else {
			payListener.onFail("pay cancelled: " + payExtra);
		}
	}

	public static void SynSdkRoleInfo(Activity activity, String roleId, String roleName, String zoneName,
			String roleLevel, String remark, GameCatSDKListener listener) {
		listener.onSuccess(new JSONObject());
	}

	public static void gameLogout(Activity activity) {
		gameLogoutListener.onSuccess(new JSONObject());
	}

	public static void startFloatWindow(Activity activity, boolean right) { log("startFloatWindow"); }
	public static void showFloatWindow(Activity activity) { log("showFloatWindow"); }
	public static void hideFloatWindow(Activity activity) { log("hideFloatWindow"); }
	public static void stopFloatWindow(Activity activity) { log("stopFloatWindow"); }
	public static void unregisterReceiver(Activity activity) { log("unregisterReceiver"); }
	public static void grantedPermission(Activity activity) { log("grantedPermission"); }

	private static void log(String msg) {
		Log.d("GameCatStandIn", msg);
	}
}
