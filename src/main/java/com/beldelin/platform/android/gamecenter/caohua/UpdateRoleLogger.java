/*
 * Handles the caohua role-update callback. It writes a fixed debug line on success and the SDK's
 * message on failure, and tells no listener.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.UpdateRoleCallBack;
import com.beldelin.platform.android.BeldelinUtil;

final class UpdateRoleLogger implements UpdateRoleCallBack {

	private final BeldelinProxyStubImpl4caohua stub;

	UpdateRoleLogger(BeldelinProxyStubImpl4caohua stub) {
		this.stub = stub;
	}

	@Override
	public void success() {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "升级成功");
	}

	@Override
	public void failed(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", message);
	}

}
