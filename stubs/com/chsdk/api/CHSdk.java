// Stand-in for the CH (caohua) SDK: init (splash ends at once, no update), sign-in of the device's user, account
// switch, role reports, the back-key exit dialog (the user confirms) and online pay (failed "cancel" unless a test
// sets paid). The app id is the CH_AppID meta-data, as the SDK reads it.
package com.chsdk.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class CHSdk {
	private static boolean paid;
	private static String appId;
	private static String uid;

	/** Test-only: whether payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity, int orientation, SplashDismissListener splash, UpdateGameCallBack update) {
		try {
			appId = String.valueOf(activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get("CH_AppID"));
		} catch (Exception e) {
			appId = null;
		}
		splash.dismiss(false);
	}

	public static String getAppId() {
		return appId;
	}

	public static void login(Activity activity, LoginCallBack callBack, boolean autoLogin) {
		if (appId == null) {
			callBack.failed("not initialised");
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		callBack.success(uid, "ch_" + uid, Integer.toHexString((appId + uid + System.currentTimeMillis()).hashCode()));
	}

	public static void switchAccount(Activity activity, SwitchAccountCallBack callBack) {
		uid = null;
		callBack.finish();
	}

	public static void enterGame(String serverId, String area, String roleId, String roleName, int level, EnterGameCallBack callBack) {
		if (uid == null) {
			callBack.failed("not logged in");
		} else {
			callBack.success();
		}
	}

	public static void updateLevel(String roleName, int level, UpdateRoleCallBack callBack) {
		if (uid == null) {
			callBack.failed("not logged in");
		} else {
			callBack.success();
		}
	}

	public static void handleBackAction(Activity activity, ExitCallBack callBack) {
		callBack.exit();
	}

	public static void onlinePay(Activity activity, String orderId, float price, int count, String currency, String ext, PayCallBack callBack) {
		if (uid == null) {
			callBack.failed("not logged in");
		} else if (!paid) {
			callBack.failed("cancel");
		} else {
			callBack.success(orderId);
		}
	}
}
