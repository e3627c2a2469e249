// Stand-in for the Yinhu SDK (yinhu channel): the SDK's debug log switch.
package com.yinhu.sdk;

public class YHLogger {
	public static boolean DEBUG_MODES = false;
}
