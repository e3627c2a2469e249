/*
 * Runs on the UI thread to start payment for a newly created order. It turns the order's cents
 * into whole units by integer division, so 1999 cents becomes 19.
 */
package com.beldelin.platform.android.gamecenter.yxm;

final class OpenOrderRunnable implements Runnable
{
	final GetOrderCallback orderCallback;
	final String orderId;

	OpenOrderRunnable(GetOrderCallback orderCallback, String orderId)
	{
		this.orderCallback = orderCallback;
		this.orderId = orderId;
	}

	@Override
	public void run()
	{
		this.orderCallback.stub.startPay(this.orderCallback.activity,
				this.orderCallback.amountCents / 100, this.orderId,
				this.orderCallback.productName,
				this.orderCallback.purchaseListener);
	}
}
