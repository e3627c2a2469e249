/*
 * Final step of the yijie login chain. YijieLoginListener creates this for
 * Beldelin.thirdPartyLogin, and the server result goes to the stub's loginListener field, which
 * must already be set when the login finishes.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Passes the server login result unchanged to the stub's login listener.
 */
final class YijieRegistListener implements Beldelin.RegistListener {
	final YijieLoginListener loginListener;

	YijieRegistListener(YijieLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public final void onComplete(int retCode, String retMsg,
			BeldelinEntity entity) {
		this.loginListener.stub.loginListener
				.onComplete(retCode, retMsg, entity);
	}
}
