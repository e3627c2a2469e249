/*
 * Bridges the moge login listener to a Beldelin login listener, keeping the stub and activity so a
 * successful result can continue into loginWithResult.
 */
package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnLoginListener;

final class LoginCallback implements OnLoginListener {
	final BeldelinProxyStubImpl4moge stub;
	final Beldelin.LoginListener listener;
	final Activity activity;

	LoginCallback(BeldelinProxyStubImpl4moge stub, Beldelin.LoginListener listener, Activity activity) {
		this.stub = stub;
		this.listener = listener;
		this.activity = activity;
	}

	public final void onLoginFailure(int code, String msg) {
		// The SDK's failure code is dropped; the caller always sees -2, the SDK message and no
		// entity.
		listener.onComplete(-2, msg, null);
	}

	public final void onLoginSuccess(LoginResult result) {
		BeldelinProxyStubImpl4moge.loginWithResult(stub, result, activity, listener);
	}
}
