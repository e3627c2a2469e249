// Stand-in for HMS Core Game Service: the init and app-update clients.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
	public static JosAppsClient getJosAppsClient(Activity activity) {
		return new JosAppsClient();
	}

	public static AppUpdateClient getAppUpdateClient(Activity activity) {
		return new AppUpdateClient();
	}
}
