/*
 * Adapts the moge exit listener: a successful exit calls the Beldelin exit callback's onComplete,
 * while a failure is not passed on.
 */
package com.beldelin.platform.android.gamecenter.moge;

import com.beldelin.platform.android.Beldelin;
import com.moge.sdk.listener.OnExitListener;

final class ExitCallback implements OnExitListener {
	final BeldelinProxyStubImpl4moge stub;
	final Beldelin.ExitCallback callback;

	ExitCallback(BeldelinProxyStubImpl4moge stub, Beldelin.ExitCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	public final void onFailure() {
	}

	public final void onSuccess() {
		callback.onComplete();
	}
}
