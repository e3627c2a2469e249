/*
 * Bridges the caohua exit callback to the Beldelin exit callback by calling onComplete as soon as
 * the SDK signals exit.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.ExitCallBack;
import com.beldelin.platform.android.Beldelin;

final class ExitCallbackAdapter implements ExitCallBack {

	private final BeldelinProxyStubImpl4caohua stub;
	private final Beldelin.ExitCallback exitListener;

	ExitCallbackAdapter(BeldelinProxyStubImpl4caohua stub,
			Beldelin.ExitCallback exitListener) {
		this.stub = stub;
		this.exitListener = exitListener;
	}

	@Override
	public void exit() {
		exitListener.onComplete();
	}

}
