// Stand-in for the Kaopu super SDK (maowan channel): the onNewIntent forward (no work in the stand-in).
package com.kaopu.supersdk.api;

import android.content.Intent;

public class KPSuperSDK {
	public static void onNewIntent(Intent intent) {
	}
}
