/*
 * Starts doPay on the UI thread for an order from OrderCallback, dividing its amount by 100 with
 * integer division, so 600 gives 6.
 */
package com.beldelin.platform.android.gamecenter.moge;

final class MogePayRunnable implements Runnable {
	final OrderCallback parent;
	final String orderId;

	MogePayRunnable(OrderCallback callback, String orderId) {
		this.parent = callback;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		BeldelinProxyStubImpl4moge.doPay(parent.stub, parent.activity, parent.amount/100, parent.productName, orderId, parent.listener);
	}
}
