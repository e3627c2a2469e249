/*
 * Carries one order id to the UI thread, where run starts the TT payment with the values saved in
 * its OrderCallback.
 */
package com.beldelin.platform.android.gamecenter.tt;

final class OrderRunnable implements Runnable {
	final OrderCallback parent;
	final String orderId;
	
	OrderRunnable(final OrderCallback parent, final String orderId) {
		this.parent = parent;
		this.orderId = orderId;
	}
	
	@Override
	public final void run() {
		BeldelinProxyStubImpl4tt.startPay(parent.stub, parent.activity, parent.amount, parent.productName, orderId, parent.purchaseListener);
	}
}
