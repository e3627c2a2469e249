/*
 * Android Handler that closes the dialog it was built with on every message it handles, whatever
 * the message holds; the stub reference is only stored.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
	
	private final Dialog dialog;
	private final BeldelinProxyStubImpl4bbyx stub;

	DismissHandler(BeldelinProxyStubImpl4bbyx stub, Dialog dialog) {
		this.stub = stub;
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.dismiss();
	}
}
