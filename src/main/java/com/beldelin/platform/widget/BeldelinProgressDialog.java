package com.beldelin.platform.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a channel screen loads.
 */
public class BeldelinProgressDialog extends ProgressDialog {
	public BeldelinProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// The dialog cannot be cancelled, so Back does not close it and the caller must dismiss
		// it.
		setCancelable(false);
	}
}
