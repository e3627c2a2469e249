/*
 * Turns caohua login results into the next Beldelin step. Success hands uid, username and token to
 * doThirdPartyLogin, which carries on the login with the Beldelin listener.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;

import com.chsdk.api.LoginCallBack;
import com.beldelin.platform.android.Beldelin;

/**
 * Adapts caohua login results to the Beldelin login listener.
 */
final class LoginCallbackAdapter implements LoginCallBack {

	private final BeldelinProxyStubImpl4caohua stub;
	private final Beldelin.LoginListener listener;
	private final Activity activity;

	LoginCallbackAdapter(BeldelinProxyStubImpl4caohua stub, Activity activity, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void success(String uid, String username, String token) {
		// doThirdPartyLogin takes username before uid, the reverse of this callback's parameter
		// order.
		BeldelinProxyStubImpl4caohua.doThirdPartyLogin(stub, username, uid, token, activity, listener);
	}

	@Override
	public void failed(String message) {
		// Failure and exit both end the login as -101 with the same fixed text and no entity, so
		// the caller cannot tell them apart.
		this.listener.onComplete(-101, "登录失败",
				null);
	}

	@Override
	public void exit() {
		this.listener.onComplete(-101, "登录失败",
				null);
	}

}
