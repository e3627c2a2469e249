// Stand-in for the 360 game SDK (qihoo channel): the statistics module (no work in the stand-in).
package com.qihoo.stat;

import android.content.Context;

public class QHStatDo {
	public static void init(Context context) {
	}

	public static void OnExit() {
	}
}
