// Stand-in for the Moge SDK (moge channel): sign-in of the device's user, logout, payment (failed unless a
// test sets paid), role data (logged), exit and lifecycle forwards.
package com.moge.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.moge.sdk.bean.RoleInfo;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class MGSDKManager {
	private static MGSDKManager instance;
	private static boolean paid;
	private OnUserLogoutListener logoutListener;
	private LoginResult user;

	public static MGSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void init(Activity activity) { }
	public void onCreate() { }

	public void setUserLogoutListener(OnUserLogoutListener listener) {
		logoutListener = listener;
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
	}

	public void login(Activity activity, boolean quick, OnLoginListener listener) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		user = new LoginResult();
		user.username = "mg" + (id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode()));
		user.memkey = Integer.toHexString((user.username + System.currentTimeMillis()).hashCode());
		listener.onLoginSuccess(user);
	}

	public void logout() {
		if (user == null) {
			logoutListener.onLogoutFailure(1, "not logged in");
			return;
		}
		user = null;
		logoutListener.onLogoutSuccess(0, "logout");
	}

	public void updateGameRoleData(Activity activity, RoleInfo role) {
		Log.d("MGSDKManager", "updateGameRoleData " + role);
	}

	public void pay(Activity activity, String roleId, String amount, String serverId, String name, String desc, String orderId,
			OnPaymentListener listener) {
		if (user != null && paid) {
			PaymentResult result = new PaymentResult();
			result.msg = orderId;
			listener.onPaySuccess(result);
		} else {
			listener.onPayFailure(1, orderId, user == null ? "not logged in" : "unpaid");
		}
	}

	public void exit(Activity activity, OnExitListener listener) {
		listener.onSuccess();
	}

	public void onNewIntent(Intent intent) { }
	public void onStart() { }
	public void onStop() { }
	public void onResume() { }
	public void onPause() { }
	public void onRestart() { }
	public void onDestroy() { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
