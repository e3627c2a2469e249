/*
 * Dialog click handler that asks the quick SDK to exit using the activity captured at
 * construction.
 */
package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;
import android.content.DialogInterface;

import com.quicksdk.Sdk;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final BeldelinProxyStubImpl4quick stub;
	final Activity activity;

	ExitDialogClickListener(BeldelinProxyStubImpl4quick stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Neither dialog nor which is read, so any button wired to this listener leads to exit.
		Sdk.getInstance().exit(activity);
	}
}
