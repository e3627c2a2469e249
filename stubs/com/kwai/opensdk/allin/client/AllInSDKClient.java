// Stand-in for the Kwai AllIn SDK (kwai channel): init, sign-in of the device's user, logoff and payment
// (unpaid unless a test sets paid).
package com.kwai.opensdk.allin.client;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.kwai.opensdk.allin.client.listener.AllInInitListener;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;

public class AllInSDKClient {
	/** The SDK's code for a payment the user left without paying. */
	public static final int PAY_CANCEL = 2;
	private static Application app;
	private static String appName;
	private static AccountModel account;
	private static boolean paid;

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void onAppCreate(Application application) {
		app = application;
	}

	public static void init(AllInInitListener listener, String name, int[] orientations) {
		if (app == null) {
			listener.onError(-1, "onAppCreate not called");
			return;
		}
		appName = name;
		listener.onSuccess(app.getPackageName());
	}

	public static void login(AllInUserListener listener) {
		if (appName == null) {
			listener.onError(-1, "not initialised");
			return;
		}
		String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		account = new AccountModel(uid, Integer.toHexString((uid + appName + System.currentTimeMillis()).hashCode()));
		listener.onSuccess(account);
	}

	public static void logoff(AllInUserListener listener) {
		account = null;
		listener.onLogout();
	}

	public static void pay(PayModel model, AllInPayListener listener) {
		if (account == null) {
			listener.onError(-1, "not logged in");
		} else if (paid) {
			listener.finish(new PayResultModel(model.serverInfo));
		} else {
			listener.onError(PAY_CANCEL, "unpaid");
		}
	}
}
