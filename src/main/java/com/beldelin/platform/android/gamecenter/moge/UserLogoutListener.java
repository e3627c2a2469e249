/*
 * Reacts to moge logout results. Both outcomes are logged and reported to the proxy's logout
 * listener, if set, as "success" or "fail"; a successful logout with loggingOut set also reopens
 * login with the stub's stored login listener.
 */
package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinUtil;
import com.moge.sdk.listener.OnUserLogoutListener;

final class UserLogoutListener implements OnUserLogoutListener {
	final BeldelinProxyStubImpl4moge stub;
	final Activity activity;

	UserLogoutListener(BeldelinProxyStubImpl4moge stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	public final void onLogoutSuccess(int code, String msg) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", msg);
		if (stub.proxy.logoutListener != null) {
			stub.proxy.logoutListener.onLogout("success");
		}

		// Login reopens only when loggingOut is set, and resetLoggingOut is called afterwards.
		if (stub.loggingOut) {
			stub.doLogin(activity, stub.loginListener);
			BeldelinProxyStubImpl4moge.resetLoggingOut(stub);
		}
	}

	/**
	 * A failed logout never restarts login, whatever loggingOut holds.
	 */
	public final void onLogoutFailure(int code, String msg) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", msg);
		if (stub.proxy.logoutListener != null) {
			stub.proxy.logoutListener.onLogout("fail");
		}
	}
}
