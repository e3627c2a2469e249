// Stand-in for HMS Core app update: this app's installed version is the newest one there is.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

public class AppUpdateClient {
	/** Status extra of the update info: no newer version of the app. */
	public static final int NO_UPGRADE = 3;

	public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
		// Always answers no update, at once. The real client looks for a newer version.
		callback.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE));
	}
}
