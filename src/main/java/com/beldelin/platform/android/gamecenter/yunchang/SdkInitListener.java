/*
 * Turns the SuperSDK init result into the stub's init callback and logs the raw code.
 */
package com.beldelin.platform.android.gamecenter.yunchang;

import com.beldelin.platform.android.BeldelinUtil;
import com.hutong.libsupersdk.isdk.ISDKListener;

import java.util.Map;

/**
 * Passes the SuperSDK init result to the init callback: 0 on success, -1 otherwise.
 */
final class SdkInitListener implements ISDKListener {
	final BeldelinProxyStubImpl4yunchang stub;

	SdkInitListener(BeldelinProxyStubImpl4yunchang stub) {
		this.stub = stub;
	}

	@Override
	public void onResult(String action, int code, Map<String, String> data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "init:" + code);
		// Only code 0 counts as success. Every other SuperSDK code collapses to -1, so the raw
		// value survives only in the log.
		if (code == 0) {
			stub.initCallback.onComplete(0, "init success");
		} else {
			stub.initCallback.onComplete(-1, "init error");
		}
	}
}
