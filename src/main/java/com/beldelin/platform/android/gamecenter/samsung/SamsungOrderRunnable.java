/*
 * Starts Samsung payment with the prepared query string, reusing the stub, activity and purchase
 * listener of its SamsungOrderCallback.
 */
package com.beldelin.platform.android.gamecenter.samsung;

final class SamsungOrderRunnable implements Runnable {
	final SamsungOrderCallback orderCallback;
	final String params;

	SamsungOrderRunnable(SamsungOrderCallback orderCallback, String params) {
		this.orderCallback = orderCallback;
		this.params = params;
	}

	@Override
	public void run() {
		BeldelinProxyStubImpl4samsung.startPay(orderCallback.stub, orderCallback.activity, params, orderCallback.purchaseListener);
	}

}
