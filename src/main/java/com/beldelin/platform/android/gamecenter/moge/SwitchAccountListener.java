/*
 * After a successful moge account switch, sends a logout notice to the proxy's logout listener,
 * then logs in with the new result through the stub's stored login listener; cancel and failure do
 * nothing.
 */
package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnSwitchAccountListener;

final class SwitchAccountListener implements OnSwitchAccountListener {
	final BeldelinProxyStubImpl4moge stub;
	final Activity activity;

	SwitchAccountListener(BeldelinProxyStubImpl4moge stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	public final void onCancel() {
	}

	public final void onFailure(int code, String msg) {
	}

	public final void onSuccess(LoginResult result) {
		if (stub.proxy.logoutListener != null) {
			stub.proxy.logoutListener.onLogout("success");
		}

		// With no stored login listener the switch ends after the logout notice alone.
		if (stub.loginListener != null) {
			BeldelinProxyStubImpl4moge.loginWithResult(stub, result, activity, stub.loginListener);
		}
	}
}
