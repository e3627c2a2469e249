package com.beldelin.platform.android.gamecenter.samsung;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Passes the Beldelin third-party login result straight on to the original login listener.
 */
final class SamsungRegistCallback implements Beldelin.RegistListener {
	final SamsungLoginResultCallback loginCallback;

	SamsungRegistCallback(SamsungLoginResultCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
		loginCallback.loginListener.onComplete(code, msg, beldelinEntity);
	}
}
