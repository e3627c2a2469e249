/*
 * Starts quick SDK payment for one order id, taking stub, activity, product and listener from its
 * OrderCallback.
 */
package com.beldelin.platform.android.gamecenter.quick;

final class OrderRunnable implements Runnable {
	final OrderCallback orderCallback;
	final String orderId;

	OrderRunnable(OrderCallback orderCallback, String orderId) {
		this.orderCallback = orderCallback;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		// amount is in cents
		double price = orderCallback.amount/100.0;
		// Dividing by 100.0 keeps the fraction: an amount of 650 gives 6.5, where integer division
		// would give 6.
		BeldelinProxyStubImpl4quick.doPay(orderCallback.stub, orderCallback.activity, orderCallback.productId,
				price, orderId, orderCallback.purchaseListener);
	}
}
