// Stand-in for the RSDK platform SDK (leishen channel): init, sign-in of the device's user, account switch,
// payment (logged; unpaid unless a test sets paid), exit, analytics (logged) and lifecycle calls.
package com.rsdk.framework.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.rsdk.framework.controller.ExitListener;
import com.rsdk.framework.controller.InitListener;
import com.rsdk.framework.controller.LoginListener;
import com.rsdk.framework.controller.PayListener;
import com.rsdk.framework.controller.info.AnalyticsInfo;
import com.rsdk.framework.controller.info.ProductInfo;
import com.rsdk.framework.controller.info.UserInfo;

public class RSDKPlatform {
	private static final String TAG = "RSDKPlatform";
	private static final RSDKPlatform instance = new RSDKPlatform();
	private static boolean paid;
	private Activity activity;
	private String appKey;
	private LoginListener loginListener;
	private UserInfo user;

	public static RSDKPlatform getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void init(Activity activity, String appKey, String appSecret, String privateKey, InitListener listener) {
		this.activity = activity;
		this.appKey = appKey;
		if (appKey == null || appKey.length() == 0) {
			listener.onInitFail("no appKey");
		} else {
			listener.onInitSuccess("init");
		}
	}

	public void login(String param, LoginListener listener) {
		loginListener = listener;
		if (activity == null) {
			listener.onLoginFail("not initialised");
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		user = new UserInfo(uid, Integer.toHexString((uid + appKey + System.currentTimeMillis()).hashCode()));
		listener.onLoginSuccess(user);
	}

	/** Logs the user out; the switch completes when the game logs in again. */
	public void accountSwitch() {
		user = null;
		if (loginListener != null) {
			loginListener.onAccountSwitchSuccess("switch");
		}
	}

	public void pay(ProductInfo info, PayListener listener) {
		Log.d(TAG, "pay request " + info);
		if (user == null) {
			listener.onPayFail("not logged in");
		} else if (paid) {
			listener.onPaySuccess(info.get("privateData"));
		} else {
			listener.onPayCancel("unpaid");
		}
	}

	/** Without its own dialog the stand-in leaves the exit to the game. */
	public void exit(ExitListener listener) {
		listener.onGameExit();
	}

	public void loginAnalytics(AnalyticsInfo info) { Log.d(TAG, "login " + info); }
	public void registAnalytics(AnalyticsInfo info) { Log.d(TAG, "regist " + info); }
	public void updateAnalytics(AnalyticsInfo info) { Log.d(TAG, "update " + info); }
	public void payAnalytics(AnalyticsInfo info) { Log.d(TAG, "pay " + info); }
	public void showToolBar(int place) { }
	public void hideToolBar() { }
	public void onStart() { }
	public void onResume() { }
	public void onPause() { }
	public void onStop() { }
	public void onRestart() { }
	public void onDestory() { }
	public void onNewIntent(Intent intent) { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
