/*
 * Adapter that receives quick SDK init results and forwards them to a Beldelin init callback,
 * closing the progress dialog afterwards.
 */
package com.beldelin.platform.android.gamecenter.quick;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.quicksdk.notifier.InitNotifier;

/**
 * Turns the quick SDK init result into a Beldelin init result: 0 on success, -1 on failure.
 */
final class InitCallback implements InitNotifier {
	final BeldelinProxyStubImpl4quick stub;
	final Beldelin.initCallback initCallback;

	InitCallback(BeldelinProxyStubImpl4quick stub, Beldelin.initCallback initCallback) {
		this.stub = stub;
		this.initCallback = initCallback;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage) {
		// The quick result code and message are dropped, so callers only ever see the fixed -1 and
		// text.
		initCallback.onComplete(-1, "init error");
		BeldelinToastUtil.hideProgressDialog();
	}

	@Override
	public void onSuccess() {
		initCallback.onComplete(0, "init success");
		// The dialog is hidden on both paths, each time after the callback has run.
		BeldelinToastUtil.hideProgressDialog();
	}
}
