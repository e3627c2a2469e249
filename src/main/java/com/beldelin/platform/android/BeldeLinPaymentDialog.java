package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The web payment page (or the purchase history with reportClose false). Its result goes to
 * Beldelin.purchaseClose; with reportClose, closing the page does too (back is code 2, a cancel).
 */
public class BeldeLinPaymentDialog extends BeldeLinLoginDialog {

	/**
	 * Reports every close, so back counts as a purchase cancel.
	 */
	public BeldeLinPaymentDialog(Context context, String url) {
		this(context, url, true);
	}

	public BeldeLinPaymentDialog(Context context, String url, boolean reportClose) {
		super(context, url);
		// Without reportClose no listener or cancel hook is set, so closing the history page
		// reports nothing to purchaseClose.
		if (!reportClose) {
			return;
		}
		dialogListener = new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				Beldelin.purchaseClose(retCode, retMsg);
			}
		};
		// Back goes through complete, so a cancel takes the same path as any page result.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(2, "purchase cancel", null);
			}
		});
	}
}
