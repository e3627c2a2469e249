package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Handles an account switch in the quick SDK by reporting a logout and then, if a login listener
 * is set on the stub, finishing login as the new user.
 */
final class SwitchAccountCallback implements SwitchAccountNotifier {
	final BeldelinProxyStubImpl4quick stub;
	final Activity activity;

	SwitchAccountCallback(BeldelinProxyStubImpl4quick stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		// The logout listener fires before the new login, so listeners see the old session end
		// before the new one starts.
		if (stub.proxy.logoutListener != null) {
			stub.proxy.logoutListener.onLogout("success");
		}
		if (stub.loginListener != null) {
			BeldelinProxyStubImpl4quick.doBeldelinLogin(stub, userInfo, activity, stub.loginListener);
		}
	}

	@Override
	public void onCancel() {
	}
}
