/*
 * Handles the SDK logout result. Codes 3 and 4 only show a toast. Every other code counts as
 * success: it calls clearRelogin on the stub and notifies the proxy's logout listener if one is
 * set.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;

import cn.jugame.sdk.ISDKCallbackListener;

import com.beldelin.platform.android.BeldelinToastUtil;

final class JuDestroyLogoutListener implements ISDKCallbackListener<String> {
	
	final BeldelinProxyStubImpl4jugame stub;
	final Activity activity;

	JuDestroyLogoutListener(BeldelinProxyStubImpl4jugame stub, Activity activity) {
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
			BeldelinProxyStubImpl4jugame.clearRelogin(stub);
			if (stub.proxy.logoutListener != null) {
				stub.proxy.logoutListener.onLogout("success");
			}
		}
	}
}
