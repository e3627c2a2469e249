/*
 * Ends the jugame login chain. It closes the progress dialog and passes the Beldelin third-party
 * login result unchanged to the login listener held by the JuLoginListener that created it.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class JuRegistListener implements Beldelin.RegistListener {
	final JuLoginListener loginListener;

	JuRegistListener(JuLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		loginListener.listener.onComplete(retCode, retMsg, entity);
	}

}
