/*
 * Maps the SDK payment result onto the purchase listener. Code 0 also notifies the proxy-wide
 * purchaseListener with the order id, the cancel code becomes -1, and any other code becomes -2.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.PayResult;

final class PayResultListener extends CallbackListener<PayResult> {
	
	final BeldelinProxyStubImpl4intouch stub;
	final String orderId;
	final Beldelin.PurchaseDialogListener listener;

	PayResultListener(BeldelinProxyStubImpl4intouch stub, final String orderId, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.orderId = orderId;
		this.listener = listener;
	}

	@Override
	public void callback(int code, PayResult payResult) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "i:" + code + ";payResult" + payResult);
		if (code == 0) {
			// The proxy-wide listener is optional and is null-checked, but the per-purchase
			// listener is called unconditionally and must be non-null.
			if (stub.proxy.purchaseListener != null) {
				stub.proxy.purchaseListener.onComplete(0, orderId);
			}
			listener.onComplete(0, "downjoy onPaymentCompleted");
		} else if (code == -18004) {
			// SDK code for a payment cancelled by the user
			listener.onComplete(-1, "pay cancle");
		} else {
			listener.onComplete(-2, "pay failed");
		}
	}
}
