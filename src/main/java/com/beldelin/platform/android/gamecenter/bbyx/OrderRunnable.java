/*
 * UI-thread step that turns the stored amount into a whole number and starts the bbyx payment with
 * the Beldelin order id.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

final class OrderRunnable implements Runnable {
	private final String orderId;
	private final OrderListener orderCallback;

	OrderRunnable(OrderListener orderCallbackImpl, String beldelinOrderId) {
		this.orderId = beldelinOrderId;
		this.orderCallback = orderCallbackImpl;
	}

	@Override
	public final void run() {
		// Divides by 100 as a float and rounds to the nearest int, e.g. 650 becomes 6.5 then 7,
		// and 649 becomes 6.
		int yuan = Math.round(orderCallback.amountFen / 100F);
		BeldelinProxyStubImpl4bbyx.doPay(orderCallback.stub, orderCallback.activity,
				orderCallback.productName, yuan, this.orderId,
				orderCallback.purchaseListener);
	}
}
