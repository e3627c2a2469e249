// Stand-in for android.support.v4 ContextCompat: asks the platform whether the context holds the permission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
