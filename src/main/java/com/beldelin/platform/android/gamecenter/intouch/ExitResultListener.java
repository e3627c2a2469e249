/*
 * Adapts the SDK exit callback to Beldelin's ExitCallback: whatever code and value the SDK passes,
 * onComplete is called with no arguments.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.beldelin.platform.android.Beldelin;
import com.sdk.commplatform.CallbackListener;

final class ExitResultListener extends CallbackListener<Integer> {
	
	final BeldelinProxyStubImpl4intouch stub;
	final Beldelin.ExitCallback callback;

	ExitResultListener(BeldelinProxyStubImpl4intouch stub, Beldelin.ExitCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}
	
	@Override
	public void callback(int code, Integer integer) {
		callback.onComplete();
	}
}
