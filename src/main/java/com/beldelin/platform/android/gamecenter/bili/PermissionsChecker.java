/*
 * Tells whether any of the given runtime permissions is currently denied.
 */
package com.beldelin.platform.android.gamecenter.bili;

import android.content.Context;
import android.content.pm.PackageManager;

import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context appContext;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, so the checker holds no reference to the activity
        // it was built from.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission. With no arguments it returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
