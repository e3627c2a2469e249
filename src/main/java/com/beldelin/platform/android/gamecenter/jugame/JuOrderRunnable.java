/*
 * Posted to the UI thread by JuOrderListener; calls doPay with the received order id plus the
 * parent's stub, activity, product, amount and listener.
 */
package com.beldelin.platform.android.gamecenter.jugame;

final class JuOrderRunnable implements Runnable {
	final JuOrderListener parent;
	final String orderId;

	JuOrderRunnable(JuOrderListener parent, String orderId) {
		this.parent = parent;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		BeldelinProxyStubImpl4jugame.doPay(parent.stub, parent.activity, orderId, parent.productId, parent.amount, parent.listener);
	}
}
