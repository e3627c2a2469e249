/*
 * Maps the nubia payment response code for the purchase dialog listener: 0 reports success with
 * the SDK message, 10001 reports -1 as a cancellation, and any other code reports -2. The raw
 * response is logged first.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.app.Activity;

import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class PayListener extends CallbackListener<String> {
	final BeldelinProxyStubImpl4nubia stub;
	final Beldelin.PurchaseDialogListener listener;
	final Activity activity;
	final String orderId;

	PayListener(BeldelinProxyStubImpl4nubia stub, Beldelin.PurchaseDialogListener listener, Activity activity, String orderId) {
		super();
		this.stub = stub;
		this.listener = listener;
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public final void callback(int responseCode, String msg) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "responseCode:" + responseCode + ";msg:" + msg);

		switch (responseCode) {
		// Only success shows a toast and notifies the global purchase listener with orderId.
		case 0:
			listener.onComplete(0, msg);
			BeldelinToastUtil.showMessage(activity, "充值完成");
			if (stub.proxy.purchaseListener != null) {
				stub.proxy.purchaseListener.onComplete(0, orderId);
			}
			break;
		case 10001:
			listener.onComplete(-1, "支付取消：" + msg);
			break;
		default:
			// For example responseCode 3 with msg "x" gives -2 and a message holding both 3 and
			// "x".
			listener.onComplete(-2, "支付失败,responseCode:" + responseCode + ",msg:" + msg);
			break;
		}
	}
}
