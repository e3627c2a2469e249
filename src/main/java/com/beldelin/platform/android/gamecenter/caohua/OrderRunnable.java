/*
 * Runs on the UI thread and starts the caohua payment, passing the amount and quantity unchanged
 * along with the Beldelin order id and purchase listener.
 */
package com.beldelin.platform.android.gamecenter.caohua;

final class OrderRunnable implements Runnable {
	private final String orderId;
	private final OrderCallbackImpl orderCallback;

	OrderRunnable(OrderCallbackImpl orderCallbackImpl, String beldelinOrderId) {
		this.orderId = beldelinOrderId;
		this.orderCallback = orderCallbackImpl;
	}

	@Override
	public final void run() {
		
		BeldelinProxyStubImpl4caohua.doPay(this.orderCallback.stub, this.orderCallback.activity, this.orderCallback.amount, this.orderCallback.quantity, this.orderId,
				this.orderCallback.purchaseListener);
	}
}
