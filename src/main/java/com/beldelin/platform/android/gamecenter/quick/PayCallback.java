/*
 * Maps quick SDK payment outcomes to a purchase listener: 0 for success, -1 for cancel and -2 for
 * failure.
 */
package com.beldelin.platform.android.gamecenter.quick;

import com.beldelin.platform.android.Beldelin;
import com.quicksdk.notifier.PayNotifier;

final class PayCallback implements PayNotifier {
	final BeldelinProxyStubImpl4quick stub;
	final Beldelin.PurchaseDialogListener purchaseListener;

	PayCallback(BeldelinProxyStubImpl4quick stub,
			Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onFailed(String resultCode, String resultMessage,
			String orderID) {
		// The quick code, message and order id are not forwarded.
		purchaseListener.onComplete(-2, "quick onPayment error");
	}

	@Override
	public void onSuccess(String sku, String orderID, String extralInfo) {
		// Success is also reported to the proxy's own purchase listener, when one is set, before
		// the per-purchase listener.
		if (stub.proxy.purchaseListener != null) {
			stub.proxy.purchaseListener.onComplete(0, "");
		}
		purchaseListener.onComplete(0, "quick onPaymentCompleted");
	}

	@Override
	public void onCancel(String orderId) {
		purchaseListener.onComplete(-1, "quick onPayment cancle");
	}
}
