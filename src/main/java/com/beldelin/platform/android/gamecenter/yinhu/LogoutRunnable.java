/*
 * On an account switch, tells the outer logout listener if one is set, then restarts login with
 * the stub's saved activity and listener.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

final class LogoutRunnable implements Runnable {
	final YinhuSdkListener owner;

	LogoutRunnable(YinhuSdkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.stub.proxy.logoutListener != null) {
			owner.stub.proxy.logoutListener.onLogout("success");
		}

		owner.stub.doLogin(owner.stub.activity, owner.stub.loginListener);

	}
}
