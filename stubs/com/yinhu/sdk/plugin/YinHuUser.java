// Stand-in for the Yinhu SDK (yinhu channel): sign-in of the device's user, account switch, role data
// (logged) and exit (confirmed, as the stand-in shows no quit dialog).
package com.yinhu.sdk.plugin;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.verify.UToken;

public class YinHuUser {
	private static final YinHuUser instance = new YinHuUser();
	UToken user;

	public static YinHuUser getInstance() {
		return instance;
	}

	public void login() {
		Activity activity = YHSDK.getInstance().getContext();
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		user = new UToken(uid, "yh" + uid, Integer.toHexString((uid + System.currentTimeMillis()).hashCode()));
		YHSDK.getInstance().getSDKListener().onAuthResult(user);
	}

	public void switchLogin() {
		user = null;
		YHSDK.getInstance().getSDKListener().onSwitchAccount();
	}

	public void exit() {
		YHSDK.getInstance().getSDKListener().onSureQuitResult();
	}

	public void submitExtraData(UserExtraData data) {
		Log.d("YinHuUser", "submitExtraData " + data);
	}
}
