// Stand-in for the TT SDK: init needs prepare(Application) first; login of the device's user; payment answers
// failed (unpaid) unless a test sets paid.
package com.wett.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.wett.cooperation.container.bean.GameInfo;
import com.wett.cooperation.container.bean.PayInfo;

public class TTSDKV2 {
	private static final TTSDKV2 instance = new TTSDKV2();
	private static boolean paid;
	private Application application;
	private SdkCallback<String> logoutListener;
	private String uid;
	private String session;

	public static TTSDKV2 getInstance() {
		return instance;
	}

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void prepare(Application application) {
		this.application = application;
	}

	public void init(Activity activity, GameInfo gameInfo, boolean debug, int orientation, SdkCallback<String> callback) {
		if (application == null) {
			callback.onResult(-1, "prepare(Application) not called");
		} else {
			callback.onResult(0, "init success");
		}
	}

	public void onCreate(Activity activity) {
		log("onCreate");
	}

	public void setLogoutListener(SdkCallback<String> listener) {
		logoutListener = listener;
	}

	public void login(Activity activity, String type, SdkCallback<String> callback) {
		uid = Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode());
		session = Long.toHexString((uid + System.currentTimeMillis()).hashCode() & 0xffffffffL);
		callback.onResult(0, "login success");
	}

	public String getGameId() {
		return application == null ? "" : Integer.toString(application.getPackageName().hashCode() & 0xffff);
	}

	public String getUid() {
		return uid;
	}

	public String getSession() {
		return session;
	}

	public boolean isLogin() {
		return uid != null;
	}

	public void logout(Activity activity) {
		uid = session = null;
		if (logoutListener != null) {
			logoutListener.onResult(0, "logout");
		}
	}

	public void submitGameRoleInfo(Activity activity, String sceneId, int zoneId, String zoneName, String roleId,
			String roleName, int roleLevel, int vipLevel, long power, String extend) {
		log("role " + sceneId + " " + roleId + " " + extend);
	}

	public void pay(Activity activity, PayInfo info, SdkCallback<String> callback) {
		if (paid) {
			callback.onResult(0, info.getCpTradeNo());
		} else {
			callback.onResult(-2, "pay cancelled");
		}
	}

	public void uninit(Activity activity, SdkCallback<String> callback) {
		callback.onResult(0, "uninit");
	}

	public void showFloatView(Activity activity) { log("showFloatView"); }
	public void hideFloatView(Activity activity) { log("hideFloatView"); }

	public void onStop(Activity activity) { log("onStop"); }
	public void onResume(Activity activity) { log("onResume"); }
	public void onPause(Activity activity) { log("onPause"); }
	public void onRestart(Activity activity) { log("onRestart"); }
	public void onDestroy(Activity activity) { log("onDestroy"); }
	public void onNewIntent(Intent intent) { log("onNewIntent"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

	private static void log(String msg) {
		Log.d("TTSdkStandIn", msg);
	}
}
