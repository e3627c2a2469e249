package com.beldelin.platform.android.gamecenter.xiao7;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.smwl.smsdk.abstrat.SMPayListener;

/**
 * Maps SDK payment results to codes: 0 success, -1 failure, -2 cancel; orderId is echoed back in
 * every case.
 */
final class Xiao7PayListener extends SMPayListener {
	final BeldelinProxyStubImpl4xiao7 stub;
	final Beldelin.PurchaseDialogListener listener;
	final String orderId;

	Xiao7PayListener(BeldelinProxyStubImpl4xiao7 stub,
			Beldelin.PurchaseDialogListener listener, String orderId) {
		this.stub = stub;
		this.listener = listener;
		this.orderId = orderId;
	}

	/**
	 * The SDK object is only logged; the caller receives orderId prefixed with "failed:".
	 */
	public final void onPayFailed(Object object) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "PayFailed:" + object);
		this.listener.onComplete(-1, "failed:" + this.orderId);
	}

	public final void onPaySuccess(Object object) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "PaySuccess:" + object);
		this.listener.onComplete(0, this.orderId);
	}

	public final void onPayCancell(Object object) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "PayCancell:" + object);
		this.listener.onComplete(-2, "cancle:" + this.orderId);
	}
}
