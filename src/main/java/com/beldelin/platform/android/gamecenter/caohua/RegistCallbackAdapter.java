/*
 * Receives the Beldelin server's answer to a third-party login, logs its message, and forwards the
 * code, message and entity unchanged to the login listener. With a null listener, the answer is
 * only logged.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

final class RegistCallbackAdapter implements Beldelin.RegistListener {
	private final BeldelinProxyStubImpl4caohua stub;
	private final Beldelin.LoginListener loginListener;

	RegistCallbackAdapter(BeldelinProxyStubImpl4caohua stub,
			Beldelin.LoginListener loginListener) {
		this.stub = stub;
		this.loginListener = loginListener;
	}

	@Override
	public void onComplete(int responseCode, String message,
			BeldelinEntity data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", message);
		
		if (loginListener != null)
			loginListener.onComplete(responseCode, message, data);

	}
}
