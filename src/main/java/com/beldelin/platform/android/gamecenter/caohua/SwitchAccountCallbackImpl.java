package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;

import com.chsdk.api.CHSdk;
import com.chsdk.api.SwitchAccountCallBack;
import com.beldelin.platform.android.Beldelin;

final class SwitchAccountCallbackImpl implements SwitchAccountCallBack {

	final BeldelinProxyStubImpl4caohua proxy;
	final Beldelin.LoginListener listener;
	final Activity activity;

	SwitchAccountCallbackImpl(BeldelinProxyStubImpl4caohua proxy, Activity activity,
			Beldelin.LoginListener listener) {
		this.proxy = proxy;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The logout listener hears of the logout before the new login starts, so game state can be
	 * reset first.
	 */
	@Override
	public void finish() {
		if (proxy.beldelinProxy.logoutListener != null)
			proxy.beldelinProxy.logoutListener.onLogout("success");
		CHSdk.login(this.activity, new SwitchLoginCallback(this), false);
	}

}
