package com.beldelin.platform.android.gamecenter.yinhu;

/**
 * Carries the order id back into stub.startPay on the UI thread.
 */
final class OrderRunnable implements Runnable {
	final OrderListener owner;
	final String orderId;

	OrderRunnable(OrderListener owner, String orderId) {
		this.owner = owner;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		owner.stub.startPay(orderId, owner.price, owner.productName,
				owner.dialogListener);
	}

}
