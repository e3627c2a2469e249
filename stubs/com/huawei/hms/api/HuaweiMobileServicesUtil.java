// Stand-in for HMS Core base: keeps the Application and names the device's Huawei ID (derived from the device id).
package com.huawei.hms.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class HuaweiMobileServicesUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	/** The Huawei ID signed in on this device: a digest of the device's id. */
	public static String deviceAccount(Context context) {
		Context c = application != null ? application : context;
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return digest(id != null ? id : Build.FINGERPRINT + Build.MODEL).substring(0, 16);
	}

	public static String digest(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
