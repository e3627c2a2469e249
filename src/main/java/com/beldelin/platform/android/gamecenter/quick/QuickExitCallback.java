/*
 * Relays a successful quick SDK exit to a Beldelin exit callback.
 */
package com.beldelin.platform.android.gamecenter.quick;

import com.beldelin.platform.android.Beldelin;
import com.quicksdk.notifier.ExitNotifier;

final class QuickExitCallback implements ExitNotifier {
	final BeldelinProxyStubImpl4quick stub;
	final Beldelin.ExitCallback exitCallback;

	QuickExitCallback(BeldelinProxyStubImpl4quick stub, Beldelin.ExitCallback exitCallback) {
		this.stub = stub;
		this.exitCallback = exitCallback;
	}

	/**
	 * On failure the exit callback is never invoked, so the caller gets no signal.
	 */
	@Override
	public void onFailed(String resultCode, String resultMessage) {

	}

	@Override
	public void onSuccess() {
		exitCallback.onComplete();
	}
}
