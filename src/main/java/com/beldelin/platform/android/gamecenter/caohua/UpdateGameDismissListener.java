package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.UpdateGameCallBack;

/**
 * Callback for the closing of the update dialog; closing it needs no further action.
 */
final class UpdateGameDismissListener implements UpdateGameCallBack {
	private final BeldelinProxyStubImpl4caohua stub;

	UpdateGameDismissListener(BeldelinProxyStubImpl4caohua stub) {
		this.stub = stub;
	}

	@Override
	public void dismiss() {
		// nothing to do when the update dialog closes
	}

}
