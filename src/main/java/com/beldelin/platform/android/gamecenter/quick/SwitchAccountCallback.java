package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Handles an account switch in the quick SDK by reporting a logout and then, if a login listener
 * is set on the proxy, finishing login as the new user.
 */
final class SwitchAccountCallback implements SwitchAccountNotifier {
	final BeldelinProxyStubImpl4quick proxy;
	final Activity activity;

	SwitchAccountCallback(BeldelinProxyStubImpl4quick proxy, Activity activity) {
		this.proxy = proxy;
		this.activity = activity;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		// The logout listener fires before the new login, so listeners see the old session end
		// before the new one starts.
		if (proxy.proxy.logoutListener != null) {
			proxy.proxy.logoutListener.onLogout("success");
		}
		if (proxy.loginListener != null) {
			BeldelinProxyStubImpl4quick.doBeldelinLogin(proxy, userInfo, activity, proxy.loginListener);
		}
	}

	@Override
	public void onCancel() {
	}
}
