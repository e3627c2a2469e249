/*
 * Adapter from quick SDK login notifications to a Beldelin login listener, holding the stub and
 * activity that a successful login needs.
 */
package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * Maps quick SDK login outcomes to Beldelin codes: -2 for failure, -1 for cancel, and doBeldelinLogin on
 * success.
 */
final class LoginCallback implements LoginNotifier {
	final BeldelinProxyStubImpl4quick stub;
	final Beldelin.LoginListener loginListener;
	final Activity activity;

	LoginCallback(BeldelinProxyStubImpl4quick stub, Activity activity,
			Beldelin.LoginListener loginListener) {
		this.stub = stub;
		this.activity = activity;
		this.loginListener = loginListener;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
		// The quick result code and message are not passed on, and no user entity is given on
		// failure.
		loginListener.onComplete(-2, "login error", null);
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		// The listener is not called here on success; doBeldelinLogin receives it together with
		// the quick user info.
		BeldelinProxyStubImpl4quick.doBeldelinLogin(stub, userInfo, activity, loginListener);
	}

	@Override
	public void onCancel() {
		loginListener.onComplete(-1, "login cancel", null);
	}
}
