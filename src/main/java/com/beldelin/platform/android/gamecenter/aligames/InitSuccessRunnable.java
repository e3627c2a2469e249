/*
 * Posted to the UI thread when SDK initialization succeeds; it logs the event and reports code 0
 * with "success" to the stub's init callback.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import com.beldelin.platform.android.BeldelinUtil;

final class InitSuccessRunnable implements Runnable {
	final AligamesEventReceiver receiver;

	InitSuccessRunnable(AligamesEventReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		BeldelinUtil.logd("KunlunProxyStubImpl4aligames",
				"beldelin init success");
		this.receiver.stub.initCallback.onComplete(0, "success");
	}
}
