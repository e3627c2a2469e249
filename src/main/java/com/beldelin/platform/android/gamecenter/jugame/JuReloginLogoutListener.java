/*
 * Handles an SDK logout that is followed by a fresh init. Codes 3 and 4 only show a toast. Any
 * other code is taken as success: it notifies the proxy's logout listener if one is set, then
 * calls stub.init with the stub's saved initCallback.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;

import cn.jugame.sdk.ISDKCallbackListener;

import com.beldelin.platform.android.BeldelinToastUtil;

final class JuReloginLogoutListener implements ISDKCallbackListener<String> {
	
	final BeldelinProxyStubImpl4jugame stub;
	final Activity activity;

	JuReloginLogoutListener(BeldelinProxyStubImpl4jugame stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	@Override
	public void callback(int code, String message) {
		if (code == 3) {
			BeldelinToastUtil.showMessage(activity, "SDK未初始化，无法进行登出操作");
		} else if (code == 4) {
			BeldelinToastUtil.showMessage(activity, "用户未登录，无法进行登出操作");
		} else {
			BeldelinToastUtil.showMessage(activity, "注销成功");
			if (stub.proxy.logoutListener != null) {
				stub.proxy.logoutListener.onLogout("success");
			}
			// Init runs after the logout listener, so the game has been told of the logout before
			// the SDK is initialised again.
			stub.init(activity, stub.initCallback);
		}
	}
}
