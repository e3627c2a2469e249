/*
 * Dialog button handler that, whichever button is pressed, opens the system Settings screen and
 * then ends the process at once with System.exit(0).
 */
package com.beldelin.platform.android.gamecenter.aligames;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
	final BeldelinProxyStubImpl4aligames stub;
	final Activity activity;
	
	SettingsDialogListener(BeldelinProxyStubImpl4aligames stub,Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		Intent intent  = new Intent(Settings.ACTION_SETTINGS);
		// The Settings activity is launched before exit so it appears even though this process
		// then terminates.
		this.activity.startActivityForResult(intent, 0);
		System.exit(0);
	}
}
