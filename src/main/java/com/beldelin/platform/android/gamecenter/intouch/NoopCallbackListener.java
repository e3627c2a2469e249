/*
 * Empty SDK callback that ignores both code and value, for SDK calls whose result needs no
 * handling here.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.sdk.commplatform.CallbackListener;

final class NoopCallbackListener extends CallbackListener<Integer> {
	
	final BeldelinProxyStubImpl4intouch stub;

	NoopCallbackListener(BeldelinProxyStubImpl4intouch stub) {
		this.stub = stub;
	}

	@Override
	public void callback(int code, Integer integer) {
	}
}
