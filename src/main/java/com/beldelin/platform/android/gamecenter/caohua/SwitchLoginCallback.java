/*
 * Finishes the login that follows an account switch, with the same rules as LoginCallbackAdapter
 * but using the stub, activity and listener held by the switch callback. Success calls
 * doThirdPartyLogin with username before uid. Failure and exit both report -101 with a fixed text
 * and no entity.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.LoginCallBack;

final class SwitchLoginCallback implements LoginCallBack {
	private final SwitchAccountCallbackImpl switchCallback;

	SwitchLoginCallback(SwitchAccountCallbackImpl switchAccountCallbackImpl) {
		switchCallback = switchAccountCallbackImpl;
	}

	@Override
	public void success(String uid, String username, String token) {
		BeldelinProxyStubImpl4caohua.doThirdPartyLogin(switchCallback.stub, username, uid, token, switchCallback.activity, switchCallback.listener);
	}

	@Override
	public void failed(String message) {
		switchCallback.listener.onComplete(-101, "登录失败", null);
	}

	@Override
	public void exit() {
		switchCallback.listener.onComplete(-101, "登录失败", null);
	}

}
