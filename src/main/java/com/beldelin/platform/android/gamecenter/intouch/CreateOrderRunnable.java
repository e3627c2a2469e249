package com.beldelin.platform.android.gamecenter.intouch;

/**
 * Runs on the UI thread and forwards the stored purchase amount and listener to pay().
 */
final class CreateOrderRunnable implements Runnable {
	
	final CreateOrderListener parent;
	final String orderId;

	CreateOrderRunnable(CreateOrderListener parent, String orderId) {
		this.parent = parent;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		BeldelinProxyStubImpl4intouch.doPay(parent.stub, parent.activity, parent.amount, orderId, parent.listener);
	}
}
