/*
 * Passes the TT SDK exit result on to the game: a code of 0 calls the exit callback's onComplete,
 * and any other code only logs the SDK message under the stub's log tag.
 */
package com.beldelin.platform.android.gamecenter.tt;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.SdkCallback;

final class ExitSdkCallback extends SdkCallback<String> {
	final BeldelinProxyStubImpl4tt stub;
	final Beldelin.ExitCallback exitCallback;
	
	ExitSdkCallback(final BeldelinProxyStubImpl4tt stub, final Beldelin.ExitCallback exitCallback) {
		this.stub = stub;
		this.exitCallback = exitCallback;
	}
	
	@Override
	protected final boolean onResult(final int code, final String msg) {
		if (code == 0) {
			exitCallback.onComplete();
		} else {
			BeldelinUtil.logd("KunlunProxyStubImpl4tt", msg);
		}
		return false;
	}
}
