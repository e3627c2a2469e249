package com.beldelin.platform.android.gamecenter.yijie;

/**
 * Carries the server order id into doPay on the UI thread, together with the listener's
 * product and amount.
 */
final class YijieOrderRunnable implements Runnable {
	final YijieOrderListener orderListener;
	final String orderId;

	YijieOrderRunnable(YijieOrderListener orderListener, String orderId) {
		this.orderListener = orderListener;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		// Start the SDK payment with the created order on the UI thread
		BeldelinProxyStubImpl4yijie.doPay(
				this.orderListener.stub, this.orderListener.activity,
				this.orderListener.productId, this.orderListener.amount,
				this.orderId, this.orderListener.purchaseListener);
	}
}
