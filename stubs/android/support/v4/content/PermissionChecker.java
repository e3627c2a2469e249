// Stand-in for android.support.v4 PermissionChecker: asks the platform whether this process holds the permission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the real PermissionChecker, this never checks app-ops, so it never returns
        // PERMISSION_DENIED_APP_OP.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
