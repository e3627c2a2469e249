/*
 * Handles the caohua enter-game callback by writing one fixed debug line for success and another
 * for failure; the failure message passed in is not written.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.EnterGameCallBack;
import com.beldelin.platform.android.BeldelinUtil;

final class EnterGameLogger implements EnterGameCallBack {

	private final BeldelinProxyStubImpl4caohua stub;

	EnterGameLogger(BeldelinProxyStubImpl4caohua stub) {
		this.stub = stub;
	}

	@Override
	public void success() {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "进入成功");
	}

	@Override
	public void failed(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "进入失败");
	}

}
