package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.PaymentResult;

/**
 * Reports moge payment results to the dialog listener and shows a toast. The global purchase
 * listener gets 0 for success or 1 for failure, with the order id.
 */
final class PayCallback implements OnPaymentListener {
	final BeldelinProxyStubImpl4moge stub;
	final Beldelin.PurchaseDialogListener listener;
	final Activity activity;
	final String orderId;

	PayCallback(BeldelinProxyStubImpl4moge stub, Beldelin.PurchaseDialogListener listener, Activity activity, String orderId) {
		this.stub = stub;
		this.listener = listener;
		this.activity = activity;
		this.orderId = orderId;
	}

	/**
	 * On failure, the dialog listener's message is the SDK's third string.
	 */
	public final void onPayFailure(int code, String msg, String detail) {
		listener.onComplete(1, detail);
		BeldelinToastUtil.showMessage(activity, "充值失败");
		if (stub.proxy.purchaseListener != null) {
			stub.proxy.purchaseListener.onComplete(1, orderId);
		}
	}

	public final void onPaySuccess(PaymentResult result) {
		listener.onComplete(0, result.msg);
		BeldelinToastUtil.showMessage(activity, "充值完成");
		if (stub.proxy.purchaseListener != null) {
			stub.proxy.purchaseListener.onComplete(0, orderId);
		}
	}
}
