package com.beldelin.platform.android.gamecenter.nubia;

/**
 * Carries order_id and sign so doPay runs on the UI thread with the parent's product and
 * listener.
 */
final class NubiaPayRunnable implements Runnable {
	final OrderListener parent;
	final String orderId;
	final String sign;

	NubiaPayRunnable(OrderListener listener, String orderId, String sign) {
		this.parent = listener;
		this.orderId = orderId;
		this.sign = sign;
	}

	@Override
	public final void run() {
		BeldelinProxyStubImpl4nubia.doPay(parent.stub, parent.activity, parent.productId, parent.amount, orderId, sign,
				parent.listener);
	}
}
