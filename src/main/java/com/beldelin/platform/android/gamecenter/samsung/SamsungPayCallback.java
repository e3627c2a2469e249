/*
 * Receives the Samsung payment result, logs it and reports one outcome to the purchase listener;
 * the sign value and result info are logged but not passed on.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.samsung.interfaces.callback.IPayResultCallback;

final class SamsungPayCallback implements IPayResultCallback {
	final BeldelinProxyStubImpl4samsung stub;
	final Beldelin.PurchaseDialogListener purchaseListener;

	SamsungPayCallback(BeldelinProxyStubImpl4samsung stub,
			Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.purchaseListener = purchaseListener;
	}

	//状态码0:支付成功   2：取消支付   其他：支付失败
	@Override
	public void onPayResult(int resultCode, String signvalue, String resultInfo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "resultCode:" + resultCode + ";signvalue:"
				+ signvalue + ";resultInfo:" + resultInfo);
		// Samsung code 2 (cancel) maps to Beldelin -2, and any code other than 0 or 2 maps to -1.
		switch (resultCode) {
		// Each case breaks, so exactly one onComplete call happens per result.
		case 0:
			purchaseListener.onComplete(0, "支付成功");
			break;
		case 2:
			purchaseListener.onComplete(-2, "支付取消");
			break;
		// A code such as 1 or -1 lands here and is reported as a failure.
		default:
			purchaseListener.onComplete(-1, "支付失败");
			break;
		}
	}
}
