// Stand-in for QuickSDK: logs the device's user in and out.
package com.quicksdk;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	// The channel user id is derived from the device and the app; the token from the id and the time.
	public void login(Activity activity) {
		String uid = Integer.toHexString((Build.FINGERPRINT + activity.getPackageName()).hashCode());
		String token = Long.toHexString((uid + System.currentTimeMillis()).hashCode() & 0xffffffffL);
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, token));
	}

	public void logout(Activity activity) {
		if (QuickSDK.getInstance().logoutNotifier != null) {
			QuickSDK.getInstance().logoutNotifier.onSuccess();
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d("QuickSdkStandIn", "role " + (isCreateRole ? "created" : "updated"));
	}
}
