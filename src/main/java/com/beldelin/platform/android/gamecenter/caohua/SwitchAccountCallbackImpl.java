/*
 * Handles the caohua account-switch signal. It first tells the Beldelin logout listener, if one is
 * set, that the old session ended with "success". It then opens a new CHSdk login whose results go
 * to SwitchLoginCallback. The fields stay package-private because that callback reads them.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;

import com.chsdk.api.CHSdk;
import com.chsdk.api.SwitchAccountCallBack;
import com.beldelin.platform.android.Beldelin;

final class SwitchAccountCallbackImpl implements SwitchAccountCallBack {

	final BeldelinProxyStubImpl4caohua stub;
	final Beldelin.LoginListener listener;
	final Activity activity;

	SwitchAccountCallbackImpl(BeldelinProxyStubImpl4caohua stub, Activity activity,
			Beldelin.LoginListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void finish() {
		if (stub.beldelinProxy.logoutListener != null)
			stub.beldelinProxy.logoutListener.onLogout("success");
		CHSdk.login(this.activity, new SwitchLoginCallback(this), false);
	}

}
