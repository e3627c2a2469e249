/*
 * Logs the SDK init result and reports it through the Beldelin init callback, so the caller sees
 * init success or failure in Beldelin's codes.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.sdk.commplatform.CallbackListener;

/**
 * Maps the SDK init result onto the Beldelin init callback: 0 becomes 0, every other code becomes
 * -2.
 */
final class InitResultListener extends CallbackListener<Integer> {
	
	final BeldelinProxyStubImpl4intouch stub;
	final Beldelin.initCallback callback;

	InitResultListener(BeldelinProxyStubImpl4intouch stub, Beldelin.initCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	@Override
	public void callback(int code, Integer integer) {
		// The integer value is only logged and the outcome depends on code alone, so code 0 with a
		// null value still reports success.
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "i:" + code + ";integer:" + integer);
		if (code == 0) {
			callback.onComplete(0, "init finish");
		} else {
			callback.onComplete(-2, "init error");
		}
	}
}
