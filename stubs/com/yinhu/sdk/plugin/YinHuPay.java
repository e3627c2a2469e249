// Stand-in for the Yinhu SDK (yinhu channel): payment, answered through onResult as 11 (failed) unless a
// test sets paid (10).
package com.yinhu.sdk.plugin;

import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.YHSDK;

public class YinHuPay {
	private static final YinHuPay instance = new YinHuPay();
	private static boolean paid;

	public static YinHuPay getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void pay(YHPayParams params) {
		boolean ok = paid && YinHuUser.getInstance().user != null;
		YHSDK.getInstance().getSDKListener().onResult(ok ? 10 : 11, String.valueOf(params.get("extension")));
	}
}
