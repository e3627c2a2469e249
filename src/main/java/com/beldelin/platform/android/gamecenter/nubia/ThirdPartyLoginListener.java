/*
 * Receives the Beldelin server's reply to the third-party login, hides the progress dialog, then
 * passes code, message and entity unchanged to the caller's login listener.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class ThirdPartyLoginListener implements Beldelin.RegistListener {
	final BeldelinProxyStubImpl4nubia stub;
	final Beldelin.LoginListener listener;

	ThirdPartyLoginListener(BeldelinProxyStubImpl4nubia stub, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.listener = listener;
	}

	@Override
	public final void onComplete(int i, String s, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		listener.onComplete(i, s, entity);
	}
}
