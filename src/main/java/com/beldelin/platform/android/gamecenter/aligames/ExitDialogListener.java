/*
 * Dialog button handler that ends the whole process with System.exit(0) whichever button is
 * pressed, without calling any exit callback.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final BeldelinProxyStubImpl4aligames stub;
	 
	ExitDialogListener(BeldelinProxyStubImpl4aligames stub) {
		this.stub = stub;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		System.exit(0);
	}
}
