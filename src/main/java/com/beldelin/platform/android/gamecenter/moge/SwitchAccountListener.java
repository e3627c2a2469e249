package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnSwitchAccountListener;

/**
 * Cancel and failure are ignored, so the game hears nothing unless the switch succeeds.
 */
final class SwitchAccountListener implements OnSwitchAccountListener {
	final BeldelinProxyStubImpl4moge proxy;
	final Activity activity;

	SwitchAccountListener(BeldelinProxyStubImpl4moge proxy, Activity activity) {
		this.proxy = proxy;
		this.activity = activity;
	}

	public final void onCancel() {
	}

	public final void onFailure(int i, String s) {
	}

	/**
	 * A switch is reported as a logout of the old account. The new result is then logged in if a
	 * login listener exists.
	 */
	public final void onSuccess(LoginResult result) {
		if (proxy.proxy.logoutListener != null) {
			proxy.proxy.logoutListener.onLogout("success");
		}

		if (proxy.loginListener != null) {
			BeldelinProxyStubImpl4moge.loginWithResult(proxy, result, activity, proxy.loginListener);
		}
	}
}
