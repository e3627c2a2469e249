package com.beldelin.platform.android.gamecenter.tt;

import com.beldelin.platform.android.Beldelin;
import com.wett.cooperation.container.SdkCallback;

final class PurchaseSdkCallback extends SdkCallback<String> {
	final BeldelinProxyStubImpl4tt stub;
	final String orderId;
	final Beldelin.PurchaseDialogListener purchaseListener;
	
	PurchaseSdkCallback(final BeldelinProxyStubImpl4tt stub, final String orderId, final Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.orderId = orderId;
		this.purchaseListener = purchaseListener;
	}
	
	@Override
	protected final boolean onResult(final int code, final String msg) {
		// On success the global purchase listener, if set, receives the order id, and the
		// per-call listener receives the SDK message.
		if(code == 0) {//充值成功
			if (stub.proxy.purchaseListener != null) {
				stub.proxy.purchaseListener.onComplete(0, orderId);
			}
			purchaseListener.onComplete(0, msg);
		}else {
			// Every non-zero SDK code reaches the caller as -1.
			purchaseListener.onComplete(-1, msg);
		}
		return false;
	}
}
