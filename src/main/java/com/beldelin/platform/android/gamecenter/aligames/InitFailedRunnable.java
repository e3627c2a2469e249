/*
 * Posted to the UI thread when SDK initialization fails; it logs the SDK message and reports -1
 * with a fixed "init error" to the stub's init callback, so the SDK text reaches only the log.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import com.beldelin.platform.android.BeldelinUtil;

final class InitFailedRunnable implements Runnable {
	final String message;
	final AligamesEventReceiver receiver;

	InitFailedRunnable(AligamesEventReceiver receiver, String message) {
		this.receiver = receiver;
		this.message = message;
	}

	public final void run() {
		BeldelinUtil.logd("KunlunProxyStubImpl4aligames",
				"onInitFailed:" + this.message);
		this.receiver.stub.initCallback.onComplete(-1, "init error");
	}
}
