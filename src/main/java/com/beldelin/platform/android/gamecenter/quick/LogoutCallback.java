package com.beldelin.platform.android.gamecenter.quick;

import com.quicksdk.notifier.LogoutNotifier;

/**
 * Passes a quick SDK logout on to the proxy's logout listener, if one is set.
 */
final class LogoutCallback implements LogoutNotifier {
	final BeldelinProxyStubImpl4quick proxy;

	LogoutCallback(BeldelinProxyStubImpl4quick proxy) {
		this.proxy = proxy;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
	}

	@Override
	public void onSuccess() {
		if (proxy.proxy.logoutListener != null) {
			proxy.proxy.logoutListener.onLogout("success");
		}
	}
}
