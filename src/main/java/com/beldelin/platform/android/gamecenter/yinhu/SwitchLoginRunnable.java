package com.beldelin.platform.android.gamecenter.yinhu;

import com.yinhu.sdk.plugin.YinHuUser;

/**
 * Starts the Yinhu account switch UI; the stub reference is not used.
 */
final class SwitchLoginRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu stub;

	SwitchLoginRunnable(BeldelinProxyStubImpl4yinhu stub) {
		this.stub = stub;
	}

	@Override
	public void run() {
		YinHuUser.getInstance().switchLogin();
	}

}
