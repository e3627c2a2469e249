package com.beldelin.platform.android.gamecenter.yunchang;

import android.content.DialogInterface;

import com.hutong.libsupersdk.SuperSDK;

/**
 * Confirm button of the exit dialog: hands exit to SuperSDK, whose exit event completes the exit
 * callback.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	/**
	 * The stub argument is not kept. Exit completes later, through the SuperSDK exit event.
	 */
	ExitDialogListener(BeldelinProxyStubImpl4yunchang stub) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SuperSDK.call("exit");
	}
}
