// Stand-in for the 360 game SDK (qihoo channel): events the SDK sends to the game (2092 init done, 258 switch account, 2093 real-name query wanted).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public static interface MatrixCallBack {
		void execute(Context context, int functionCode, String functionParams);
	}
}
