package com.beldelin.platform.android.gamecenter.yinhu;

import com.yinhu.sdk.plugin.YinHuUser;

/**
 * Starts the Yinhu login UI; the stub reference is not used.
 */
final class LoginRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu stub;

	LoginRunnable(BeldelinProxyStubImpl4yinhu stub) {
		this.stub = stub;
	}

	@Override
	public void run() {
		YinHuUser.getInstance().login();
	}

}
