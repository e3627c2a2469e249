/*
 * Forwards a successful quick SDK logout to the logout listener held on the stub's proxy; failures
 * are ignored.
 */
package com.beldelin.platform.android.gamecenter.quick;

import com.quicksdk.notifier.LogoutNotifier;

final class LogoutCallback implements LogoutNotifier {
	final BeldelinProxyStubImpl4quick stub;

	LogoutCallback(BeldelinProxyStubImpl4quick stub) {
		this.stub = stub;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
	}

	@Override
	public void onSuccess() {
		// The proxy's listener may be unset, so it is checked before the call.
		if (stub.proxy.logoutListener != null) {
			stub.proxy.logoutListener.onLogout("success");
		}
	}
}
