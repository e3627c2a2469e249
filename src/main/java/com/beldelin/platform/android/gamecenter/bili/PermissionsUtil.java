/*
 * Checks the two storage permissions and asks the user for any that are denied. A "first_run" flag
 * in private preferences records whether the app has run before, and that flag is updated during
 * the request.
 */
package com.beldelin.platform.android.gamecenter.bili;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionsUtil {

	private static String[] mRequiredPermission = new String[] { 
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * "first_run" defaults to true and is set to false on both branches, so this returns true only
	 * on the first call until app data is cleared.
	 */
	public static boolean isAppFirstRun(Activity activity) {

		SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = sp.edit();

		// 如果是第一次运行
		if (sp.getBoolean("first_run", true)) {
			edit.putBoolean("first_run", false);
			edit.commit();
			return true;
		} else {
			// 如果不是第一次运行
			edit.putBoolean("first_run", false);
			edit.commit();
			return false;
		}
	}
	
	public static void checkAndRequestPermissions(Activity activity) {
		List<String> needPermission = new ArrayList<String>();
		for (String p : mRequiredPermission) {
			int permission_result = ActivityCompat.checkSelfPermission(activity, p);
			if (permission_result == PackageManager.PERMISSION_DENIED) {
				needPermission.add(p);
			}
		}

		// The array holds only the denied permissions, in the same order as mRequiredPermission.
		String[] need = needPermission.toArray(new String[needPermission.size()]);
		if (need.length > 0) {
			// Only the first missing permission is checked for a rationale
			Iterator<String> iterator = needPermission.iterator();
			// When no rationale is due for the first missing permission, the first-run flag is
			// cleared; the returned value is discarded.
			if (iterator.hasNext() && !showRationaleUI(activity, iterator.next())) {
				isAppFirstRun(activity);
			}
			// Request code 1 is what the activity's permission-result callback will receive.
			requestPermissions(activity, need);
		}
	}

	public static boolean showRationaleUI(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	public static void requestPermissions(Activity activity, String[] strings) {
		ActivityCompat.requestPermissions(activity, strings, 1);
	}
}
