package com.beldelin.platform.android.gamecenter.xiao7;

/**
 * Carries the order fields from the server response to doPay, which runs on the UI thread.
 */
final class Xiao7OrderRunnable implements Runnable {
	final Xiao7OrderListener orderListener;
	final String orderId;
	final String sign;
	final String extendsInfo;

	Xiao7OrderRunnable(Xiao7OrderListener orderListener, String orderId,
			String sign, String extendsInfo) {
		this.orderListener = orderListener;
		this.orderId = orderId;
		this.sign = sign;
		this.extendsInfo = extendsInfo;
	}

	@Override
	public final void run() {
		// Start the SDK payment with the created order on the UI thread
		BeldelinProxyStubImpl4xiao7.doPay(this.orderListener.stub,
				this.orderListener.activity, this.orderListener.amount,
				this.orderListener.productId, this.orderId, this.sign,
				this.extendsInfo, this.orderListener.purchaseListener);
	}
}
