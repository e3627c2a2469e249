package center.helps.sdk.android.common;

import android.content.Context;

import com.beldelin.platform.android.BeldelinUtil;

/**
 * The help center's utilities; they are the platform's own.
 */
public class CommonUtil {
	/**
	 * Both methods only forward, so their behavior is BeldelinUtil's.
	 */
	public static boolean isWrite(Context context) {
		return BeldelinUtil.isWrite(context);
	}

	public static void logd(String tag, String msg) {
		BeldelinUtil.logd(tag, msg);
	}
}
