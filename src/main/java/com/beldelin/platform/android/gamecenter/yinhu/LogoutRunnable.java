package com.beldelin.platform.android.gamecenter.yinhu;

/**
 * Notifies the outer logout listener, if any, then restarts login with the same login listener.
 */
final class LogoutRunnable implements Runnable {
	final YinhuSdkListener owner;

	LogoutRunnable(YinhuSdkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.proxy.proxy.logoutListener != null) {
			owner.proxy.proxy.logoutListener.onLogout("success");
		}

		// Runs even when no logout listener is set.
		owner.proxy.doLogin(owner.proxy.activity, owner.proxy.loginListener);

	}
}
