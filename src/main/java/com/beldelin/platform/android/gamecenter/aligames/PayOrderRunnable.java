/*
 * Carries an order id from PurchaseOrderListener onto the UI thread and hands it, with that
 * listener's subject and purchase listener, to the stub's handleDoPayOrder.
 */
package com.beldelin.platform.android.gamecenter.aligames;

final class PayOrderRunnable implements Runnable {
	final PurchaseOrderListener parent;
	final String orderId;

	PayOrderRunnable(PurchaseOrderListener parent, String orderId) {
		this.parent = parent;
		this.orderId = orderId;
	}

	public void run() {
		this.parent.stub.handleDoPayOrder(this.orderId, this.parent.subject,this.parent.purchaseListener);
	}
}
