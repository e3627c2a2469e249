// Stand-in for the U8 SDK (maowan channel): init, sign-in of the device's user, logout, payment (cancelled
// unless a test sets paid), role data (logged) and exit.
package com.u8.sdk.platform;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

public class U8Platform {
	private static final U8Platform instance = new U8Platform();
	private static boolean paid;
	private U8InitListener listener;
	private UToken user;

	public static U8Platform getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void init(Activity activity, U8InitListener listener) {
		this.listener = listener;
		listener.onInitResult(1, "init");
	}

	public void login(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		user = new UToken(uid, Integer.toHexString((uid + System.currentTimeMillis()).hashCode()));
		listener.onLoginResult(4, user);
	}

	public void logout() {
		user = null;
		listener.onLogout();
	}

	public void pay(Activity activity, PayParams params) {
		if (user == null) {
			listener.onPayResult(34, "not logged in");
		} else if (paid) {
			listener.onPayResult(10, String.valueOf(params.get("orderID")));
		} else {
			listener.onPayResult(33, "unpaid");
		}
	}

	public void submitExtraData(UserExtraData data) {
		Log.d("U8Platform", "submitExtraData " + data);
	}

	public void exitSDK(U8ExitListener exitListener) {
		exitListener.onGameExit();
	}
}
