/*
 * Relays the game SDK's payment result. A failure is logged and reported to the stub's purchase
 * listener as -1. On success it first hands the stub's pending extra data to the proxy's purchase
 * listener, when one is set, and then reports 0 to the stub's listener.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

final class PurchaseCallback implements GameCatSDKListener
{
	final BeldelinProxyStubImpl4yxm stub;

	PurchaseCallback(BeldelinProxyStubImpl4yxm stub)
	{
		this.stub = stub;
	}

	public void onFail(String message)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "pay error:" + message);
		this.stub.purchaseListener.onComplete(-1, "yxm onPayment error");
	}

	public void onSuccess(JSONObject result)
	{
		if (this.stub.proxy.purchaseListener != null)
			this.stub.proxy.purchaseListener.onComplete(0, this.stub.pendingPayExtra);
		this.stub.purchaseListener.onComplete(0, "yxm onPaymentCompleted");
	}
}
