package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.PaymentResult;

/**
 * Reports moge payment results to the dialog listener and shows a toast. The global purchase
 * listener gets 0 for success or 1 for failure, with productId.
 */
final class PayCallback implements OnPaymentListener {
	final BeldelinProxyStubImpl4moge stub;
	final Beldelin.PurchaseDialogListener listener;
	final Activity activity;
	final String productId;

	PayCallback(BeldelinProxyStubImpl4moge stub, Beldelin.PurchaseDialogListener listener, Activity activity, String productId) {
		this.stub = stub;
		this.listener = listener;
		this.activity = activity;
		this.productId = productId;
	}

	/**
	 * On failure, the dialog listener's message is the SDK's third string.
	 */
	public final void onPayFailure(int code, String msg, String detail) {
		listener.onComplete(1, detail);
		BeldelinToastUtil.showMessage(activity, "充值失败");
		if (stub.proxy.purchaseListener != null) {
			stub.proxy.purchaseListener.onComplete(1, productId);
		}
	}

	public final void onPaySuccess(PaymentResult result) {
		listener.onComplete(0, result.msg);
		BeldelinToastUtil.showMessage(activity, "充值完成");
		if (stub.proxy.purchaseListener != null) {
			stub.proxy.purchaseListener.onComplete(0, productId);
		}
	}
}
