/*
 * Asks the Yinhu user module to exit; the stored stub is kept but never read.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import com.yinhu.sdk.plugin.YinHuUser;

final class ExitRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu stub;

	ExitRunnable(BeldelinProxyStubImpl4yinhu stub) {
		this.stub = stub;
	}

	@Override
	public void run() {
		YinHuUser.getInstance().exit();
	}

}
