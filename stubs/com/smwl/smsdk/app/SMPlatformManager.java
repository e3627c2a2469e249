// Stand-in for the xiao7 SDK: init checks the app key; login of the device's user; payment answers cancelled
// (unpaid) unless a test sets paid.
package com.smwl.smsdk.app;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

public class SMPlatformManager {
	private static final SMPlatformManager instance = new SMPlatformManager();
	private static boolean paid;
	private SMLoginListener loginListener;

	public static SMPlatformManager getInstance() {
		return instance;
	}

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void init(Activity activity, String appKey, SMInitListener listener) {
		if (TextUtils.isEmpty(appKey)) {
			listener.onFail("appKey missing");
		} else {
			listener.onSuccess();
		}
	}

	public void Login(Activity activity, SMLoginListener listener) {
		loginListener = listener;
		// The user is made on the device from the build and package names, while the real SDK
		// signs in through its account service.
		String uid = Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode());
		listener.onLoginSuccess(new SMUserInfo(uid + "_" + Long.toHexString(System.currentTimeMillis())));
	}

	public void Logout() {
		if (loginListener != null) {
			loginListener.onLogoutSuccess();
		}
	}

	public void Pay(Activity activity, PayInfo payInfo, SMPayListener listener) {
		// No payment page is shown, and the test flag alone decides.
		if (paid) {
			listener.onPaySuccess(payInfo.game_orderid);
		} else {
			listener.onPayCancell(payInfo.game_orderid);
		}
	}
}
