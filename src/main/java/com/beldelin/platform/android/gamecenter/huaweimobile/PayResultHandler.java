/*
 * Maps the HMS payment result to Beldelin callbacks and uses the server order id as the request
 * id.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class PayResultHandler implements ProductPayHandler {
	final BeldelinProxyStubImpl4huaweimobile stub;
	final String requestId;
	final Beldelin.PurchaseDialogListener payListener;

	PayResultHandler(BeldelinProxyStubImpl4huaweimobile stub, String requestId, Beldelin.PurchaseDialogListener payListener) {
		this.stub = stub;
		this.requestId = requestId;
		this.payListener =payListener;
	}

	@Override
	public final void onResult(int retCode, ProductPayResultInfo info) {
		String msg = "支付失败";

		// Success needs both retCode 0 and a non-null info; retCode 0 with null info reaches the
		// last branch and reports -2. On success the global purchase listener, if set, gets the
		// order id, and the dialog listener gets 0.
		if (retCode == 0 && info != null) {
			if (this.stub.proxy.purchaseListener != null) {
				this.stub.proxy.purchaseListener.onComplete(0, this.requestId);
			}
			msg = "支付成功";
			this.payListener.onComplete(0, "huawei onPaymentCompleted");
		} else if (retCode == 30000) {
			this.payListener.onComplete(-1, "huawei onPayment cancel");
			msg = "支付取消";
		} else {
			this.payListener.onComplete(-2, "huawei onPayment error");
		}
			BeldelinUtil.logd("KunlunProxyStubImpl4huawei", " pay result:" + msg);
	}
}
