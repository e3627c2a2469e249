/*
 * Receives the Beldelin server's reply to the third-party login, hides the progress dialog, then
 * passes code, message and entity unchanged to the caller's login listener.
 */
package com.beldelin.platform.android.gamecenter.moge;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class ThirdPartyLoginCallback implements Beldelin.RegistListener {
	final BeldelinProxyStubImpl4moge stub;
	final Beldelin.LoginListener listener;

	ThirdPartyLoginCallback(BeldelinProxyStubImpl4moge stub, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.listener = listener;
	}

	@Override
	public final void onComplete(int code, String msg, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		listener.onComplete(code, msg, entity);
	}
}
