package com.beldelin.platform.android.gamecenter.yinhu;

import com.yinhu.sdk.plugin.YinHuUser;

/**
 * Starts the Yinhu login UI; the proxy reference is not used.
 */
final class LoginRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu proxy;

	LoginRunnable(BeldelinProxyStubImpl4yinhu proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		YinHuUser.getInstance().login();
	}

}
