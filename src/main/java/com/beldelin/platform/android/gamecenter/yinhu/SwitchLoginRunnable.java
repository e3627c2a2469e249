package com.beldelin.platform.android.gamecenter.yinhu;

import com.yinhu.sdk.plugin.YinHuUser;

/**
 * Starts the Yinhu account switch UI; the proxy reference is not used.
 */
final class SwitchLoginRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu proxy;

	SwitchLoginRunnable(BeldelinProxyStubImpl4yinhu proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		YinHuUser.getInstance().switchLogin();
	}

}
