/*
 * Receives the Beldelin server result of a xiao7 third-party login. It stores the user name as the
 * stub's guid, then passes the result unchanged to the game's login listener.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

final class Xiao7RegistListener implements Beldelin.RegistListener {
	final Xiao7LoginListener loginListener;

	Xiao7RegistListener(Xiao7LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public final void onComplete(int retCode, String retMsg,
			BeldelinEntity entity) {
		// Strip the platform suffix from the user name
		this.loginListener.stub.guid = entity.getUname();
		// For example, "abc@xiao7" becomes "abc" in release, and "abc_debug@xiao7" becomes "abc"
		// in debug.
		if (!Beldelin.isDebug()) {
			this.loginListener.stub.guid = this.loginListener.stub.guid
					.replace("@xiao7", "");
		} else {
			this.loginListener.stub.guid = this.loginListener.stub.guid
					.replace("_debug@xiao7", "");
		}
		this.loginListener.listener.onComplete(retCode, retMsg, entity);
	}
}
