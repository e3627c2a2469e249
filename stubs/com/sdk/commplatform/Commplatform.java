// Stand-in for the Commplatform SDK (intouch channel): init, sign-in of the device's user, store catalogue,
// payment (unpaid unless a test sets paid), logout and the resume-or-exit choice.
package com.sdk.commplatform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.List;

public class Commplatform {
	/** The SDK's code for a payment the user left without paying. */
	public static final int PAY_CANCEL = -18004;
	private static final Commplatform instance = new Commplatform();
	private static boolean paid;
	private static List<SkuDetail> catalogue;
	private AppInfo appInfo;
	private String uin;

	public static Commplatform getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void onCreate(Application app, Object config) {
	}

	public void Init(int mode, AppInfo info, CallbackListener<Integer> listener) {
		appInfo = info;
		int code = info.appId == null || info.appId.length() == 0 ? -1 : 0;
		listener.callback(code, code);
	}

	/** Test-only: the store catalogue; null (no store back office) fails the catalogue query. */
	public static void setCatalogue(List<SkuDetail> skus) {
		catalogue = skus;
	}

	public void getSkuDetails(Activity activity, CallbackListener<List<SkuDetail>> listener) {
		listener.callback(catalogue == null ? -1 : 0, catalogue);
	}

	public void LoginEx(Activity activity, Bundle params, CallbackListener<Bundle> listener) {
		if (appInfo == null) {
			listener.callback(-1, null);
			return;
		}
		uin = deviceId(activity);
		long timestamp = System.currentTimeMillis() / 1000;
		Bundle user = new Bundle();
		user.putString("uin", uin);
		user.putLong("timestamp", timestamp);
		user.putString("signature", Integer.toHexString((uin + timestamp + appInfo.appKey + params.getString("nonce")).hashCode()));
		listener.callback(0, user);
	}

	public void Logout(int mode, Activity activity) {
		uin = null;
	}

	public void UniPayExt(Payment payment, Activity activity, CallbackListener<PayResult> listener) {
		boolean ok = paid && uin != null;
		listener.callback(ok ? 0 : PAY_CANCEL, new PayResult(payment.tradeNo, ok));
	}

	/** Without its own dialog the stand-in takes the player's choice to be exit. */
	public void gameResumeOrExit(Activity activity, CallbackListener<Integer> resume, CallbackListener<Integer> exit) {
		exit.callback(0, 0);
	}

	public void destroy() {
		uin = null;
	}

	static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
	}
}
