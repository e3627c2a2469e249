/*
 * Passes a Beldelin registration result through to a login listener, after hiding the progress
 * dialog.
 */
package com.beldelin.platform.android.gamecenter.quick;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class RegistCallback implements Beldelin.RegistListener {
	final BeldelinProxyStubImpl4quick stub;
	final Beldelin.LoginListener loginListener;

	RegistCallback(BeldelinProxyStubImpl4quick stub,
			Beldelin.LoginListener loginListener) {
		this.stub = stub;
		this.loginListener = loginListener;
	}

	@Override
	public void onComplete(int status, String msg, BeldelinEntity beldelinEntity) {
		BeldelinToastUtil.hideProgressDialog();
		// Status, message and entity go on unchanged, so whatever code the registration step
		// produces reaches the login listener as is.
		loginListener.onComplete(status, msg, beldelinEntity);
	}
}
