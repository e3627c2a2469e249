// Stand-in for the GZCubeCat SDK (fangmao channel): login view (the device's user signs in; its token names the user), user
// center (the user logs out there), payment view (error 1, cancelled, unless a test sets paid).
package com.zecek.gzcubecatlib;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class GZCubeCat {
	private static final GZCubeCat instance = new GZCubeCat();
	private static boolean paid;
	private Activity activity;
	private String appKey;
	private String user;

	public interface LoginViewCallBack {
		void onLoginOver(String token);

		void onLoginViewClose(int code);
	}

	public interface PaymentCallBack {
		void onPaymentSucceed();

		void onPaymentError(int code);
	}

	public interface UserCenterViewCallBack {
		void onUserLogout();

		void onUserCenterViewClose();
	}

	public static GZCubeCat sharedInstance() {
		return instance;
	}

	/** Test-only: whether payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void registerApp(Activity activity, String key) {
		this.activity = activity;
		appKey = key;
	}

	public void openLoginView(LoginViewCallBack callBack) {
		if (activity == null) {
			callBack.onLoginViewClose(-1);
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		user = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		callBack.onLoginOver(Integer.toHexString((appKey + user).hashCode()));
	}

	public void openUserCenterView(UserCenterViewCallBack callBack) {
		if (user == null) {
			callBack.onUserCenterViewClose();
			return;
		}
		user = null;
		callBack.onUserLogout();
	}

	public void openPaymentView(String orderId, int amount, String productInfo, PaymentCallBack callBack) {
		if (user == null || !paid) {
			callBack.onPaymentError(user == null ? 2 : 1);
		} else {
			callBack.onPaymentSucceed();
		}
	}
}
