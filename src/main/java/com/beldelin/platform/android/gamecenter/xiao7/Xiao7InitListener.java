package com.beldelin.platform.android.gamecenter.xiao7;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.smwl.smsdk.abstrat.SMInitListener;

/**
 * Bridges the xiao7 SDK init result to the Beldelin init callback: 0 on success, -1 with the SDK
 * message on failure.
 */
final class Xiao7InitListener extends SMInitListener {
	final BeldelinProxyStubImpl4xiao7 stub;
	final Beldelin.initCallback callback;

	Xiao7InitListener(BeldelinProxyStubImpl4xiao7 stub,
			Beldelin.initCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	public final void onSuccess() {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "初始化成功");
		callback.onComplete(0, "finish");
	}

	public final void onFail(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "初始化失败：" + message);
		callback.onComplete(-1, "error:" + message);
	}
}
